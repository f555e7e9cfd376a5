/*
 * Orders the widgets of a page's layout by ascending sort id and includes a console demo of that
 * ordering. sortWidgets reads the widget list from the page's layout, sorts that list in place
 * with a comparator on getSortId, and returns the same list object, or null when there is no
 * layout or no list. main parses a sample home-page response into a HomeResponse with Gson, using
 * LayoutJsonDeserializer for the Layout type. It then logs the sort ids three times: as parsed,
 * after sorting, and after writing the sorted list back into the layout. dumpSorts is the shared
 * logging helper for those three dumps.
 */
package cn.cyrilin.home.model;

import cn.cyrilin.base.utils.LogUtils;
import cn.cyrilin.base.utils.StringUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvazo.widget.Page;
import com.renvazo.widget.Widget;
import com.renvazo.widget.layout.Layout;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * <p>Order widgets by their sort id.</p>
 */
public class HomeWidgetSorter {
    /**
     * Returns the page's widgets ordered by ascending sort id, or null when the page has no layout
     * or the layout has no widget list. The page itself must not be null, because getLayout is
     * called on it without a check. The list is sorted in place and that same list object is
     * returned, so a caller holding the layout's list sees the order that getWidgets handed out
     * change. No copy is made here.
     */
    public static List<Widget> sortWidgets(Page page) {
        // Starts as null so that each early return below reports "nothing to sort" as a null
        // result, not as an empty list.
        List<Widget> widgets = null;
        // Kept in a local only for the null test; a page without a layout has no widgets to order.
        final Layout layout = page.getLayout();
        if(layout == null) {
            // widgets is still null at this point, so this return yields null.
            return widgets;
        }

        // Reads the widget list through the page again, not through the local layout. This assumes
        // getLayout returns the same object both times.
        widgets = page.getLayout().getWidgets();
        // An empty but non-null list falls through to the sort, which leaves it unchanged and
        // returns it as it is.
        if(widgets == null) {
            return widgets;
        }

        // Collections.sort is a stable sort, so widgets whose sort ids compare equal keep their
        // input order. In the sample in main, the ids arrive as 1..10, 10, 7. They come out as
        // 1..6, 7, 7, 8, 9, 10, 10, and the trailing sortId 7 widget lands right after the first
        // one.
        Collections.sort(widgets, new Comparator<Widget>() {
            @Override
            public int compare(Widget lhs, Widget rhs) {
                // Zero means "equal", and it is the fallback for every case the subtraction below
                // does not handle.
                int result = 0;
                // A null entry on either side compares equal to its partner, so null widgets are
                // not moved on their own account and stay wherever the stable sort leaves them
                // relative to equal neighbours.
                if(lhs == null || rhs == null)
                    return result;

                // Subtraction gives the sign the sort needs. For lhs=3 and rhs=7 the result is -4,
                // so 3 sorts first. For 10 against 10 it is 0, so their order is kept.
                try {
                    result = lhs.getSortId() - rhs.getSortId();
                } catch (Exception e) {
                    // If getSortId throws, only the message is logged and result stays 0. That
                    // pair is then treated as equal instead of ending the whole sort with an
                    // exception.
                    LogUtils.e(e.getMessage());
                }

                // Holds the subtraction result, or 0 after a null entry or a caught exception.
                return  result;
            }
        });
        // The same list object that was read from the layout, now in ascending sort-id order.
        return widgets;
    }

