/*
 * Feeds a RecyclerView an optional header row, a grid of product cards and a trailing loading
 * footer. The header holds a category strip, rows of filter labels and three sort buttons. Their
 * look comes from fields the host sets through the setters before it notifies the adapter, and
 * from clicks handled here that change the same fields and call notifyItemChanged(0). When the
 * header is shown, a body position maps to a list index by subtracting one. Clicks, category and
 * label choices, and the need for another page go back through OnRecyclerAdapterListener.
 */
package cn.cyrilin.search.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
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
import cn.cyrilin.model.ProductListItem;
import cn.cyrilin.search.model.SearchTypeModel;
import cn.cyrilin.widget.CategoryButtonView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductRecyclerAdapter extends RecyclerView.Adapter<ProductRecyclerAdapter.ViewHolder> {
    /**
     * View type ids. getItemViewType, onCreateViewHolder and the ViewHolder constructor all switch
     * on these three values, so they must stay distinct.
     */
    private final int HEAD_ITEM_TYPE = 0;
    private final int BODY_ITEM_TYPE = 1;
    private final int FOOTER_ITEM_TYPE = 2;
    /**
     * isEnd hides the footer. isLoading keeps the footer from asking for the next page more than
     * once per load.
     */
    private boolean isEnd = false;
    private boolean isLoading = false;
    private Context context;
    /**
     * The header binding recognises "", "price_up", "price_down" and "sold_amount". Other values
     * leave the icons at their reset state.
     */
    private String orderType = "";
    private List<ProductListItem> list;
    private int witch;
    /**
     * Unit width of a filter label: a third of the screen after 60dp is taken off. At 1080px and
     * density 3 that is (1080-180)/3 = 300px.
     */
    private int labelWitch;
    private int searchTypeChildHeight;
    private int labelHeight;
    private int marginTop;
    private int marginRight;
    private int itemMarging;
    private ArrayList<SearchTypeModel> searchType;
    private HomeConfigItem.HomeItem[] labels;
    private OnRecyclerAdapterListener listener;
    /**
     * 0 highlights the compositive button and 1 the price button. Any other value leaves both
     * unhighlighted. compositiveIndex picks the compositive button's text.
     */
    private int showPopupIndex = 0;
    private int compositiveIndex = 0;
    private boolean isShowHeader = true;
    /**
     * Selected category position. refreshCategory forces the category strip to be rebuilt on every
     * header bind while it stays true.
     */
    private int selectCategoryIndex = 0;
    private boolean refreshCategory = false;
    /**
     * -1 means no label is selected. refreshLabel plays the same role for the label rows as
     * refreshCategory does for categories.
     */
    private int selectLabelIndex = -1;
    private boolean refreshLabel = false;
    private boolean isFiltrate = false;
    /**
     * Built lazily by getIconMap. It maps a category's img_type to a local drawable.
     */
    private HashMap<String, Integer> iconMap;

    /**
     * isShowHeader is a boxed Boolean that is unboxed on assignment, so passing null throws
     * NullPointerException.
     */
    public ProductRecyclerAdapter(Context context, List<ProductListItem> list, Boolean isShowHeader) {
        this.context = context;
        this.list = list;
        // Width of one grid card: half of the screen after three 11dp item margins in total. At
        // 1080px wide and density 3, that is (1080-99)/2 = 490px. It also sets the square product
        // image size.
        witch = (BaseApplication.width - 3 * Utils.dip2px(BaseApplication.getInstance(), 11)) / 2;
        // Sizes are converted from dp to pixels once here. The layout code reuses them on every
        // bind.
        labelWitch = (BaseApplication.width - Utils.dip2px(BaseApplication.getInstance(), 60)) / 3;
        searchTypeChildHeight = Utils.dip2px(BaseApplication.getInstance(), 66);
        labelHeight = Utils.dip2px(BaseApplication.getInstance(), 32);
        marginTop = Utils.dip2px(BaseApplication.getInstance(), 10);
        marginRight = Utils.dip2px(BaseApplication.getInstance(), 10);
        itemMarging = Utils.dip2px(BaseApplication.getInstance(), 11);

        this.isShowHeader = isShowHeader;

    }

    /**
     * Like the other setters below, this only stores the value. The header shows it on its next
     * bind, so the caller must notify the adapter afterwards.
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * The list is held by reference. showHeaderItem builds the category strip from it only when
     * the strip is empty or refreshCategory is set.
     */
    public void setSearchType(ArrayList<SearchTypeModel> searchType) {
        this.searchType = searchType;
    }

    /**
     * Also sets whether the strip is rebuilt on each bind. Without that, a bind keeps the existing
     * category views and their old selection arrows.
     */
    public void setSelectCategoryIndext(int selectCategoryIndex, boolean refreshCategory) {
        this.selectCategoryIndex = selectCategoryIndex;
        this.refreshCategory = refreshCategory;
    }

    public void setLabels(HomeConfigItem.HomeItem[] labels) {
        this.labels = labels;
    }

    /**
     * Same pattern for labels. Passing -1 clears the selection.
     */
    public void setSelectLabelIndext(int selectLabelIndex, boolean refreshLabel) {
        this.selectLabelIndex = selectLabelIndex;
        this.refreshLabel = refreshLabel;
    }

    /**
     * Both values only affect the header. The price button's own click sets showPopupIndex to 1
     * without going through this setter.
     */
    public void setShowPopupIndex(int showPopupIndex, int compositiveIndex) {
        this.showPopupIndex = showPopupIndex;
        this.compositiveIndex = compositiveIndex;
    }

    /**
     * True draws the filter button in colour t3 with the "on" icon; false uses t1 and the "off"
     * icon.
     */
    public void setIsFiltrage(boolean isFiltrate) {
        this.isFiltrate = isFiltrate;
    }

    public void setOnRecyclerAdapterListener(OnRecyclerAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * With the header and 10 products, position 0 is the header, 1 to 10 are bodies and 11 is the
     * footer. Without the header, 0 to 9 are bodies and 10 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (isShowHeader && position == 0) {
            return HEAD_ITEM_TYPE;
        } else if (isShowHeader && position == list.size() + 1 || !isShowHeader && position == list.size()) {
            return FOOTER_ITEM_TYPE;
        } else {
            return BODY_ITEM_TYPE;
        }
    }

    /**
     * Each layout is inflated without attaching it to the parent. The ViewHolder then looks up
     * only the views of that type.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = null;
        switch (viewType) {
            case HEAD_ITEM_TYPE:
                v = LayoutInflater.from(context).inflate(R.layout.activity_product_list_header, viewGroup, false);
                break;
            case BODY_ITEM_TYPE:
                v = LayoutInflater.from(context).inflate(R.layout.product_list_item, viewGroup, false);
                break;
            case FOOTER_ITEM_TYPE:
                v = LayoutInflater.from(context).inflate(R.layout.list_footer_loading, viewGroup, false);
                break;
        }
        ViewHolder viewHolder = new ViewHolder(v, viewType);
        return viewHolder;
    }

    /**
     * Once true, the footer is shown invisible and onScrollBottom is no longer requested.
     */
    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    /**
     * The adapter sets this to true itself when it asks for a page. The host must reset it to
     * false after loading, or no further page is requested.
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * The three branches use the same position tests as getItemViewType, so each holder gets the
     * views its branch reads.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (isShowHeader && position == 0) {
            showHeaderItem(holder);
            initSortLayout(holder);
            // Runs after initSortLayout has reset the icons. For the two price orders it puts the
            // matching arrow on the price button.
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
                case "sold_amount":
                    holder.radioAllHeader.setText(R.string.selling_count_sort);
                    break;
            }
            // 0 gives all_order; any other value gives selling_count_sort.
            holder.radioAllHeader.setText(compositiveIndex == 0 ? R.string.all_order : R.string.selling_count_sort);

            if (isFiltrate) {
                holder.radioFiltrateHeader.setTextColor(context.getResources().getColor(R.color.t3));
                holder.radioFiltrateHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_filter_sort_on), null);
            } else {
                holder.radioFiltrateHeader.setTextColor(context.getResources().getColor(R.color.t1));
                holder.radioFiltrateHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.icon_filter_sort_off), null);
            }
            // Only reports 0. The highlight changes when the host calls setShowPopupIndex and
            // rebinds.
            holder.layoutCompositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOrderClick(0);
                    }
                }
            });
            // Highlights the price button at once on this holder, before the listener runs, by
            // setting showPopupIndex to 1 and redrawing the sort layout.
            holder.layoutPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupIndex = 1;
                    initSortLayout(holder);
                    if (listener != null) {
                        listener.onOrderClick(1);
                    }
                }
            });
            // Reports 2 for the third button.
            holder.layoutSort.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onOrderClick(2);
                    }
                }
            });
        } else if (isShowHeader && position == list.size() + 1 || !isShowHeader && position == list.size()) {
            // Footer row. While more pages remain, the first bind with no load running calls
            // onScrollBottom and sets isLoading, so later binds of the footer do not request the
            // same page again.
            if (!isEnd) {
                if (!isLoading) {
                    listener.onScrollBottom();
                    isLoading = true;
                }
                holder.layoutFooter.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE, not GONE, so the footer keeps its height after the last page.
                holder.layoutFooter.setVisibility(View.INVISIBLE);
            }
        } else {
            // Maps a position to a list index. With the header, position 3 shows list item 2;
            // without it, item 3. The index also decides the card's column.
            if (isShowHeader) {
                ProductListItem product = list.get(position - 1);
                showBodyItem(holder, product, position - 1);
            } else {
                ProductListItem product = list.get(position);
                showBodyItem(holder, product, position);
            }

        }
    }

    /**
     * Resets both buttons to colour t1 and their "off" icons, then highlights one according to
     * showPopupIndex. Resetting first keeps a recycled header from showing an old highlight.
     */
    private void initSortLayout(ViewHolder holder) {
        holder.radioAllHeader.setTextColor(context.getResources().getColor(R.color.t1));
        holder.radioSellingCountHeader.setTextColor(context.getResources().getColor(R.color.t1));
        holder.radioAllHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_compositive_off, 0);
        holder.ivFilterPrice.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_filter_price_desc_off));
        switch (showPopupIndex) {
            case 0:
                holder.radioAllHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_filter_compositive_on, 0);
                holder.radioAllHeader.setTextColor(context.getResources().getColor(R.color.t3));
                holder.radioAllHeader.setText(compositiveIndex == 0 ? R.string.all_order : R.string.selling_count_sort);
                break;
            case 1:
                holder.radioSellingCountHeader.setTextColor(context.getResources().getColor(R.color.t3));
                // In the price case, the arrow follows orderType. Any order other than the two
                // price orders shows the neutral price icon.
                switch (orderType) {
                    case "price_up":
                        holder.ivFilterPrice.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_filter_price_asc));
                        break;
                    case "price_down":
                        holder.ivFilterPrice.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_filter_price_dec));
                        break;
                    default:
                        holder.ivFilterPrice.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_filter_price_desc_off));
                        break;
                }
                break;
        }
    }

    /**
     * Created on the first call and reused afterwards. An img_type with no entry returns null,
     * which initCategoryView turns into resource id 0.
     */
    private HashMap<String, Integer> getIconMap() {
        if (iconMap == null) {
            iconMap = new HashMap<>();
            iconMap.put("tag_mei_jia", R.drawable.listview_icon_meijia);
            iconMap.put("tag_hu_li", R.drawable.listview_icon_shouzuhuli);
            iconMap.put("tag_mei_zu", R.drawable.listview_icon_foot);
        }
        return iconMap;
    }

    /**
     * Builds the header's category strip and label rows from the stored models, then shows the
     * divider only if either area has children. The views are created in code, so a rebuild
     * removes the old children first.
     */
    private void showHeaderItem(ViewHolder holder) {
        LinearLayout layout;
        LinearLayout.LayoutParams params;
        // The strip is rebuilt when searchType is set and either the strip is still empty with at
        // least one type, or refreshCategory is true.
        if (searchType != null && (searchType.size() > 0 && holder.layoutClassify.getChildCount() <= 0 || refreshCategory)) {
            if (holder.layoutClassify.getChildCount() > 0) {
                holder.layoutClassify.removeAllViews();
            }
            // A single category shows nothing to choose between, so the strip is hidden.
            if (searchType.size() == 1) {
                holder.layoutClassify.setVisibility(View.GONE);
            } else {
                holder.layoutClassify.setVisibility(View.VISIBLE);
                int categoryIndex = 0;
                // Each category becomes a vertical column of equal weight: the selection arrow
                // first, then the button. The loop counter is the index that clicks report.
                for (SearchTypeModel model : searchType) {
                    layout = initLayout();
                    initImageView(categoryIndex, layout);
                    initCategoryView(categoryIndex, model, layout);
                    holder.layoutClassify.addView(layout);
                    categoryIndex++;
                }
            }
        }
        // The label rows are rebuilt when labels is set and either refreshLabel is true or the
        // area already has children and labels is non-empty. Otherwise the area is hidden.
        if (labels != null && (labels.length > 0 && holder.layoutLabel.getChildCount() > 0 || refreshLabel)) {
            holder.layoutLabel.setVisibility(View.VISIBLE);
            if (holder.layoutLabel.getChildCount() > 0) {
                holder.layoutLabel.removeAllViews();
            }
            int labelIndex = 0;
            // First row. Each row is horizontal, labelHeight tall and spaced marginTop from the
            // one above.
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, labelHeight);
            params.topMargin = marginTop;
            layout.setLayoutParams(params);
            holder.layoutLabel.addView(layout);

            // Packs labels into rows of three width units, in order. A label of length n takes n
            // units plus the gaps between them.
            for (HomeConfigItem.HomeItem model : labels) {
                // With labelWitch 300 and marginRight 30, a length-2 label is 300*2+30 = 630px
                // wide.
                int childWidth = labelWitch * model.length + marginRight * (model.length - 1);
                LinearLayout.LayoutParams paramsChild = new LinearLayout.LayoutParams(childWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                final TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                // The layout params are attached before rightMargin is set below. Because the view
                // holds this same object, the later margin assignments still take effect.
                textView.setLayoutParams(paramsChild);
                // Chooses by how many labels the current row already holds. The lengths of earlier
                // labels are read from their key_length tags.
                switch (layout.getChildCount()) {
                    case 0:
                        if (model.length == 1) {
                            paramsChild.rightMargin = marginRight * model.length;
                        } else {
                            paramsChild.rightMargin = marginRight * (model.length - 1);
                        }
                        layout.addView(textView);
                        break;
                    case 1:
                        // A second label fits next to a length-1 label if it has length 1 or 2, or
                        // next to a length-2 label if it has length 1. Otherwise a new row starts.
                        if ((int) layout.getChildAt(0).getTag(R.string.key_length) == 1 && model.length <= 2
                                || (int) layout.getChildAt(0).getTag(R.string.key_length) == 2 && model.length == 1) {
                            if (model.length == 1) {
                                paramsChild.rightMargin = marginRight * model.length;
                            } else {
                                paramsChild.rightMargin = 0;
                            }
                            layout.addView(textView);
                        } else {
                            layout = new LinearLayout(context);
                            layout.setOrientation(LinearLayout.HORIZONTAL);
                            params.topMargin = marginTop;
                            layout.setLayoutParams(params);
                            holder.layoutLabel.addView(layout);
                            if (model.length == 1) {
                                paramsChild.rightMargin = marginRight * model.length;
                            } else {
                                paramsChild.rightMargin = marginRight * (model.length - 1);
                            }
                            layout.addView(textView);
                        }
                        break;
                    case 2:
                        // A third label fits only when all three have length 1. It gets no right
                        // margin because it ends the row.
                        if ((int) layout.getChildAt(0).getTag(R.string.key_length) == 1
                                && (int) layout.getChildAt(1).getTag(R.string.key_length) == 1
                                && model.length == 1) {
                            paramsChild.rightMargin = 0;
                            layout.addView(textView);
                        } else {
                            layout = new LinearLayout(context);
                            layout.setOrientation(LinearLayout.HORIZONTAL);
                            params.topMargin = marginTop;
                            layout.setLayoutParams(params);
                            holder.layoutLabel.addView(layout);
                            if (model.length == 1) {
                                paramsChild.rightMargin = marginRight * model.length;
                            } else {
                                paramsChild.rightMargin = marginRight * (model.length - 1);
                            }
                            layout.addView(textView);
                        }
                        break;
                    // A full row always starts a new one.
                    case 3:
                        layout = new LinearLayout(context);
                        layout.setOrientation(LinearLayout.HORIZONTAL);
                        params.topMargin = marginTop;
                        layout.setLayoutParams(params);
                        holder.layoutLabel.addView(layout);
                        if (model.length == 1) {
                            paramsChild.rightMargin = marginRight * model.length;
                        } else {
                            paramsChild.rightMargin = marginRight * (model.length - 1);
                        }
                        layout.addView(textView);
                        break;
                }
                // Weight sum 3 matches the three units per row.
                layout.setWeightSum(3);
                if (labelIndex == selectLabelIndex) {
                    textView.setSelected(true);
                } else {
                    textView.setSelected(false);
                }
                // The colour state list and background follow the selected state set here.
                textView.setTextColor(context.getResources().getColorStateList(R.color.list_label_color));
                textView.setBackgroundResource(R.drawable.list_label_bg);
                textView.setSelected(labelIndex == selectLabelIndex);
                // The tags set here are read by later loop passes to pack the rows, and by the
                // click handler.
                textView.setTag(R.string.key_length, model.length);
                textView.setTag(R.string.key_index, labelIndex);
                textView.setTag(R.string.key_model, model.search_conditions1);
                textView.setText(model.name);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the selected label clears the choice: the index becomes -1 and
                        // the conditions become null. Tapping another label reports its index and
                        // search_conditions1. notifyItemChanged(0) then rebinds the header.
                        selectLabelIndex = v.isSelected() ? -1 : (Integer) v.getTag(R.string.key_index);
                        KeyValueModel[] keyValue = v.isSelected() ? null : (KeyValueModel[]) v.getTag(R.string.key_model);
                        notifyItemChanged(0);
                        listener.onLabelClick(selectLabelIndex, keyValue);
                        v.setSelected(!v.isSelected());
                    }
                });
                labelIndex++;
            }
        } else {
            holder.layoutLabel.setVisibility(View.GONE);
        }
        // The divider is hidden only when neither the categories nor the labels produced any view.
        if (holder.layoutClassify.getChildCount() <= 0 && holder.layoutLabel.getChildCount() <= 0) {
            holder.topLine.setVisibility(View.GONE);
        } else {
            holder.topLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates one category button with size, colour, icon and text. The click stores the new
     * selection, rebinds the header and reports the model's value.
     */
    private void initCategoryView(int categoryIndex, SearchTypeModel model, LinearLayout layout) {
        int iconResId = getIconMap().get(model.img_type) == null ? 0 : getIconMap().get(model.img_type);
        CategoryButtonView layoutChild = new CategoryButtonView(context, null)
                .setSize(searchTypeChildHeight)
                .setColor(0xFF000000 + model.background_normal)
                .setImage(iconResId, model.img_url)
                .setText(model.name);
        layoutChild.addView(layoutChild.getLayoutChild());
        layout.addView(layoutChild);
        // Only the button at selectCategoryIndex is marked selected.
        layoutChild.setSelected(selectCategoryIndex == categoryIndex);
        layoutChild.setTag(R.string.key_index, categoryIndex);
        layoutChild.setTag(R.string.key_model, model);
        layoutChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCategoryIndex = (int) v.getTag(R.string.key_index);
                SearchTypeModel stm = (SearchTypeModel) v.getTag(R.string.key_model);
                notifyItemChanged(0);
                listener.onCategoryClick(selectCategoryIndex, stm.value);
            }
        });
    }

    /**
     * Arrow above a category. It is INVISIBLE rather than GONE for unselected columns, so every
     * button sits at the same height.
     */
    private void initImageView(int categoryIndex, LinearLayout layout) {
        ImageView selectImage = new ImageView(context);
        LinearLayout.LayoutParams paramsSelectImage = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramsSelectImage.bottomMargin = marginRight;
        selectImage.setLayoutParams(paramsSelectImage);
        selectImage.setScaleType(ImageView.ScaleType.CENTER);
        selectImage.setImageResource(R.drawable.uikit_guide_list);
        if (categoryIndex == selectCategoryIndex) {
            selectImage.setVisibility(View.VISIBLE);
        } else {
            selectImage.setVisibility(View.INVISIBLE);
        }
        layout.addView(selectImage);
    }

    /**
     * Weight 1 with MATCH_PARENT width makes every category column share the strip's width
     * equally.
     */
    private LinearLayout initLayout() {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(params);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        return layout;
    }

    /**
     * Binds one card. The status icon is hidden first and then shown only in the service_mode 1
     * case, so a recycled card never keeps another product's icon.
     */
    private void showBodyItem(ViewHolder holder, final ProductListItem product, int index) {
        holder.nameView.setText(product.name);
        holder.priceView.setText(Utils.getAutoFormatPrice(product.price, 11, 16, 11));
        // Without favNumInfo, the count gets a fixed suffix. Otherwise favNumInfo is appended to
        // sold_amount.
        if (TextUtils.isEmpty(product.favNumInfo)) {
            holder.useNumberView.setText(product.sold_amount + "人喜欢");
        } else {
            holder.useNumberView.setText(product.sold_amount + product.favNumInfo);
        }
        holder.apply_status_icon_View.setVisibility(View.GONE);
        // For service_mode 1, the line shows apply_nums in a coloured font, via HTML, plus a
        // status icon. Without the extra info object, the line is cleared.
        if (product.product_ext_info_multiple != null && product.service_mode == 1) {
            holder.useNumberView.setText(Html.fromHtml(String.format("已报 <font color=\"#f97fa4\">%d</font>", product.product_ext_info_multiple.apply_nums)));
            holder.apply_status_icon_View.setVisibility(View.VISIBLE);
            Glide.with(context).load(NetUtils.urlString(product.product_ext_info_multiple.apply_status_icon, holder.apply_status_icon_View)).into(holder.apply_status_icon_View);
        } else if (product.product_ext_info_multiple == null && product.service_mode == 1) {
            holder.useNumberView.setText("");
        }
        // Glide shows a placeholder while loading and a different default image if the load fails.
        Glide.with(context).load(NetUtils.urlString(product.image, holder.imageView)).placeholder(R.drawable.img_lose_works).error(R.drawable.default_empty_product_image).into(holder.imageView);
        if (TextUtils.isEmpty(product.promotion_pic)) {
            holder.promotionView.setVisibility(View.GONE);
        } else {
            holder.promotionView.setVisibility(View.VISIBLE);
            Glide.with(context).load(NetUtils.urlString(product.promotion_pic, holder.promotionView)).into(holder.promotionView);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.layoutContent.getLayoutParams();
        // Even indices are the left column: a full 11dp outside and half inside. Odd indices
        // mirror this. At density 3 that is 33px and 16px, by integer halving.
        if (index % 2 == 0) {
            params.leftMargin = itemMarging;
            params.rightMargin = itemMarging / 2;
        } else {
            params.rightMargin = itemMarging;
            params.leftMargin = itemMarging / 2;
        }
        holder.layoutContent.setLayoutParams(params);
        // The listener receives the product that was bound, not one looked up at click time.
        holder.layoutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(product);
                }
            }
        });
    }

    /**
     * One extra row for the footer, plus one for the header. An empty list still yields the
     * footer, so onScrollBottom can fire before any product exists.
     */
    @Override
    public int getItemCount() {
        if (isShowHeader) {
            return list.size() + 2;
        } else {
            return list.size() + 1;
        }
    }

    /**
     * Only the fields for the holder's own view type are filled. The fields of the other types
     * stay null.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutHead;
        View topLine;
        LinearLayout layoutLabel;
        LinearLayout layoutClassify;
        LinearLayout rgOrderHeader;
        TextView radioAllHeader;
        TextView radioSellingCountHeader;
        TextView radioFiltrateHeader;
        RelativeLayout layoutCompositive;
        RelativeLayout layoutPrice;
        RelativeLayout layoutSort;
        ImageView ivFilterPrice;
        LinearLayout layoutFooter;

        RelativeLayout layoutItem;
        LinearLayout layoutContent;
        ImageView imageView;
        TextView nameView;
        TextView priceView;
        TextView useNumberView;
        ImageView promotionView;
        ImageView apply_status_icon_View;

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
                    radioSellingCountHeader = (TextView) itemView.findViewById(R.id.radio_selling_count_header);
                    radioFiltrateHeader = (TextView) itemView.findViewById(R.id.radio_filtrate_header);
                    layoutCompositive = (RelativeLayout) itemView.findViewById(R.id.layoutCompositive_header);
                    layoutPrice = (RelativeLayout) itemView.findViewById(R.id.layoutPrice_header);
                    layoutSort = (RelativeLayout) itemView.findViewById(R.id.layoutSort_header);
                    ivFilterPrice = (ImageView) itemView.findViewById(R.id.ivFilterPrice);
                    break;
                case BODY_ITEM_TYPE:
                    layoutItem = (RelativeLayout) itemView.findViewById(R.id.layoutItem);
                    layoutContent = (LinearLayout) itemView.findViewById(R.id.layoutContent);
                    imageView = (ImageView) itemView.findViewById(R.id.image);
                    nameView = (TextView) itemView.findViewById(R.id.name);
                    priceView = (TextView) itemView.findViewById(R.id.product_price);
                    useNumberView = (TextView) itemView.findViewById(R.id.product_use_number);
                    promotionView = (ImageView) itemView.findViewById(R.id.promotion_pic);
                    apply_status_icon_View = (ImageView) itemView.findViewById(R.id.apply_status_icon);
                    // The shared card layout also holds views this list never shows, so they are
                    // hidden once at creation.
                    itemView.findViewById(R.id.ivAvatar).setVisibility(View.GONE);
                    itemView.findViewById(R.id.artisaninfo).setVisibility(View.GONE);
                    itemView.findViewById(R.id.mode_status).setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    // Images are square at the computed cell width. The promotion badge is 40% of
                    // that width, so 490px gives 196px.
                    params.width = witch;
                    params.height = witch;
                    imageView.setLayoutParams(params);
                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) layoutContent.getLayoutParams();
                    params2.width = witch;
                    layoutContent.setLayoutParams(params2);
                    promotionView.getLayoutParams().height = (int) (witch * 0.4);
                    promotionView.getLayoutParams().width = (int) (witch * 0.4);
                    break;
                case FOOTER_ITEM_TYPE:
                    layoutFooter = (LinearLayout) itemView.findViewById(R.id.layout_footer);
                    break;
            }

        }
    }

    /**
     * onOrderClick gets 0 for compositive, 1 for price and 2 for the third sort button.
     * onLabelClick gets -1 and null conditions when a label is deselected. onScrollBottom asks for
     * the next page.
     */
    public interface OnRecyclerAdapterListener {
        void onCategoryClick(int index, String category);

        void onLabelClick(int selectLabelIndex, KeyValueModel[] conditions);

        void onOrderClick(int type);

        void onScrollBottom();

        void onItemClick(ProductListItem product);
    }
}
