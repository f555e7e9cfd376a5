/*
 * Renders a product's detail section as one vertical LinearLayout: the constructor inflates the
 * layout and binds the child views, then updateProductContentViewData takes a ProductDetail and
 * shows, hides or fills each block in turn. Description and artisan show images are rebuilt as
 * ImageViews loaded through Glide, sized by fixImageViewSize. Processes and materials go into
 * horizontal RecyclerViews whose adapters are kept between calls and replaced only when a
 * different product object arrives. The Activity and statistics map stored by the update call are
 * shared state read later by Glide loads and click listeners, so that call must come before any
 * click. updateServiceTimes and updateGenderPromptViewData can also be called on their own.
 */
package com.renvazo.product.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cyrilin.base.BaseApplication;
import cn.cyrilin.base.utils.Config;
import cn.cyrilin.base.utils.DebugUtils;
import cn.cyrilin.base.utils.H5URL;
import cn.cyrilin.base.utils.NetUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.common.stat.AppClickAgent;
import com.github.welbetec.android.router.HRouter;
import com.renvazo.base.product.domain.ArtisanShowEntity;
import com.renvazo.base.product.domain.BriefPhotoEntity;
import com.renvazo.base.product.domain.DescPicEntity;
import com.renvazo.base.product.domain.ProductAdditionalInfoData;
import com.renvazo.base.product.domain.ProductDetail;
import com.renvazo.product.R;
import com.renvazo.product.adapter.MaterialAdapter;
import com.renvazo.product.adapter.ProcessAdapter;
import com.renvazo.widget.CenterTagView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductContentView extends LinearLayout {

    @BindView(R.id.tv_product_detail)
    TextView tvProductDetail;
    @BindView(R.id.ly_product_detail_pics)
    LinearLayout lyProductDetailPics;
    @BindView(R.id.ly_product_artisan_show_pics)
    LinearLayout lyProductArtisanShowPics;
    @BindView(R.id.ctv_artisan_show_pic_title)
    CenterTagView ctvArtisanShowPicTitle;
    @BindView(R.id.tv_take_time)
    TextView tvTakeTime;
    @BindView(R.id.tv_keep_time)
    TextView tvKeepTime;
    @BindView(R.id.layout_service_time)
    LinearLayout layoutServiceTime;
    @BindView(R.id.ly_gender_prompt)
    View lyGenderPrompt;
    @BindView(R.id.v_line_gender_prompt)
    View vLineGenderPrompt;
    @BindView(R.id.process_layout)
    RecyclerView processLayout;
    @BindView(R.id.process_container)
    LinearLayout processContainer;
    @BindView(R.id.material_layout)
    RecyclerView materialLayout;
    @BindView(R.id.material_container)
    LinearLayout materialContainer;
    @BindView(R.id.user_scope)
    TextView userScope;
    @BindView(R.id.user_scope_layout)
    LinearLayout userScopeLayout;
    @BindView(R.id.attentions)
    TextView attentions;
    @BindView(R.id.attentions_layout)
    LinearLayout attentionsLayout;
    @BindView(R.id.special_desc_container)
    LinearLayout specialDescContainer;
    //特殊服务项目标题
    @BindView(R.id.ctv_special_desc_container)
    View ctvSpecialDescContainer;
    @BindView(R.id.ly_effect)
    LinearLayout lyEffect;
    @BindView(R.id.tv_effect)
    TextView tvEffect;
    @BindView(R.id.ly_body_part)
    LinearLayout lyBodyPart;
    @BindView(R.id.tv_body_part)
    TextView tvBodyPart;
    @BindView(R.id.endtime_layout)
    View endtime_layout;//报名截至时间
    @BindView(R.id.endtime)
    TextView endtimeView;
    @BindView(R.id.startclass_layout)
    View startclass_layout;
    @BindView(R.id.startclass)
    TextView startclassView;//开课人数
    @BindView(R.id.jointime)
    TextView jointime;
    @BindView(R.id.joinaddress)
    TextView joinaddress;
    @BindView(R.id.ly_join_time)
    LinearLayout lyJoinTime;
    @BindView(R.id.v_line_join)
    ImageView vLineJoin;
    @BindView(R.id.ly_join_address)
    LinearLayout lyJoinAddress;

    /**
     * Kept across updates and replaced only when the product object changes, so its click listener
     * always belongs to the current product.
     */
    private ProcessAdapter mProcessAdapter;
    private MaterialAdapter mMaterialAdapter;
    /**
     * mProcessProduct and mMaterialProduct hold the product each adapter was built for; they are
     * compared by reference, so an equal but distinct ProductDetail still makes a new adapter.
     */
    private ProductDetail mProcessProduct;
    private ProductDetail mMaterialProduct;
    /**
     * Set by updateProductContentViewData and used as the context for layout managers, adapters,
     * Glide loads and routing; it is null until that call.
     */
    private Activity mActivity;
    /**
     * Statistics parameters sent with click events; listeners read this field at click time, so
     * they use the map from the latest update call.
     */
    private Map<String, String> mBiData;

    public ProductContentView(Context context) {
        this(context, null);
    }

    public ProductContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ProductContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation attaches the layout's children to this view, and it must run before
        // ButterKnife.bind, which looks them up by id.
        LayoutInflater.from(context).inflate(R.layout.product_content_view, this, true);
        ButterKnife.bind(this);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.b1);

        // The sign-up end time and class-size rows stay hidden until an update with serviceMode 1
        // fills them.
        startclass_layout.setVisibility(View.GONE);
        endtime_layout.setVisibility(View.GONE);

    }

    public void updateProductContentViewData(Activity activity,
                                             final ProductDetail productDetail,
                                             Map<String, String> biData) {
        // The Activity and map are stored first because the helper calls below, and later clicks,
        // read them.
        this.mActivity = activity;
        this.mBiData = biData;
        // An empty desc leaves whatever text the view already had.
        if (StringUtil.isNotEmpty(productDetail.desc)) {
            tvProductDetail.setText(productDetail.desc);
        }
        updateProductDetailPics(productDetail.desPics);

        updateProductDescPics(productDetail.productAdditionalInfo);
        int lyGenderVisibleValue;
        // Only serviceSex 1 shows the gender prompt; any other value hides both its line and its
        // layout.
        if (productDetail.serviceSex == 1) {
            lyGenderVisibleValue = View.VISIBLE;
        } else {
            lyGenderVisibleValue = View.GONE;
        }
        updateGenderPromptViewData(lyGenderVisibleValue);

        updateProductProcesser(productDetail);

        updateProductMaterial(productDetail);

        // The special block hides only when both texts are empty and serviceMode is not 1; with
        // serviceMode 1 it stays visible, e.g. fitPeople empty, matterAttent set and serviceMode 1
        // shows the block with both inner rows hidden.
        if (TextUtils.isEmpty(productDetail.matterAttent) && TextUtils.isEmpty(productDetail.fitPeople) && productDetail.serviceMode != 1) {
            specialDescContainer.setVisibility(View.GONE);
            ctvSpecialDescContainer.setVisibility(GONE);
        } else {
            ctvSpecialDescContainer.setVisibility(View.VISIBLE);
            specialDescContainer.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(productDetail.fitPeople)) {
                userScopeLayout.setVisibility(GONE);
            } else {
                userScopeLayout.setVisibility(View.VISIBLE);
                userScope.setText(productDetail.fitPeople);
            }

            // Attention text is suppressed for serviceMode 1 even when present; the serviceMode 1
            // branch below hides it again.
            if (TextUtils.isEmpty(productDetail.matterAttent) || productDetail.serviceMode == 1) {
                attentionsLayout.setVisibility(GONE);
            } else {
                attentionsLayout.setVisibility(View.VISIBLE);
                attentions.setText(productDetail.matterAttent);
            }
        }

        // Effect and body part rows exist only for serviceMode 0; every other mode hides both.
        if (productDetail.serviceMode == 0) {
            if (TextUtils.isEmpty(productDetail.effect)) {
                lyEffect.setVisibility(GONE);
            } else {
                tvEffect.setText(productDetail.effect);
                lyEffect.setVisibility(VISIBLE);
            }
            if (TextUtils.isEmpty(productDetail.bodyParts)) {
                lyBodyPart.setVisibility(GONE);
            } else {
                tvBodyPart.setText(productDetail.bodyParts);
                lyBodyPart.setVisibility(VISIBLE);
            }
        } else {
            lyEffect.setVisibility(GONE);
            lyBodyPart.setVisibility(GONE);
        }

        // serviceMode 1 shows the join time, join address and their divider; if
        // productExtInfoMultiple is null they show with whatever text they held before.
        if (productDetail.serviceMode == 1) { //报名地址
            lyJoinAddress.setVisibility(VISIBLE);
            lyJoinTime.setVisibility(VISIBLE);
            vLineJoin.setVisibility(VISIBLE);
            attentionsLayout.setVisibility(GONE);
            ProductDetail.ProductExtInfoMultipleEntity pdt = productDetail.productExtInfoMultiple;
            if (null != pdt) {
                if (StringUtil.isNotEmpty(pdt.applyEndTime)) {
                    endtime_layout.setVisibility(View.VISIBLE);
                    endtimeView.setText(pdt.applyEndTime);
                } else {
                    endtime_layout.setVisibility(View.GONE);
                }

                startclass_layout.setVisibility(View.VISIBLE);
                // For lowerNums 5 and limitNums 20 the text is "5人 (限20人)".
                startclassView.setText(pdt.lowerNums + "人 " + String.format("(限%d人)", pdt.limitNums));

                jointime.setText(pdt.serviceTime);//服务时间
                joinaddress.setText(pdt.address);

                // A negative applyNums is written back as 0 on the product's own ext info object,
                // which changes the data the caller passed in.
                if (pdt.applyNums < 0) {
                    pdt.applyNums = 0;
                }

            }
        } else {
            // Other modes hide the join rows, but the end time and class-size rows keep whatever
            // visibility they already had.
            lyJoinAddress.setVisibility(GONE);
            lyJoinTime.setVisibility(GONE);
            vLineJoin.setVisibility(GONE);

        }
    }


    /**
     * The container shows only for a non-empty list, but the adapter is still set up when the list
     * is null or empty. The adapter is created again whenever the product changes; a call with the
     * same product only notifies it.
     */
    private void updateProductMaterial(final ProductDetail productDetail) {
        if (productDetail.materials != null && productDetail.materials.size() > 0) {
            materialContainer.setVisibility(View.VISIBLE);
        } else {
            materialContainer.setVisibility(View.GONE);
        }

        // A new horizontal layout manager is set on every call, whether or not the adapter is
        // replaced.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        materialLayout.setLayoutManager(layoutManager);
        if (mMaterialAdapter == null || mMaterialProduct != productDetail) {
            mMaterialProduct = productDetail;
            mMaterialAdapter = new MaterialAdapter(mActivity, productDetail.materials);
            materialLayout.setAdapter(mMaterialAdapter);
            mMaterialAdapter.setOnMaterialClickListener(new MaterialAdapter.OnMaterialClickListener() {
                @Override
                public void onClick(ProductDetail.MaterialEntity materialEntity) {
                    // The URL gets "&debug=0" when Config.ENV_TYPE is 0 or the debug config index
                    // is 0, otherwise "&debug=1", appended after H5URL.DETAIL_INDEX and the
                    // material's detailUrl.
                    String debugFlag = "&debug=";
                    if (Config.ENV_TYPE == 0 || (new DebugUtils()).getCurrentConfigIndex() == 0) {
                        debugFlag += "0";
                    } else {
                        debugFlag += "1";
                    }
                    AppClickAgent.onEvent(mActivity, "200364", mBiData);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", H5URL.DETAIL_INDEX + materialEntity.detailUrl + debugFlag);
                    bundle.putString("title", materialEntity.materialName);
                    bundle.putBoolean("is_share", false);
                    // The page title comes from materialName and sharing is turned off for this
                    // page.
                    HRouter.open(mActivity, "hljclient://app/webview/navbaractivity", bundle);
                }
            });
        }

        // Runs on every call, so calling again with the same product refreshes the existing list.
        mMaterialAdapter.notifyDataSetChanged();

    }

    /**
     * The process list needs a positive processCount and a non-empty list. As with materials, the
     * adapter and its click listener are created again for each new qualifying product, and the
     * listener captures that productDetail.
     */
    private void updateProductProcesser(final ProductDetail productDetail) {
        // When this check fails only the container is hidden; the old adapter and mProcessProduct
        // stay in place.
        if (productDetail.processCount > 0 && productDetail.processes != null && productDetail.processes.size() > 0) {
            processContainer.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            processLayout.setLayoutManager(layoutManager);
            if (mProcessAdapter == null || mProcessProduct != productDetail) {
                mProcessProduct = productDetail;
                mProcessAdapter = new ProcessAdapter(mActivity, productDetail.processes, productDetail.processCount);
                processLayout.setAdapter(mProcessAdapter);
                mProcessAdapter.setOnProcessClickListener(new ProcessAdapter.OnProcessClickListener() {
                    @Override
                    public void onClick(int i) {
                        Bundle bundle = new Bundle();
                        ArrayList<String> list = new ArrayList<>();
                        ArrayList<String> titles = new ArrayList<>();
                        ArrayList<String> descs = new ArrayList<>();
                        // The gallery gets three parallel lists built from every process in list
                        // order, so index i means the same step in each; processName "Wash" with
                        // processTime "10min" gives the title "Wash (10min)".
                        for (ProductDetail.ProcessesEntity pe : productDetail.processes) {
                            list.add(pe.picUrl);
                            titles.add(pe.processName + " (" + pe.processTime + ")");
                            descs.add(pe.processDesc);
                        }
                        bundle.putStringArrayList("image_list", list);
                        bundle.putStringArrayList("image_titles", titles);
                        bundle.putStringArrayList("image_descs", descs);
                        // The gallery opens on the position reported by the adapter's click.
                        bundle.putInt("current_page", i);
                        HRouter.open(mActivity, "hljclient://app/gallery", bundle);
                        AppClickAgent.onEvent(mActivity, "200363", mBiData);
                    }
                });
            }

            mProcessAdapter.notifyDataSetChanged();
        } else {
            processContainer.setVisibility(View.GONE);
        }
    }

    /**
     * visiblely must be one of the View visibility constants; the divider line and the prompt
     * always get the same value.
     */
    public void updateGenderPromptViewData(int visiblely) {
        vLineGenderPrompt.setVisibility(visiblely);
        lyGenderPrompt.setVisibility(visiblely);
    }

    /**
     * 更新耗时维持时间
     */
    public void updateServiceTimes(String workTime, String keepTime) {
        // The row hides when workTime is empty and keepTime is empty or starts with "0天"; for
        // example an empty workTime with keepTime "0天" hides it, while a set workTime with
        // keepTime "0天" shows only tvTakeTime.
        if (StringUtil.isEmpty(workTime) && (StringUtil.isEmpty(keepTime) || keepTime.startsWith("0天"))) {
            layoutServiceTime.setVisibility(View.GONE);
        } else {
            layoutServiceTime.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(workTime)) {
                tvTakeTime.setVisibility(View.VISIBLE);
                tvTakeTime.setText("耗时" + workTime);
            } else {
                tvTakeTime.setVisibility(View.GONE);
            }
            // The same "0天" test hides the keep line, so a zero keep time never shows.
            if (!StringUtil.isEmpty(keepTime) && !keepTime.startsWith("0天")) {
                tvKeepTime.setVisibility(View.VISIBLE);
                tvKeepTime.setText("维持" + keepTime);
            } else {
                tvKeepTime.setVisibility(View.GONE);
            }
        }
    }

    private void updateProductDescPics(ProductAdditionalInfoData productAdditionalInfo) {
        // Artisan photos show only when artisanShow exists and its show flag is true; otherwise
        // the title and container are hidden.
        if (productAdditionalInfo != null && productAdditionalInfo.artisanShow != null && productAdditionalInfo.artisanShow.show) {
            ArtisanShowEntity aEntity = productAdditionalInfo.artisanShow;
            ctvArtisanShowPicTitle.setVisibility(VISIBLE);
            ctvArtisanShowPicTitle.setTitle(aEntity.title);
            lyProductArtisanShowPics.setVisibility(VISIBLE);
            // Old children are removed so repeated updates do not stack images.
            lyProductArtisanShowPics.removeAllViews();
            for (BriefPhotoEntity entity : aEntity.briefPhoto) {
                // Each image starts at screen width plus 10 with wrap-content height until its
                // drawable arrives.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BaseApplication.width + 10, LayoutParams.WRAP_CONTENT);
                final ImageView imageView = new ImageView(getContext());
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Loading into a SimpleTarget lets the callback resize the view from the
                // drawable's intrinsic size, e.g. 800x600 on a 1080 wide screen becomes 1080x810,
                // and sets the drawable as the background rather than the image.
                Glide.with(mActivity).load(NetUtils.urlString(entity.url, imageView)).into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        if (resource != null) {
                            int w = resource.getIntrinsicWidth();
                            int h = resource.getIntrinsicHeight();
                            LayoutParams params = fixImageViewSize(w, h);
                            imageView.setLayoutParams(params);
                            imageView.setBackgroundDrawable(resource);
                        }
                    }
                });
                // The view is added with the initial params; the load callback later replaces
                // them.
                lyProductArtisanShowPics.addView(imageView, params);
            }
            lyProductArtisanShowPics.requestLayout();
        } else {
            lyProductArtisanShowPics.setVisibility(GONE);
            ctvArtisanShowPicTitle.setVisibility(GONE);
        }
    }

    private void updateProductDetailPics(List<DescPicEntity> pics) {
        // A null or empty list only hides the container and returns, so earlier children stay
        // inside it.
        if (pics == null || pics.isEmpty()) {
            lyProductDetailPics.setVisibility(GONE);
            return;
        }

        lyProductDetailPics.setVisibility(VISIBLE);
        lyProductDetailPics.removeAllViews();
        for (DescPicEntity entity : pics) {
            // The size comes from the entity's declared width and height before the load starts; a
            // zero dimension falls back to wrap content.
            LinearLayout.LayoutParams params = fixImageViewSize(entity.width, entity.height);
            final ImageView imageView = new ImageView(getContext());
            imageView.setLayoutParams(params);
            Glide.with(mActivity).load(NetUtils.urlString(entity.url, imageView)).into(imageView);
            lyProductDetailPics.addView(imageView, params);
        }
        lyProductDetailPics.requestLayout();
    }

    // Scales the image to the screen width, keeping its aspect ratio
    private LinearLayout.LayoutParams fixImageViewSize(int url_w, int url_h) {
        LinearLayout.LayoutParams params;
        // A zero width or height leaves both dimensions as wrap content, which also keeps the
        // division below from dividing by zero.
        if (url_w == 0 || url_h == 0) {
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        } else {
            int base_w = BaseApplication.width;
            // For BaseApplication.width 1080 and a 600x400 image, base_h = round(1080 * 400 / 600)
            // = 720.
            int base_h = Math.round((base_w * url_h * 1f) / url_w);
            params = new LinearLayout.LayoutParams(base_w, base_h);
        }
        return params;
    }

}