    /**
     * Demo entry point: it parses a fixed sample response, sorts its widgets and logs each
     * widget's sort id before and after sorting. It takes no arguments and writes output only
     * through LogUtils.
     */
    public static void main(String[] args) {
        // Sample response: a success flag and a data page whose layout holds a widgets array.
        // Those widgets carry sortIds 1 through 10, then a second entry with sortId 10 and a final
        // entry with sortId 7. That gives the sort both an out-of-order item and duplicate keys to
        // handle. One duplicate entry has no data block at all, so parsing must cope with a widget
        // missing that field.
        String str = "{\n" +
                "  \"data\": {\n" +
                "    \"layout\": {\n" +
                "      \"name\": \"page_global_layout\",\n" +
                "      \"type\": \"LinearLayout\",\n" +
                "      \"widgets\": [{\n" +
                "        \"data\": {\n" +
                "          \"contents\": [{\n" +
                "            \"imageUrl\": \"/upload/20160201/home_banner_1.jpg\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":4,\\\"pageName\\\":\\\"HTML\\\",\\\"data\\\":{\\\"url1\\\":\\\"http://www.stg.shop.example/active/newyear/newyear.html\\\"}}\"\n" +
                "          }, {\n" +
                "            \"imageUrl\": \"/upload/20160201/home_banner_1.jpg\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":4,\\\"pageName\\\":\\\"HTML\\\",\\\"data\\\":{\\\"url1\\\":\\\"http://www.stg.shop.example/active/newyear/newyear.html\\\"}}\"\n" +
                "          }, {\n" +
                "            \"imageUrl\": \"/upload/20160201/home_banner_2.jpg\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":4,\\\"pageName\\\":\\\"HTML\\\",\\\"data\\\":{\\\"url1\\\":\\\"http://www.stg.shop.example/active/newyear/recharge.html\\\"}}\"\n" +
                "          }, {\n" +
                "            \"imageUrl\": \"/upload/20160201/home_banner_2.jpg\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":4,\\\"pageName\\\":\\\"HTML\\\",\\\"data\\\":{\\\"url1\\\":\\\"http://www.stg.shop.example/active/newyear/recharge.html\\\"}}\"\n" +
                "          }]\n" +
                "        },\n" +
                "        \"dataFeederId\": \"carousel-data-feeder\",\n" +
                "        \"defaultParams\": {\n" +
                "          \"isDraft\": \"false\",\n" +
                "          \"widgetId\": \"13\"\n" +
                "        },\n" +
                "        \"name\": \"carousel\",\n" +
                "        \"preview\": true,\n" +
                "        \"sortId\": 1,\n" +
                "        \"title\": \"轮播图\",\n" +
                "        \"type\": 0,\n" +
                "        \"widgetId\": 13\n" +
                "      }, {\n" +
                "        \"data\": {\n" +
                "          \"backGroundImage\": \"/upload/20160121/879239334bd94036a955137fecb4f436.png\",\n" +
                "          \"contents\": [{\n" +
                "            \"categoryName\": \"充值\",\n" +
                "            \"imageUrl\": \"/upload/20160123/icon_chong_zhi.gif\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":10,\\\"pageName\\\":\\\"我的余额充值卡\\\",\\\"data\\\":{}}\",\n" +
                "            \"categoryType\": \"tag_chong_zhi\",\n" +
                "            \"categoryDesc\": \"冲1000送100\",\n" +
                "            \"cornerImageUrl\": \"/upload/20160203/icon_privilege_give_300.png\"\n" +
                "          }, {\n" +
                "            \"categoryName\": \"美甲多多\",\n" +
                "            \"imageUrl\": \"/upload/20160123/icon_mei_jia.gif\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":9,\\\"pageName\\\":\\\"项目列表\\\",\\\"data\\\":{\\\"artisanType\\\":1}}\",\n" +
                "            \"categoryType\": \"tag_mei_jia\",\n" +
                "            \"categoryDesc\": \"美甲有礼副标题\",\n" +
                "            \"cornerImageUrl\": \"/upload/20160203/icon_privilege_give_300.png\"\n" +
                "          }, {\n" +
                "            \"categoryName\": \"美容多多\",\n" +
                "            \"imageUrl\": \"/upload/20160123/icon_mei_rong.gif\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":4,\\\"pageName\\\":\\\"HTML\\\",\\\"data\\\":{\\\"url1\\\":\\\"http://www.stg.shop.example/active/newyear/newyear.html\\\"}}\",\n" +
                "            \"categoryType\": \"tag_mei_rong\",\n" +
                "            \"categoryDesc\": \"美容有礼副标题\",\n" +
                "            \"cornerImageUrl\": \"/upload/20160203/icon_privilege_give_300.png\"\n" +
                "          }, {\n" +
                "            \"categoryName\": \"美睫好好\",\n" +
                "            \"imageUrl\": \"/upload/20160123/icon_mei_jie.gif\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":4,\\\"pageName\\\":\\\"HTML\\\",\\\"data\\\":{\\\"url1\\\":\\\"http://www.stg.shop.example/active/newyear/newyear.html\\\"}}\",\n" +
                "            \"categoryType\": \"tag_mei_jie\",\n" +
                "            \"categoryDesc\": \"美睫有礼副标题\",\n" +
                "            \"cornerImageUrl\": \"/upload/20160203/icon_privilege_give_300.png\"\n" +
                "          }, {\n" +
                "            \"categoryName\": \"造型啊啊\",\n" +
                "            \"imageUrl\": \"/upload/20160123/icon_mei_zhuang.gif\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":4,\\\"pageName\\\":\\\"HTML\\\",\\\"data\\\":{\\\"url1\\\":\\\"http://www.stg.shop.example/active/newyear/newyear.html\\\"}}\",\n" +
                "            \"categoryType\": \"tag_zao_xing\",\n" +
                "            \"categoryDesc\": \"造型有礼副标题\",\n" +
                "            \"cornerImageUrl\": \"/upload/20160203/icon_privilege_give_300.png\"\n" +
                "          }, {\n" +
                "            \"categoryName\": \"美发磊大\",\n" +
                "            \"imageUrl\": \"/upload/20160123/icon_mei_fa.gif\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":4,\\\"pageName\\\":\\\"HTML\\\",\\\"data\\\":{\\\"url1\\\":\\\"http://www.stg.shop.example/active/newyear/newyear.html\\\"}}\",\n" +
                "            \"categoryType\": \"tag_mei_fa\",\n" +
                "            \"categoryDesc\": \"美发有礼副标题\",\n" +
                "            \"cornerImageUrl\": \"/upload/20160203/icon_privilege_give_300.png\"\n" +
                "          }, {\n" +
                "            \"categoryName\": \"健身五五\",\n" +
                "            \"imageUrl\": \"/upload/20160123/icon_jian_shen.gif\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":4,\\\"pageName\\\":\\\"HTML\\\",\\\"data\\\":{\\\"url1\\\":\\\"http://www.stg.shop.example/active/newyear/newyear.html\\\"}}\",\n" +
                "            \"categoryType\": \"tag_jian_shen\",\n" +
                "            \"categoryDesc\": \"健身有礼副标题\",\n" +
                "            \"cornerImageUrl\": \"/upload/20160203/icon_privilege_give_300.png\"\n" +
                "          }, {\n" +
                "            \"categoryName\": \"大礼包\",\n" +
                "            \"imageUrl\": \"/upload/20160123/icon_hong_bao.gif\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":4,\\\"pageName\\\":\\\"HTML\\\",\\\"data\\\":{\\\"url1\\\":\\\"http://www.shop.example/mobile/build/app/red/index.html\\\"}}\",\n" +
                "            \"categoryType\": \"tag_da_li_bao\",\n" +
                "            \"categoryDesc\": \"分享有礼\",\n" +
                "            \"cornerImageUrl\": \"/upload/20160203/icon_privilege_give_300.png\"\n" +
                "          }]\n" +
                "        },\n" +
                "        \"dataFeederId\": \"assemble-data-feeder\",\n" +
                "        \"defaultParams\": {\n" +
                "          \"isDraft\": \"false\",\n" +
                "          \"widgetId\": \"14\"\n" +
                "        },\n" +
                "        \"name\": \"assemble\",\n" +
                "        \"preview\": true,\n" +
                "        \"sortId\": 2,\n" +
                "        \"title\": \"快捷入口\",\n" +
                "        \"type\": 1,\n" +
                "        \"widgetId\": 14\n" +
                "      }, {\n" +
                "        \"data\": {\n" +
                "          \"contents\": [{\n" +
                "            \"desc\": \"冲1000送100，你怎么不理我了，讨厌学习笔记！\",\n" +
                "            \"imageUrl\": \"/upload/20160122/cee22ddf38004eefb8421689e6d647cb.png\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":4,\\\"pageName\\\":\\\"HTML\\\",\\\"data\\\":{\\\"url1\\\":\\\"http://www.stg.shop.example/active/newyear/newyear.html\\\"}}\",\n" +
                "            \"tagText\": \"新加的\"\n" +
                "          }, {\n" +
                "            \"desc\": \"2015年·白富美的钱去哪儿了你好我好大家好？\",\n" +
                "            \"imageUrl\": \"/upload/20160122/cee22ddf38004eefb8421689e6d647cb.png\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":4,\\\"pageName\\\":\\\"HTML\\\",\\\"data\\\":{\\\"url1\\\":\\\"http://www.stg.shop.example/active/meiye/index.html\\\"}}\",\n" +
                "            \"tagText\": \"新手上路\"\n" +
                "          }, {\n" +
                "            \"desc\": \"1元抢香奈儿火爆进行中，快抢→快抢→快抢→快抢→\",\n" +
                "            \"imageUrl\": \"/upload/20160122/cee22ddf38004eefb8421689e6d647cb.png\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":4,\\\"pageName\\\":\\\"HTML\\\",\\\"data\\\":{\\\"url1\\\":\\\"http://www.stg.shop.example/active/newyear/newyear.html\\\"}}\",\n" +
                "            \"tagText\": \"新手上路\"\n" +
                "          }, {\n" +
                "            \"desc\": \"1500款新年红美甲火热预约中热预约中热预约中！\",\n" +
                "            \"imageUrl\": \"/upload/20160122/cee22ddf38004eefb8421689e6d647cb.png\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":0,\\\"pageName\\\":\\\"项目列表\\\",\\\"data\\\":{\\\"artisanType\\\":1}}\",\n" +
                "            \"tagText\": \"三天特价\"\n" +
                "          }]\n" +
                "        },\n" +
                "        \"dataFeederId\": \"headline-data-feeder\",\n" +
                "        \"defaultParams\": {\n" +
                "          \"isDraft\": \"false\",\n" +
                "          \"widgetId\": \"15\"\n" +
                "        },\n" +
                "        \"name\": \"headline\",\n" +
                "        \"preview\": true,\n" +
                "        \"sortId\": 3,\n" +
                "        \"title\": \"头条\",\n" +
                "        \"type\": 2,\n" +
                "        \"widgetId\": 15\n" +
                "      }, {\n" +
                "        \"data\": {\n" +
                "          \"contents\": [{\n" +
                "            \"imageUrl\": \"/upload/20160201/home_new_only.jpg\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":4,\\\"pageName\\\":\\\"HTML\\\",\\\"data\\\":{\\\"url1\\\":\\\"http://www.stg.shop.example/active/newonly/html/newonly3.html\\\"}}\"\n" +
                "          }]\n" +
                "        },\n" +
                "        \"dataFeederId\": \"new-only-data-feeder\",\n" +
                "        \"defaultParams\": {\n" +
                "          \"isDraft\": \"false\",\n" +
                "          \"widgetId\": \"16\"\n" +
                "        },\n" +
                "        \"name\": \"newOnly\",\n" +
                "        \"preview\": true,\n" +
                "        \"sortId\": 4,\n" +
                "        \"title\": \"新人专享\",\n" +
                "        \"type\": 7,\n" +
                "        \"widgetId\": 16\n" +
                "      }, {\n" +
                "        \"data\": {\n" +
                "          \"contents\": [{\n" +
                "            \"imageUrl\": \"/upload/20160201/home_1_yuan_limited_sale.jpg\",\n" +
                "            \"countDown\": \"1455693669376\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":4,\\\"pageName\\\":\\\"HTML\\\",\\\"data\\\":{\\\"url1\\\":\\\"http://www.stg.shop.example/active/newyear/newyear.html\\\"}}\"\n" +
                "          }, {\n" +
                "            \"imageUrl\": \"/upload/20160203/home_value_selection.jpg\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":3,\\\"pageName\\\":\\\"手艺人详情\\\",\\\"data\\\":{\\\"artisanId\\\":\\\"95fce6d7e64b4d8198473d90d959d5d3\\\"}}\"\n" +
                "          }, {\n" +
                "            \"imageUrl\": \"/upload/20160203/home_value_selection.jpg\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":2,\\\"pageName\\\":\\\"手艺人列表\\\",\\\"data\\\":{\\\"type\\\":\\\"1\\\"}}\"\n" +
                "          }]\n" +
                "        },\n" +
                "        \"dataFeederId\": \"composition-data-feeder\",\n" +
                "        \"defaultParams\": {\n" +
                "          \"isDraft\": \"false\",\n" +
                "          \"widgetId\": \"17\"\n" +
                "        },\n" +
                "        \"name\": \"composition\",\n" +
                "        \"preview\": true,\n" +
                "        \"sortId\": 5,\n" +
                "        \"title\": \"1+2组合\",\n" +
                "        \"type\": 3,\n" +
                "        \"widgetId\": 17\n" +
                "      }, {\n" +
                "        \"data\": {\n" +
                "          \"contents\": [{\n" +
                "            \"artisanName\": \"小美小美小美小美小美小美小美小美小美\",\n" +
                "            \"artisanStar\": \"5\",\n" +
                "            \"imageUrl\": \"/upload/20160121/68281d1ca508482f858c15d079ec201b.png\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":3,\\\"pageName\\\":\\\"手艺人详情\\\",\\\"data\\\":{\\\"artisanId\\\":\\\"95fce6d7e64b4d8198473d90d959d5d3\\\"}}\",\n" +
                "            \"artisanTag\": \"章子怡御用章子怡御用章子怡御用章子怡御用\",\n" +
                "            \"artisanProfile\": \"/upload/20151012/659bbc78dc8d40c0971735c7d7ad6f0a.png\",\n" +
                "            \"artisanCategory\": \"美发师\"\n" +
                "          }, {\n" +
                "            \"imageUrl\": \"/upload/20160201/icon_artisan_around.jpg\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":2,\\\"pageName\\\":\\\"附近手艺人\\\",\\\"data\\\":{\\\"radius\\\":\\\"10\\\"}}\"\n" +
                "          }],\n" +
                "          \"jumpUrl\": \"hljclient://page?jsonData={\\\"type\\\":2,\\\"pageName\\\":\\\"手艺人列表\\\",\\\"data\\\":{\\\"type\\\":\\\"1\\\"}}\"\n" +
                "        },\n" +
                "        \"dataFeederId\": \"daily-excellent-shop-data-feeder\",\n" +
                "        \"defaultParams\": {\n" +
                "          \"isDraft\": \"false\",\n" +
                "          \"widgetId\": \"18\"\n" +
                "        },\n" +
                "        \"name\": \"dailyExcellentShop\",\n" +
                "        \"preview\": true,\n" +
                "        \"sortId\": 6,\n" +
                "        \"title\": \"每日好店\",\n" +
                "        \"type\": 4,\n" +
                "        \"widgetId\": 18\n" +
                "      }, {\n" +
                "        \"data\": {\n" +
                "          \"contents\": [{\n" +
                "            \"imageUrl\": \"/upload/20160201/home_ad_banner_1.jpg\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":4,\\\"pageName\\\":\\\"HTML\\\",\\\"data\\\":{\\\"url1\\\":\\\"http://www.shop.example/mobile/build/app/product/index.html?product_id=da1a4119cb7e4a7ab2659f293c97291c&from=singlemessage&isappinstalled=1\\\",\\\"imgType\\\":\\\"tag_mei_shu\\\",\\\"filterType\\\":\\\"6,7,8,9\\\"}}\"\n" +
                "          }, {\n" +
                "            \"imageUrl\": \"/upload/20160201/home_ad_banner_1.jpg\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":4,\\\"pageName\\\":\\\"HTML\\\",\\\"data\\\":{\\\"url1\\\":\\\"http://www.shop.example/mobile/build/app/product/index.html?product_id=da1a4119cb7e4a7ab2659f293c97291c&from=singlemessage&isappinstalled=1\\\",\\\"imgType\\\":\\\"tag_mei_shu\\\",\\\"filterType\\\":\\\"6,7,8,9\\\"}}\"\n" +
                "          }, {\n" +
                "            \"imageUrl\": \"/upload/20160201/home_ad_banner_2.jpg\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":4,\\\"pageName\\\":\\\"HTML\\\",\\\"data\\\":{\\\"url1\\\":\\\"http://www.stg.shop.example/mobile/build/app/gyz/view/index.html?city=110100&from_type=app\\\",\\\"imgType\\\":\\\"tag_mei_shu\\\",\\\"filterType\\\":\\\"6,7,8,9\\\"}}\"\n" +
                "          }, {\n" +
                "            \"imageUrl\": \"/upload/20160201/home_ad_banner_1.jpg\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":4,\\\"pageName\\\":\\\"HTML\\\",\\\"data\\\":{\\\"url1\\\":\\\"http://www.shop.example/mobile/build/app/product/index.html?product_id=da1a4119cb7e4a7ab2659f293c97291c&from=singlemessage&isappinstalled=1\\\",\\\"imgType\\\":\\\"tag_mei_shu\\\",\\\"filterType\\\":\\\"6,7,8,9\\\"}}\"\n" +
                "          }]\n" +
                "        },\n" +
                "        \"dataFeederId\": \"single-data-feeder\",\n" +
                "        \"defaultParams\": {\n" +
                "          \"isDraft\": \"false\",\n" +
                "          \"widgetId\": \"19\"\n" +
                "        },\n" +
                "        \"name\": \"single\",\n" +
                "        \"preview\": true,\n" +
                "        \"sortId\": 7,\n" +
                "        \"title\": \"广告banner\",\n" +
                "        \"type\": 5,\n" +
                "        \"widgetId\": 19\n" +
                "      }, {\n" +
                "        \"data\": {\n" +
                "          \"backGroundImage\": \"/upload/20160203/column_bg_1.jpg\",\n" +
                "          \"contents\": [{\n" +
                "            \"storePrice\": \"500\",\n" +
                "            \"price\": \"199\",\n" +
                "            \"imageUrl\": \"/upload/20150122/5d1dd02d7f4f4f38b56010eba48e7480.png\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":1,\\\"pageName\\\":\\\"项目详情\\\",\\\"data\\\":{\\\"productId\\\":\\\"ecd8ee48b3cf4849a851dcf56ebb0e35\\\"}}\",\n" +
                "            \"productCategory\": \"美发\",\n" +
                "            \"productName\": \"动人发型加教授\"\n" +
                "          }, {\n" +
                "            \"storePrice\": \"750\",\n" +
                "            \"price\": \"555\",\n" +
                "            \"imageUrl\": \"/upload/20150425/5850fa54c56845bebf00520cf6f57480.png\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":1,\\\"pageName\\\":\\\"项目详情\\\",\\\"data\\\":{\\\"productId\\\":\\\"01a6b8b7868846a4a02f332e5ad8a267\\\"}}\",\n" +
                "            \"productCategory\": \"美容\",\n" +
                "            \"productName\": \"雪肤美颜专业护理\",\n" +
                "            \"cornerImageUrl\": \"/upload/20160123/icon_img_hot_recommend.png\"\n" +
                "          }, {\n" +
                "            \"storePrice\": \"228\",\n" +
                "            \"price\": \"118\",\n" +
                "            \"imageUrl\": \"/upload/20150103/09183942f9354cc68d06772517351480.png\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":1,\\\"pageName\\\":\\\"项目详情\\\",\\\"data\\\":{\\\"productId\\\":\\\"3667ef9fbc4e48d9b14f38ca59e202a0\\\"}}\",\n" +
                "            \"productCategory\": \"美甲\",\n" +
                "            \"productName\": \"个性美甲上新亮片渐变\"\n" +
                "          }],\n" +
                "          \"jumpUrl\": \"hljclient://page?jsonData={\\\"type\\\":0,\\\"pageName\\\":\\\"项目列表\\\",\\\"data\\\":{\\\"artisanType\\\":2}}\",\n" +
                "          \"titleImage\": \"/upload/20160203/tag_daily_new.png\"\n" +
                "        },\n" +
                "        \"dataFeederId\": \"daily-new-data-feeder\",\n" +
                "        \"defaultParams\": {},\n" +
                "        \"preview\": false,\n" +
                "        \"sortId\": 8,\n" +
                "        \"type\": 6,\n" +
                "        \"widgetId\": 20\n" +
                "      }, {\n" +
                "        \"data\": {\n" +
                "          \"contents\": [{\n" +
                "            \"storePrice\": \"250\",\n" +
                "            \"price\": \"200\",\n" +
                "            \"imageUrl\": \"/upload/20150410/572baa61b44a428989cb923d23cf3480.jpg\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":1,\\\"pageName\\\":\\\"项目详情\\\",\\\"data\\\":{\\\"productId\\\":\\\"2be6eb10fac1468ca8fcff764d4886da\\\"}}\",\n" +
                "            \"productName\": \"补水护理套餐\"\n" +
                "          }, {\n" +
                "            \"storePrice\": \"220\",\n" +
                "            \"price\": \"118\",\n" +
                "            \"imageUrl\": \"/upload/product/fea5e776fbcc46b88b43da3459642ef0.jpg\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":1,\\\"pageName\\\":\\\"项目详情\\\",\\\"data\\\":a{\\\"productId\\\":\\\"7d5f9107f5b040819fd55160e31ffbf5\\\"}}\",\n" +
                "            \"productName\": \"清澈之甲\",\n" +
                "            \"cornerImageUrl\": \"/upload/20160123/icon_img_hot_recommend.png\"\n" +
                "          }, {\n" +
                "            \"storePrice\": \"58000\",\n" +
                "            \"price\": \"6000\",\n" +
                "            \"imageUrl\": \"upload/20140827/e58eec60dff1485aa0ddcebfa86834f2.jpg\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":1,\\\"pageName\\\":\\\"项目详情\\\",\\\"data\\\":{\\\"productId\\\":\\\"00155caa83be4750ab595868b927345a\\\"}}\",\n" +
                "            \"productName\": \"雪肤美颜护理哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈哈\",\n" +
                "            \"cornerImageUrl\": \"/upload/20160123/icon_img_daily_sail.png\"\n" +
                "          }, {\n" +
                "            \"storePrice\": \"780\",\n" +
                "            \"price\": \"288\",\n" +
                "            \"imageUrl\": \"upload/20150424/f44f295cd65f43feb6f7ff291547e480.png\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":1,\\\"pageName\\\":\\\"项目详情\\\",\\\"data\\\":{\\\"productId\\\":\\\"b20cfda10ee44854922916f891d04ed7\\\"}}\",\n" +
                "            \"productName\": \" \",\n" +
                "            \"cornerImageUrl\": \"/upload/20160123/icon_img_daily_sail.png\"\n" +
                "          }, {\n" +
                "            \"storePrice\": \"780\",\n" +
                "            \"price\": \"288\",\n" +
                "            \"imageUrl\": \"/upload/20150418/77dcb5d984994f1e8e2098d532271480.jpg\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":1,\\\"pageName\\\":\\\"项目详情\\\",\\\"data\\\":{\\\"productId\\\":\\\"b20cfda10ee44854922916f891d04ed7\\\"}}\",\n" +
                "            \"productName\": \"水和柔肤补水\",\n" +
                "            \"cornerImageUrl\": \"/upload/20160123/icon_img_daily_sail.png\"\n" +
                "          }],\n" +
                "          \"jumpUrl\": \"hljclient://page?jsonData={\\\"type\\\":0,\\\"pageName\\\":\\\"项目列表\\\",\\\"data\\\":{\\\"artisanType\\\":3}}\",\n" +
                "          \"titleImage\": \"/upload/20160203/tag_beauty_hot.png\"\n" +
                "        },\n" +
                "        \"dataFeederId\": \"hot-zone-data-feeder\",\n" +
                "        \"defaultParams\": {},\n" +
                "        \"preview\": false,\n" +
                "        \"sortId\": 9,\n" +
                "        \"type\": 6,\n" +
                "        \"widgetId\": 21\n" +
                "      }, {\n" +
                "        \"data\": {\n" +
                "          \"contents\": [{\n" +
                "            \"storePrice\": \"300\",\n" +
                "            \"price\": \"138\",\n" +
                "            \"imageUrl\": \"/upload/product/52684b4e64b647c392297bfd4c0b61fa.jpg\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":1,\\\"pageName\\\":\\\"项目详情\\\",\\\"data\\\":{\\\"productId\\\":\\\"c9e20b670e43456f9f1be6515401a9bb\\\"}}\",\n" +
                "            \"productName\": \"黑夜的星\"\n" +
                "          }, {\n" +
                "            \"storePrice\": \"256\",\n" +
                "            \"price\": \"128\",\n" +
                "            \"imageUrl\": \"/upload/product/e93ed79684a34a289740b63396b8064b.jpg\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":1,\\\"pageName\\\":\\\"项目详情\\\",\\\"data\\\":{\\\"productId\\\":\\\"f3bbd7ee38b14264803d1841087f05b6\\\"}}\",\n" +
                "            \"productName\": \"黑色金珠\"\n" +
                "          }, {\n" +
                "            \"storePrice\": \"220\",\n" +
                "            \"price\": \"118\",\n" +
                "            \"imageUrl\": \"/upload/product/fea5e776fbcc46b88b43da3459642ef0.jpg\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":1,\\\"pageName\\\":\\\"项目详情\\\",\\\"data\\\":{\\\"productId\\\":\\\"7d5f9107f5b040819fd55160e31ffbf5\\\"}}\",\n" +
                "            \"productName\": \"清澈之甲\",\n" +
                "            \"cornerImageUrl\": \"/upload/20160123/icon_img_hot_recommend.png\"\n" +
                "          }],\n" +
                "          \"jumpUrl\": \"hljclient://page?jsonData={\\\"type\\\":0,\\\"pageName\\\":\\\"项目列表\\\",\\\"data\\\":{\\\"artisanType\\\":1}}\",\n" +
                "          \"titleImage\": \"/upload/20160203/tag_nail_hot.png\"\n" +
                "        },\n" +
                "        \"dataFeederId\": \"nail-hot-data-feeder\",\n" +
                "        \"defaultParams\": {},\n" +
                "        \"preview\": false,\n" +
                "        \"sortId\": 10,\n" +
                "        \"type\": 8,\n" +
                "        \"widgetId\": 22\n" +
                "      }, {\n" +
                "        \"dataFeederId\": \"nail-hot-data-feeder\",\n" +
                "        \"defaultParams\": {},\n" +
                "        \"preview\": false,\n" +
                "        \"sortId\": 10,\n" +
                "        \"type\": 8,\n" +
                "        \"widgetId\": 22\n" +
                "      }, {\n" +
                "        \"data\": {\n" +
                "          \"contents\": [{\n" +
                "            \"imageUrl\": \"/upload/20160201/home_ad_banner_1.jpg\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":4,\\\"pageName\\\":\\\"HTML\\\",\\\"data\\\":{\\\"url1\\\":\\\"http://www.shop.example/mobile/build/app/product/index.html?product_id=da1a4119cb7e4a7ab2659f293c97291c&from=singlemessage&isappinstalled=1\\\",\\\"imgType\\\":\\\"tag_mei_shu\\\",\\\"filterType\\\":\\\"6,7,8,9\\\"}}\"\n" +
                "          }, {\n" +
                "            \"imageUrl\": \"/upload/20160201/home_ad_banner_1.jpg\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":4,\\\"pageName\\\":\\\"HTML\\\",\\\"data\\\":{\\\"url1\\\":\\\"http://www.shop.example/mobile/build/app/product/index.html?product_id=da1a4119cb7e4a7ab2659f293c97291c&from=singlemessage&isappinstalled=1\\\",\\\"imgType\\\":\\\"tag_mei_shu\\\",\\\"filterType\\\":\\\"6,7,8,9\\\"}}\"\n" +
                "          }, {\n" +
                "            \"imageUrl\": \"/upload/20160201/home_ad_banner_2.jpg\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":4,\\\"pageName\\\":\\\"HTML\\\",\\\"data\\\":{\\\"url1\\\":\\\"http://www.stg.shop.example/mobile/build/app/gyz/view/index.html?city=110100&from_type=app\\\",\\\"imgType\\\":\\\"tag_mei_shu\\\",\\\"filterType\\\":\\\"6,7,8,9\\\"}}\"\n" +
                "          }, {\n" +
                "            \"imageUrl\": \"/upload/20160201/home_ad_banner_1.jpg\",\n" +
                "            \"openUrl\": \"hljclient://page?jsonData={\\\"type\\\":4,\\\"pageName\\\":\\\"HTML\\\",\\\"data\\\":{\\\"url1\\\":\\\"http://www.shop.example/mobile/build/app/product/index.html?product_id=da1a4119cb7e4a7ab2659f293c97291c&from=singlemessage&isappinstalled=1\\\",\\\"imgType\\\":\\\"tag_mei_shu\\\",\\\"filterType\\\":\\\"6,7,8,9\\\"}}\"\n" +
                "          }]\n" +
                "        },\n" +
                "        \"dataFeederId\": \"single-data-feeder\",\n" +
                "        \"defaultParams\": {\n" +
                "          \"isDraft\": \"false\",\n" +
                "          \"widgetId\": \"19\"\n" +
                "        },\n" +
                "        \"name\": \"single\",\n" +
                "        \"preview\": true,\n" +
                "        \"sortId\": 7,\n" +
                "        \"title\": \"广告banner\",\n" +
                "        \"type\": 5,\n" +
                "        \"widgetId\": 19\n" +
                "      }]\n" +
                "    },\n" +
                "    \"name\": \"hlj3.0indexpage\",\n" +
                "    \"pageId\": 1020,\n" +
                "    \"subTitle\": \"解放天下手艺人\",\n" +
                "    \"title\": \"小橙家3.0首页\"\n" +
                "  },\n" +
                "  \"requestId\": \"de9cadf5-ea3e-4ffc-8761-96dcd8e2f39a\",\n" +
                "  \"success\": true\n" +
                "}";


        // Gson is configured before parsing because the Layout type goes through a custom
        // deserializer and is not mapped field by field.
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Every Layout value in the JSON, here the one under data, is built by
        // LayoutJsonDeserializer. That deserializer is what turns the widgets array into the list
        // that sortWidgets later reads.
        gsonBuilder.registerTypeAdapter(Layout.class, new LayoutJsonDeserializer());
        // Makes Gson write null fields when it serializes. This demo only parses with this
        // instance.
        gsonBuilder.serializeNulls();
        // The Gson instance is built only after all builder settings are in place; settings added
        // after create() would not reach it.
        Gson gson =  gsonBuilder.create();

        // Stays null when the input string is empty, and that skips the whole demo below.
        HomeResponse homeResponse = null;
        // Skips parsing for a null or empty string, as StringUtil.isEmpty decides, so fromJson is
        // never given blank input.
        if(!StringUtil.isEmpty(str)) {
            // Maps the top-level success and data fields onto HomeResponse. data is passed to
            // sortWidgets as a Page and its layout is read through getLayout.
            homeResponse = gson.fromJson(str, HomeResponse.class);
        }

        // Continues only when parsing produced a response, the response reports success, and it
        // carries a page. Any one of these failing ends main silently.
        if(homeResponse != null && homeResponse.success && homeResponse.data != null) {
            // First dump: sort ids in parsed order, before any sorting. It reaches the widget list
            // without a null check, and dumpSorts needs a non-null list.
            dumpSorts(homeResponse.data.getLayout().getWidgets());

            // Sorts the same list the first dump printed. The result may be null if the page has
            // no layout or no widget list.
            List<Widget> widgets = HomeWidgetSorter.sortWidgets(homeResponse.data);
            // Second dump: sort ids after sorting, for example 1..7, 7, 8..10, 10 for the built-in
            // sample.
            dumpSorts(widgets);

            // Writes the result back only when there was a list to sort, so a null result never
            // replaces the layout's widgets.
            if(widgets != null) {
                // Stores the sorted list in the layout, so later readers of getWidgets get the
                // sorted order even if getWidgets had handed out a copy.
                homeResponse.data.getLayout().setWidgets(widgets);
                // Third dump: reads the list back through the layout to show that the sorted order
                // is what the layout now holds.
                dumpSorts(homeResponse.data.getLayout().getWidgets());
            }
        }
    }

    /**
     * Logs a separator line, then the sort id of each widget in list order, so successive dumps
     * can be told apart in the log. The list must not be null, and no entry may be null, because
     * the loop and getSortId are called without checks.
     */
    private static void dumpSorts(List<Widget> widgets) {
        // The separator marks where one dump ends and the next begins when several dumps run back
        // to back.
        LogUtils.i("===============");
        // Iterates in the list's current order, so the output shows exactly the order that the
        // sort or the layout produced.
        for(Widget w : widgets) {
            // Logs only the sort id, one line per widget; duplicate ids appear once for each
            // widget that has them.
            LogUtils.i(w.getSortId());
        }
    }
}
