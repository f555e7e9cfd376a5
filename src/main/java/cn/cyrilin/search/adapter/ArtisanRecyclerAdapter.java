/*
 * Binds a list of artisans into a RecyclerView with an optional filter header at position 0, one
 * row per artisan, and a loading footer after the last artisan. The header holds a row of category
 * buttons, rows of packed label chips and the sort controls. The host pushes state through the
 * setters and then notifies the adapter; clicks go back through OnRecyclerAdapterListener, and
 * label, category and price clicks also change the adapter's own selection state. Binding the
 * footer asks for the next page once, then waits until the host calls setLoading(false);
 * setEnd(true) stops further requests.
 */
package cn.cyrilin.search.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrilin.R;
import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.domain.HomeConfigItem;
import cn.cyrilin.base.domain.KeyValueModel;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.Utils;
import cn.cyrilin.base.utils.glide.GlideCircleTransform;
import cn.cyrilin.base.widget.StarLevelGifView;
import cn.cyrilin.search.model.ArtisanListObject;
import cn.cyrilin.search.model.SearchTypeModel;
import cn.cyrilin.widget.CategoryButtonView;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ArtisanRecyclerAdapter extends RecyclerView.Adapter<ArtisanRecyclerAdapter.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder and the ViewHolder
     * constructor switch on these same values to pick the layout and the views to look up.
     */
    private final int HEAD_ITEM_TYPE = 0;
    private final int BODY_ITEM_TYPE = 1;
    private final int FOOTER_ITEM_TYPE = 2;

    private Context context;
    /**
     * Held by reference, not copied, so the host changes this list in place and then calls a
     * notify method; every position calculation reads its current size.
     */
    private List<ArtisanListObject> list;
    private HomeConfigItem.HomeItem[] labels;
    private ArrayList<SearchTypeModel> searchType;
    /**
     * isEnd hides the footer and stops page requests; isLoading keeps a second request from being
     * sent while one is still running.
     */
    private boolean isEnd = false;
    private boolean isLoading = false;
    /**
     * Sort key read by both the header switch and initSortLayout; the values handled are "",
     * "price_up", "price_down" and "popularity", and any other value leaves the price icon in its
     * reset state.
     */
    private String orderType = "";
    private boolean isShowHeader = true;
    private OnRecyclerAdapterListener listener;
    /**
     * Selected category and label. A selectLabelIndex of -1 matches no label, so nothing is
     * highlighted; the refresh flags force the header rows to be rebuilt on the next header bind.
     */
    private int selectCategoryIndex = 0;
    private boolean refreshCategory = false;
    private int selectLabelIndex = -1;
    private boolean refreshLabel = false;
    private boolean isFiltrate = false;
    /**
     * showPopupIndex picks which sort control initSortLayout highlights (0 compositive, 1 price);
     * compositiveIndex picks the compositive caption (0 gives all_order, anything else
     * popularity).
     */
    private int showPopupIndex = 0;
    private int compositiveIndex = 0;
    private HashMap<String, Integer> iconMap;

    /**
     * Pixel sizes worked out once in the constructor and reused for every header rebuild.
     */
    private int labelWitch;
    private int searchTypeChildHeight;
    private int labelHeight;
    private int marginTop;
    private int marginRight;
    /**
     * isShowHeader must not be null, because it is unboxed into the boolean field. labelWitch is
     * one third of the screen width less 60dp. For example, on a 1080px wide screen at density 3,
     * (1080 - 180) / 3 = 300px per label unit.
     */
    public ArtisanRecyclerAdapter(Context context, List<ArtisanListObject> list, Boolean isShowHeader) {
        this.context = context;
        this.list = list;
        labelWitch = (BaseApplication.width - Utils.dip2px(BaseApplication.getInstance(), 60.0F)) / 3;
        searchTypeChildHeight = Utils.dip2px(BaseApplication.getInstance(), 66.0F);
        labelHeight = Utils.dip2px(BaseApplication.getInstance(), 32.0F);
        marginTop = Utils.dip2px(BaseApplication.getInstance(), 10.0F);
        marginRight = Utils.dip2px(BaseApplication.getInstance(), 15.0F);
        this.isShowHeader = isShowHeader;
    }

    /**
     * Callbacks to the host. The footer, label and category paths call the listener with no null
     * check, so a listener must be set before those rows bind or are clicked.
     */
    public interface OnRecyclerAdapterListener {
        void onOrderClick(int orderIndex);
        void onCategoryClick(int index, String value);
        void onLabelClick(int index, KeyValueModel[] keyValues);
        void onItemClick(ArtisanListObject artisan);
        void onScrollBottom();
    }

    public void setOnRecyclerAdapterListener(OnRecyclerAdapterListener listener) {
        this.listener = listener;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setSearchType(ArrayList<SearchTypeModel> searchType) {
        this.searchType = searchType;
    }

    /**
     * The refresh flag is never cleared in this class, so while it is true the category row is
     * rebuilt on every header bind.
     */
    public void setSelectCategoryIndext(int selectCategoryIndex, boolean refresh) {
        this.selectCategoryIndex = selectCategoryIndex;
        this.refreshCategory = refresh;
    }

    public void setLabels(HomeConfigItem.HomeItem[] labels) {
        this.labels = labels;
    }

    public void setSelectLabelIndext(int selectLabelIndex, boolean refresh) {
        this.selectLabelIndex = selectLabelIndex;
        this.refreshLabel = refresh;
    }

    /**
     * Updates only the fields. The header shows the change on its next bind, so the host must
     * notify position 0.
     */
    public void setShowPopupIndex(int showPopupIndex, int compositiveIndex) {
        this.showPopupIndex = showPopupIndex;
        this.compositiveIndex = compositiveIndex;
    }

    public void setIsFiltrage(boolean isFiltrate) {
        this.isFiltrate = isFiltrate;
    }

    @Override
    public int getItemViewType(int position) {
        if (isShowHeader && position == 0) {
            return HEAD_ITEM_TYPE;
        }
        else if ((isShowHeader && position == list.size() + 1) || (!isShowHeader && position == list.size())) {
            return FOOTER_ITEM_TYPE;
        }
        return BODY_ITEM_TYPE;
    }

    @Override
    public ArtisanRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = null;

        switch (viewType) {
            case HEAD_ITEM_TYPE:
                v = LayoutInflater.from(context).inflate(R.layout.activity_artisan_list_header, viewGroup, false);
                break;
            case BODY_ITEM_TYPE:
                v = LayoutInflater.from(context).inflate(R.layout.artisan_list_item, viewGroup, false);
                break;
            case FOOTER_ITEM_TYPE:
                v = LayoutInflater.from(context).inflate(R.layout.list_footer_loading, viewGroup, false);
                break;
        }

        return new ViewHolder(v, viewType);
    }

    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    // This below method (onBindViewHolder) will now assign the values of each item from the Model class to your XML based layout resources.
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Header path. The category and label rows are built first, then the sort controls are
        // reset and styled to match the current state.
        if (isShowHeader && position == 0) {
            showHeaderItem(holder);

            initSortLayout(holder);
            // Runs after initSortLayout, so the price icon follows orderType even when
            // showPopupIndex is not 1.
            switch (orderType) {
                case "":
                    holder.radioAllHeader.setText(R.string.all_order);
                    break;
                case "price_up":
                    holder.ivFilterPrice.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_filter_price_asc));
                    break;
                case "price_down":
                    holder.ivFilterPrice.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_filter_price_dec));
                    break;
                case "popularity":
                    holder.radioAllHeader.setText(R.string.popularity);
                    break;
                default:

                    break;
            }
            // Whatever caption the switch above set, the caption shown is decided here by
            // compositiveIndex.
            holder.radioAllHeader.setText(compositiveIndex == 0 ? R.string.all_order : R.string.popularity);
            // The filter control shows the t3 colour and the "on" icon while a filter is active,
            // and t1 with the "off" icon otherwise.
            if (isFiltrate) {
                holder.radioFiltrateHeader.setTextColor(context.getResources().getColor(R.color.t3));
                holder.radioFiltrateHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_filter_sort_on), null);
            } else {
                holder.radioFiltrateHeader.setTextColor(context.getResources().getColor(R.color.t1));
                holder.radioFiltrateHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_filter_sort_off), null);
            }

            // The compositive and filter controls only report their index (0 or 2). The host must
            // update state and rebind for the header to change.
            holder.layoutCompositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOrderClick(0);
                    }
                }
            });

            holder.layoutPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicking price restyles the header at once, before the host is told, so the
                    // price control lights up without waiting for a rebind.
                    showPopupIndex = 1;//价格
                    initSortLayout(holder);
                    if (listener != null) {
                        listener.onOrderClick(1);
                    }
                }
            });

            holder.layoutSort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOrderClick(2);
                    }
                }
            });
        }
        else if ((isShowHeader && position == list.size() + 1) || (!isShowHeader && position == list.size())) {
            if (!isEnd) {
                if (!isLoading) {
                    listener.onScrollBottom();
                    isLoading = true;
                }
                holder.layoutFooter.setVisibility(View.VISIBLE);
            }
            else {
                // INVISIBLE rather than GONE keeps the footer's height, so the end of the list
                // does not jump.
                holder.layoutFooter.setVisibility(View.INVISIBLE);
            }
        }
        else {
            // Subtract 1 from the position when the header takes position 0.
            ArtisanListObject artisan = isShowHeader ? list.get(position -1) : list.get(position);
            showBodyItem(holder, artisan);
        }
    }

    /**
     * Resets both sort captions to t1 and the off icons, then highlights only the control chosen
     * by showPopupIndex. Any value other than 0 or 1 leaves both off.
     */
    private void initSortLayout(ViewHolder holder) {
        holder.radioAllHeader.setTextColor(context.getResources().getColor(R.color.t1));
        holder.radioPopularityHeader.setTextColor(context.getResources().getColor(R.color.t1));
        holder.radioAllHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_compositive_off, 0);
        holder.ivFilterPrice.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_filter_price_desc_off));
        switch (showPopupIndex) {
            case 0:
                holder.radioAllHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_compositive_on, 0);
                holder.radioAllHeader.setTextColor(context.getResources().getColor(R.color.t3));
                holder.radioAllHeader.setText(compositiveIndex == 0 ? R.string.all_order : R.string.popularity);
                break;
            case 1:
                holder.radioPopularityHeader.setTextColor(context.getResources().getColor(R.color.t3));
                // The "" and "popularity" keys both leave the price icon in its neutral state;
                // only the two price keys show a direction.
                switch (orderType) {
                    case "":
                        holder.ivFilterPrice.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_filter_price_desc_off));
                        break;
                    case "price_up":
                        holder.ivFilterPrice.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_filter_price_asc));
                        break;
                    case "price_down":
                        holder.ivFilterPrice.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_filter_price_dec));

                        break;
                    case "popularity":
                        holder.ivFilterPrice.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_filter_price_desc_off));
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * Built lazily on first use and then reused. It maps a category's img_type to a local
     * drawable; other types are not in the map and get no entry.
     */
    private HashMap<String, Integer> getIconMap(){
        if (iconMap == null) {
            iconMap = new HashMap<>();
            iconMap.put("tag_mei_jia", R.drawable.listview_icon_meijia);
            iconMap.put("tag_hu_li", R.drawable.listview_icon_shouzuhuli);
            iconMap.put("tag_mei_zu", R.drawable.listview_icon_foot);
        }
        return iconMap;
    }

    /**
     * Builds the dynamic parts of the header. Rows are only rebuilt under their conditions, and
     * otherwise the views already in the recycled header are kept.
     */
    private void showHeaderItem(ViewHolder holder) {
        LinearLayout layout = null;
        if (searchType != null) {
            // The category row is rebuilt when it is still empty and there are types, or when a
            // refresh was requested. Old children are removed first so that buttons are not
            // doubled.
            if ((searchType.size() > 0 && holder.layoutClassify.getChildCount() <= 0) || refreshCategory) {
                if (holder.layoutClassify.getChildCount() > 0) {
                    holder.layoutClassify.removeAllViews();
                }
                // A single category gives nothing to choose between, so the row is hidden.
                if (searchType.size() == 1) {
                    holder.layoutClassify.setVisibility(View.GONE);
                }
                else {
                    holder.layoutClassify.setVisibility(View.VISIBLE);
                    int i = 0;
                    for (SearchTypeModel sc : searchType) {
                        /******** init layout ********/
                        layout = initLayout();
                        /******** add image ********/
                        initImageView(i, layout);
                        /******** add view ********/
                        initCategoryView(i, sc, layout);

                        holder.layoutClassify.addView(layout);
                        i ++;
                    }
                }
            }
        }

        if (labels != null) {
            // The label rows are rebuilt when labels is non-empty and the container already has
            // children, or when refreshLabel is set. In every other case the container is hidden.
            if ((labels.length > 0 && holder.layoutLabel.getChildCount() > 0) || refreshLabel) {
                LinearLayout layoutChild = null;
                LinearLayout.LayoutParams paramsChild = null;
                holder.layoutLabel.setVisibility(View.VISIBLE);

                if (holder.layoutLabel.getChildCount() > 0) {
                    holder.layoutLabel.removeAllViews();
                }
                // Labels are packed into horizontal rows three units wide (weight sum 3).
                // model.length is how many units a label spans. All rows share the one params
                // object with the same top margin.
                layoutChild = new LinearLayout(context);
                layoutChild.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, labelHeight);
                params.topMargin = marginTop;
                layoutChild.setLayoutParams(params);
                holder.layoutLabel.addView(layoutChild);
                int labelIndex = 0;
                for (HomeConfigItem.HomeItem model : labels) {
                    // The width spans length units plus the gaps between them. With 300px units
                    // and a 45px margin, a 2-unit label is 300*2 + 45*1 = 645px.
                    paramsChild = new LinearLayout.LayoutParams(labelWitch * model.length + marginRight * (model.length - 1), LinearLayout.LayoutParams.MATCH_PARENT);

                    TextView textView = new TextView(context);
                    textView.setGravity(Gravity.CENTER);
                    textView.setLayoutParams(paramsChild);
                    // The row's current child count decides whether this label joins the row or
                    // starts a new one. Earlier labels are read back through their key_length tag,
                    // which is set further down in the same loop pass before the next label is
                    // placed.
                    switch (layoutChild.getChildCount()) {
                        // First in a row: one margin after a 1-unit label, length-1 margins after
                        // a longer one. For example, a 3-unit label gets 2 margins.
                        case 0://1 2 3
                            if (model.length == 1) {
                                paramsChild.rightMargin = marginRight * model.length;
                            }
                            else {
                                paramsChild.rightMargin = marginRight * (model.length - 1);
                            }
                            layoutChild.addView(textView);
                            break;
                        case 1://2  2 + 1  first model.length == 2  model.length == 1
                            // A second label stays only when it fits: 1+1, 1+2 or 2+1. Otherwise,
                            // for example 2+2 or anything after a 3-unit label, a new row is
                            // started.
                            if (!(((Integer) layoutChild.getChildAt(0).getTag(R.string.key_length) == 1 && model.length <= 2) || ((Integer) layoutChild.getChildAt(0).getTag(R.string.key_length) == 2 && model.length == 1))) {
                                layoutChild = new LinearLayout(context);
                                layoutChild.setOrientation(LinearLayout.HORIZONTAL);
                                params.topMargin = marginTop;
                                layoutChild.setLayoutParams(params);
                                holder.layoutLabel.addView(layoutChild);
                                if (model.length == 1) {
                                    paramsChild.rightMargin = marginRight * model.length;
                                }
                                else {
                                    paramsChild.rightMargin = marginRight * (model.length - 1);
                                }
                                layoutChild.addView(textView);
                            }
                            else  {
                                if (model.length == 1) {
                                    paramsChild.rightMargin = marginRight * model.length;
                                }
                                else {
                                    // A 2-unit label that completes a 1+2 row ends the row, so it
                                    // needs no right margin.
                                    paramsChild.rightMargin = 0;
                                }
                                layoutChild.addView(textView);
                            }
                            break;
                        case 2:
                            // A third label fits only in a 1+1+1 row. Any other mix starts a new
                            // row.
                            if ((Integer) layoutChild.getChildAt(0).getTag(R.string.key_length) != 1 || (Integer) layoutChild.getChildAt(1).getTag(R.string.key_length) != 1 || model.length != 1) {
                                layoutChild = new LinearLayout(context);
                                layoutChild.setOrientation(LinearLayout.HORIZONTAL);
                                params.topMargin = marginTop;
                                layoutChild.setLayoutParams(params);
                                holder.layoutLabel.addView(layoutChild);
                                if (model.length == 1) {
                                    paramsChild.rightMargin = marginRight * model.length;
                                } else {
                                    paramsChild.rightMargin = marginRight * (model.length - 1);
                                }
                                layoutChild.addView(textView);
                            }
                            else  {
                                // The third label ends the row, so it gets no right margin.
                                paramsChild.rightMargin = 0;
                                layoutChild.addView(textView);
                            }
                            break;
                        case 3:
                            // With three children the row is full, so a new row is always started.
                            layoutChild = new LinearLayout(context);
                            layoutChild.setOrientation(LinearLayout.HORIZONTAL);
                            params.topMargin = marginTop;
                            layoutChild.setLayoutParams(params);
                            holder.layoutLabel.addView(layoutChild);
                            if (model.length == 1) {
                                paramsChild.rightMargin = marginRight * model.length;
                            }
                            else {
                                paramsChild.rightMargin = marginRight * (model.length - 1);
                            }
                            layoutChild.addView(textView);
                            break;
                        default:
                            break;
                    }
                    layoutChild.setWeightSum(3);
                        // A label is highlighted only when its running index matches
                        // selectLabelIndex, so -1 highlights none.
                        if (labelIndex == selectLabelIndex) {
                            textView.setSelected(true);
                        }
                        else {
                            textView.setSelected(false);
                        }

                    textView.setTextColor(context.getResources().getColorStateList(R.color.list_label_color));
                    textView.setBackgroundResource(R.drawable.list_label_bg);
                    textView.setSelected(labelIndex == selectLabelIndex);

                    // These tags carry the label's size, its index and its search conditions. The
                    // packing checks and the click handler read them back from the view.
                    textView.setTag(R.string.key_length, model.length);
                    textView.setTag(R.string.key_index, labelIndex);
                    textView.setTag(R.string.key_model, model.search_conditions1);
                    textView.setText(model.name);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicking a selected label clears the selection (-1 and null
                            // conditions). Clicking any other label selects it with its
                            // conditions. isSelected is read before it is toggled at the end, so
                            // both values reflect the state before the click.
                            selectLabelIndex = v.isSelected() ? -1 : (Integer) v.getTag(R.string.key_index);
                            KeyValueModel[] models = v.isSelected() ? null : (KeyValueModel[])v.getTag(R.string.key_model);
                            // Rebinds the header so that it reflects the new selectLabelIndex
                            // before the host is told.
                            notifyItemChanged(0);
                            listener.onLabelClick(selectLabelIndex, models);
                            v.setSelected(!v.isSelected());
                        }
                    });
                    labelIndex ++;
                }
            }
            else {
                holder.layoutLabel.setVisibility(View.GONE);
            }
        }
        else {
            holder.layoutLabel.setVisibility(View.GONE);
        }

        if (holder.layoutClassify.getChildCount() > 0 || holder.layoutLabel.getChildCount() > 0) {
            holder.topLine.setVisibility(View.VISIBLE);
        } else {
            holder.topLine.setVisibility(View.GONE);
        }
    }

    private void initCategoryView(final int i, SearchTypeModel model, LinearLayout layout) {
        // Types not in the icon map get 0, which is passed on as the icon id alongside img_url.
        int icon = getIconMap().get(model.img_type) == null ? 0 : getIconMap().get(model.img_type);
        CategoryButtonView layoutChild = new CategoryButtonView(context, null)
                .setSize(searchTypeChildHeight)
                .setColor(0xFF000000 + model.background_normal)
                .setImage(icon, model.img_url)
                .setText(model.name);

        layoutChild.addView(layoutChild.getLayoutChild());
        layout.addView(layoutChild);
        // The index and model tags let the single click handler shape work for any column without
        // capturing the loop variables.
        layoutChild.setSelected(selectCategoryIndex == i);
        layoutChild.setTag(R.string.key_index, i);
        layoutChild.setTag(R.string.key_model, model);

        layoutChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the new index and rebinds the header. Because the category row is only
                // rebuilt when it is empty or refreshCategory is set, the buttons restyle once the
                // host asks for a refresh.
                selectCategoryIndex = (int)(v.getTag(R.string.key_index));
                SearchTypeModel stm = (SearchTypeModel)v.getTag(R.string.key_model);
                notifyItemChanged(0);
                listener.onCategoryClick(selectCategoryIndex, stm.value);
            }
        });
    }

    /**
     * The indicator is INVISIBLE, not GONE, on unselected columns, so every column keeps the same
     * height and the buttons stay aligned.
     */
    private void initImageView(int index, LinearLayout layout) {
        ImageView selectImage = new ImageView(context);
        LinearLayout.LayoutParams paramsSelectImage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paramsSelectImage.bottomMargin = marginRight;
        selectImage.setLayoutParams(paramsSelectImage);
        selectImage.setScaleType(ImageView.ScaleType.CENTER);
        selectImage.setImageResource(R.drawable.uikit_guide_list);
        if (index == selectCategoryIndex) {
            selectImage.setVisibility(View.VISIBLE);
        }
        else {
            selectImage.setVisibility(View.INVISIBLE);
        }
        layout.addView(selectImage);
    }

    private void showBodyItem(ViewHolder holder, final ArtisanListObject artisan) {
        // The avatar is loaded round. The default head image is shown while loading and on error.
        Glide.with(context)
                .load(NetUtils.urlString(artisan.avatar, holder.imgAvatar))
                .placeholder(R.drawable.img_head_default)
                .error(R.drawable.img_head_default)
                .transform(new GlideCircleTransform(context))
                .into(holder.imgAvatar);

        holder.txtName.setText(artisan.name);
        holder.mGifView.setLevel(artisan.artisan_level,artisan.artisan_glory, artisan.artisan_level_value);
        // -1 means there is no average price. Other values are rounded half up by adding 0.5 and
        // truncating: 12.5 gives ¥13, 12.4 gives ¥12.
        if (artisan.avg_price != -1) {
            holder.txtPrice.setText(context.getString(R.string.average_price) + "￥" +  (int)(artisan.avg_price + 0.5));
        }
        else {
            holder.txtPrice.setText(Utils.getPriceText(0.0));
        }

        // Distance is treated as kilometres. Values of 1 or more show two decimals, so 3.456 gives
        // "3.46km". Values below 1 are truncated to metres, so 0.2345 gives "234m". Zero or a
        // negative value hides the field.
        if (artisan.distance > 0) {
            holder.txtDistance.setVisibility(View.VISIBLE);
            if (artisan.distance >= 1) {
                DecimalFormat df = new DecimalFormat("###.00");
                String km = df.format(artisan.distance);
                holder.txtDistance.setText(km + "km");
            } else {
                int m = (int) (artisan.distance * 1000);
                holder.txtDistance.setText(m + "m");
            }
        }
        else {
            holder.txtDistance.setVisibility(View.GONE);
        }

        // service_count is turned into a string before it goes into the order_number format
        // string.
        holder.txtOrderNumber.setText(String.format(context.getString(R.string.order_number), artisan.service_count + ""));

        // The click handler captures this row's artisan, so a recycled view is given a new handler
        // on each bind.
        holder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(artisan);
                }
            }
        });
    }

    // Returns the number of list items plus the footer (and the header, if shown)
    @Override
    public int getItemCount() {
        return isShowHeader ? list.size() + 2 : list.size() + 1;
    }

    @Override
    public void onViewDetachedFromWindow(final ViewHolder holder)
    {
        // Only artisan rows have a level view. Header and footer holders leave mGifView null, so
        // the check avoids stopping an animation that does not exist.
        super.onViewDetachedFromWindow(holder);
        if (holder.mGifView != null) {
            holder.mGifView.stopAnimation();
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder)
    {
        // Only calls super; nothing is released here.
        super.onViewRecycled(holder);
    }

    /**
     * Zero width with weight 1 makes every category column an equal share of the row.
     */
    private LinearLayout initLayout() {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(params);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        return layout;
    }

    // Provide a reference to the views for each data item
// Complex data items may need more than one view per item, and
// you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only the fields for this holder's view type are filled. The rest stay null, so code must
         * only touch fields that belong to the type it is binding.
         */
        LinearLayout layoutHead;
        View topLine;
        LinearLayout layoutLabel;
        LinearLayout layoutClassify;
        LinearLayout rgOrderHeader;
        TextView radioAllHeader;
        TextView radioPopularityHeader;
        TextView radioFiltrateHeader;
        RelativeLayout layoutCompositive;
        RelativeLayout layoutPrice;
        RelativeLayout layoutSort;
        ImageView ivFilterPrice;

        LinearLayout layoutFooter;

        RelativeLayout layoutItem;
        ImageView imgAvatar;
        TextView txtName;
        TextView txtPrice;
        TextView txtOrderNumber;
        TextView txtDistance;
        StarLevelGifView mGifView;
        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            switch (viewType) {
                case HEAD_ITEM_TYPE:
                    layoutHead = (LinearLayout) itemView.findViewById(R.id.layout_head);
                    topLine = itemView.findViewById(R.id.top_line);
                    layoutLabel = (LinearLayout) itemView.findViewById(R.id.layout_label);
                    layoutClassify = (LinearLayout) itemView.findViewById(R.id.layout_classify);
                    rgOrderHeader = (LinearLayout) itemView.findViewById(R.id.rg_order_header);
                    radioAllHeader = (TextView) itemView.findViewById(R.id.radio_all_header);
                    radioPopularityHeader = (TextView) itemView.findViewById(R.id.radio_popularity_header);
                    radioFiltrateHeader = (TextView) itemView.findViewById(R.id.radio_filtrate_header);
                    layoutCompositive = (RelativeLayout) itemView.findViewById(R.id.layoutCompositive_header);
                    layoutPrice = (RelativeLayout) itemView.findViewById(R.id.layoutPrice_header);
                    layoutSort = (RelativeLayout) itemView.findViewById(R.id.layoutSort_header);
                    ivFilterPrice = (ImageView) itemView.findViewById(R.id.ivFilterPrice);
                    break;
                case BODY_ITEM_TYPE:
                    layoutItem = (RelativeLayout) itemView.findViewById(R.id.layoutItem);
                    imgAvatar = (ImageView) itemView.findViewById(R.id.imgAvatar);
                    txtName = (TextView) itemView.findViewById(R.id.txtName);
                    txtPrice = (TextView) itemView.findViewById(R.id.txtPrice);
                    txtOrderNumber = (TextView) itemView.findViewById(R.id.txtOrderNumber);
                    txtDistance = (TextView) itemView.findViewById(R.id.txtDistance);
                    mGifView = (StarLevelGifView) itemView.findViewById(R.id.gif_view);
                    // The level view is always made visible here, whatever the layout sets.
                    mGifView.setVisibility(View.VISIBLE);
                    break;
                case FOOTER_ITEM_TYPE:
                    layoutFooter = (LinearLayout) itemView.findViewById(R.id.layout_footer);
                    break;
            }
        }
    }
}
