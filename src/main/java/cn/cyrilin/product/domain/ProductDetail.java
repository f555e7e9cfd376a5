/*
 * Models one product's detail data as a Serializable tree of public fields: core info, prices,
 * pictures, materials, process steps, promotions, an artisan profile, comment counts and a paged
 * service guarantee list. Nested entity classes hold the sub-objects. Promotion is the item type
 * of the promotion adapters, and serviceGuaranteeGroupEntry.ResultItem is the row type of
 * ServiceGuaranteeListAdapter. productConfig reuses ProductCikaResponse.ProductCikaData, and the
 * two helpers that read it fall back to no card support and a limit of 1 when it is absent.
 * isMeirong combines category, serviceSex and serviceMode into one test.
 */
package cn.cyrilin.product.domain;

import android.text.TextUtils;

import cn.cyrilin.model.ServiceAddress;
import cn.cyrilin.order.model.CommentSatisfactionVane;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductDetail implements Serializable {
    /**
     * serviceMode holds one of these two values, and isMeirong returns false whenever serviceMode
     * equals SERVICE_MODE_一对多, which is 1.
     */
    public static final int SERVICE_MODE_普通 = 0;
    public static final int SERVICE_MODE_一对多 = 1;

    public String productId;
    public String productName;
    public String desc;
    public String favNumInfo;
    public boolean showRemark;
    public String serviceModeValue;
    // 服务时长
    public String keepTime;
    public String productStatus;
    public String productStatusDesc;
    public String promotionName;
    public String promotionPic;

    public List<String> pics;

    public List<String> largePics; // 项目配图
    public double price;

    public double marketPrice;

    public String bodyParts; // 肢体部位

    public String effect; // 适用效果

    public String fitPeople; // 适用人群

    public String matterAttent; // 注意事项

    public String workTime;

    public List<MaterialEntity> materials;

    public ProductExtInfoMultipleEntity productExtInfoMultiple; // 您参与的活动

    public int likeNum; // 点赞数

    public String category; // 项目所关联的策略类标签

    public String secToken;

    public boolean seckill;

    public boolean canBooking; // 状态校验

    public boolean artisanVisit;

    public boolean customerVisit;

    public double customerVisitPrice;

    public List<Promotion> promotions; // 活动标签

    public boolean yiMei;

    public boolean delayedReserve;
    @Deprecated
    public List<String> descTag; // 防伪保证等

    @Deprecated
    public String activeTagSubtitle;

    public ActiveTag activeTag;

    public ProductCommentEntity productComment;

    public int processCount;

    public ArrayList<ProcessesEntity> processes;

    public serviceGuaranteeGroupEntry serviceGuaranteeGroup;

    /**
     * Shares its type with ProductCikaResponse's payload. When it is null, card purchase counts as
     * off and the purchase limit is 1.
     */
    public ProductCikaResponse.ProductCikaData productConfig;

    public int serviceMode; // SERVICE_MODE_普通 / SERVICE_MODE_一对多

    public int serviceSex;

    public ArtisanEntity artisan;

    public boolean showRecommend;

    public boolean showTimeInfo;

    public class MaterialEntity implements Serializable {
        public String picUrl;
        public String brandName;
        public String materialName;
        public String productArea;
        public String materialDesc;
        public String detailUrl;
    }

    public static class ProductExtInfoMultipleEntity implements Serializable {
        public int id;
        public String productId;
        public String serviceTime;
        public String address;
        public long latitude;
        public long longitude;
        public String serviceEndTime;
        public String serviceStartTime;
        public String addressId;
        public int limitNums;
        public int applyNums;
        public int lockNums;
        public int lowerNums;
        public String icon;
        public String applyStatusValue;
        public String status;
        public int serviceEndTimeIndex;
        public int serviceStartTimeIndex;
        public String applyEndTime;
    }

    //工序
    public static class ProcessesEntity implements Serializable {
        public String processName;
        public String processDesc;
        public String processSeq;
        public String processTime;
        public String picUrl;
    }

    /**
     * 评价数据格式
     */
    public static class ProductCommentEntity implements Serializable {
        /**
         * 评价总数量（含追评）
         */
        public int amount;
        /**
         * 好评数量
         */
        public int goodCount;
        /**
         * 中评数量
         */
        public int normalCount;
        /**
         * 差评数量
         */
        public int badCount;
        /**
         * 带图评论数量
         */
        public int excitedCount;
    }

    public static class ArtisanEntity implements Serializable {
        public String artisanId;
        public String name;
        public String desc;

        public int artisanLevel; // 类型value

        public String artisanLevelValue;

        public int artisanType; // 类型value

        public String artisanTypeDesc; // 类型desc

        public int artisanGlory; // 光荣称号类型value

        public int starType; // 数据显示类型

        public int starRate; // 好评率
        public String avatar;
        public int reviews;

        public boolean s;

        public boolean v;

        public boolean q;

        public double serviceTimes;
        public double scoreSkill;
        public double scoreCommunication;
        public double scorePunctuality;
        public double avePrice;
        public int good;
        public int normal;
        public int bad;
        public int excited;
        public String satisfaction;
        public CommentSatisfactionVane satisfactionVane;
        public String city;
        public List<String> serviceRange;

        // 服务中关联店铺数据
        public ServiceAddress store;

        public String imUserId; // IM服务ID

        public int imUserType; // IM用户类型
    }

    /**
     * Paging wrapper around the guarantee items. hasNextPage, currentPage, totalPages, pageSize
     * and totalNums describe the page, resultList holds its entries, and detailUrl is a separate
     * link.
     */
    public static class serviceGuaranteeGroupEntry implements Serializable {
        public boolean hasNextPage;
        public String detailUrl;
        public int currentPage;
        public int totalNums;
        public int totalPages;
        public int pageSize;

        public List<ResultItem> resultList;

        /**
         * Each item becomes one row in ServiceGuaranteeListAdapter: title and content fill two
         * text views, and icon is loaded as a 20 dp image left of the title.
         */
        public static class ResultItem implements Serializable {

            public int id;
            public String icon;
            public String title;
            public String content;
        }

    }

    /**
     * Returns productConfig.openCika, or false when no config is present, so callers need no null
     * check of their own.
     */
    public boolean isSupportCika() {
        if (productConfig == null) {
            return false;
        }

        return productConfig.openCika;
    }

    /**
     * Static so it can be called with a null product. A null product, a null config or openCika
     * false each give 1. Example: openCika true with maxPurchaseAmount 5 gives 5, while openCika
     * false with the same 5 gives 1.
     */
    public static int getMaxPurchaseAmount(ProductDetail productNew) {
        if (productNew == null || productNew.productConfig == null ||
                !productNew.isSupportCika()) {
            return 1;
        }
        return productNew.productConfig.maxPurchaseAmount;
    }

    /**
     * && binds tighter than ||, so the test reads as (category equals tag_mei_rong or serviceSex
     * is 1) and serviceMode is not SERVICE_MODE_一对多. Example: category tag_mei_rong with
     * serviceMode 0 gives true, and serviceSex 1 with serviceMode 1 gives false. A null or empty
     * category with serviceSex 0 gives false, and contentEquals is never called on null.
     */
    public boolean isMeirong() {
        return (!TextUtils.isEmpty(category)
                && category.contentEquals("tag_mei_rong")
                || serviceSex == 1) && serviceMode != SERVICE_MODE_一对多;
    }

    public class ProductConfig implements Serializable {
        public int maxPurchaseAmount = 1;

        public boolean openCika = false;
    }

    public static class ActiveTag implements Serializable {
        public String desc;
        public String openUrl;
    }

    /**
     * Inherits desc and openUrl from ActiveTag. The promotion adapters bind tag and desc to views,
     * and the dialog adapter shows an arrow only when openUrl is non-empty.
     */
    public static class Promotion extends ActiveTag implements Serializable {
        public String tag;
        public String color;
        public boolean forCika; //   针对卡片活动
    }

    public double promotionPrice;

}
