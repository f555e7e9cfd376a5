/*
 * Cell data for an assemble block, plus static helpers that reorder a flat list page by page.
 * orderAssembleData splits the list into pages of ten, passes each page to orderSingleData and
 * concatenates the results. orderSingleData interleaves the first half of a page with its second
 * half. getColumnCount halves a total with integer division, so 7 gives 3.
 */
package com.renvazo.widget.data.model;

import java.util.ArrayList;
import java.util.List;

public class AssembleData extends BaseCellData<AssembleContent> {
    private static final long serialVersionUID = 1L;

    public static int getColumnCount(int totalCount) {
        return totalCount / 2;
    }

    /**
     * 一屏(10个Item)Top5与Bottom5交叉排列
     *
     * @param assembleContents
     * @return first Page(10个Item):Top5 Bottom5
     */
    public static List orderAssembleData(List assembleContents) {
        // A null input returns null rather than an empty list.
        if (assembleContents == null) {
            return null;
        }

        int pageFullCapacity = 10; // 第一页/第二页...大小10
        int pageCount = 1;

        // The page count rounds up: 23 items give 2 full pages plus 1, so 3 pages. An empty list
        // gives 0 pages and an empty result.
        if (assembleContents.size() % pageFullCapacity == 0) {
            pageCount = assembleContents.size() / pageFullCapacity;
        } else {
            pageCount = assembleContents.size() / pageFullCapacity + 1;
        }

        List assembleListOrdered = new ArrayList();

        for (int pageNum = 1; pageNum <= pageCount; pageNum++) {
            List assembleContentPageSource = new ArrayList();
            List assembleContentPageOrdered = new ArrayList();
            // Page n covers indexes (n-1)*10 up to n*10 exclusive; the last page takes whatever
            // remains, such as indexes 20 to 22 of 23.
            if (assembleContents.size() - (pageNum - 1) * pageFullCapacity >= pageFullCapacity) {
                assembleContentPageSource = assembleContents.subList((pageNum - 1) * pageFullCapacity, pageNum * pageFullCapacity);
            } else {
                assembleContentPageSource = assembleContents.subList((pageNum - 1) * pageFullCapacity, assembleContents.size());
            }

            assembleContentPageOrdered = orderSingleData(assembleContentPageSource);

            assembleListOrdered.addAll(assembleContentPageOrdered);
        }

        return assembleListOrdered;
    }

    /**
     * 交叉排列
     * 1.获取源数据size
     * 2.根据size是否为偶数,分别取前一半与后一半
     * 3.TopDatas与BottomDatas共用游标,每取完一对后增加
     * 4.根据当前序号判断取TopData/BottomData
     *
     * @param globle 源数据
     * @return 交叉排列后数据
     */
    private static List orderSingleData(List globle) {

        // Empty and one-item lists come back as the same list object, not a copy.
        if (globle == null || globle.size() <= 1) {
            return globle;
        }

        int overAll = globle.size();

        int shouldPutTopCount;

        // The top half takes the extra item when the size is odd, so 5 items give a top of 3 and a
        // bottom of 2.
        if (isEven(overAll)) {
            shouldPutTopCount = overAll / 2;
        } else {
            shouldPutTopCount = (overAll / 2) + 1;
        }

        int listTopLimit = 0 + shouldPutTopCount;

        List listTop = globle.subList(0, listTopLimit);
        List listBottom = globle.subList(listTopLimit, overAll);

        List listOrdered = new ArrayList();

        // The cursor advances only after a bottom item is taken, so each top item and the bottom
        // item after it share an index.
        int listOrderedCursor = 0; // listTop与listBottom共用游标

        // Odd 1-based positions take from the top half and even ones from the bottom. For A B C D
        // E the result is A D B E C; for ten items 0..9 it is 0 5 1 6 2 7 3 8 4 9.
        for (int listOrderedGloleCursor = 1; listOrderedGloleCursor <= globle.size(); listOrderedGloleCursor++) {
            if (isEven(listOrderedGloleCursor)) { // 如果是偶数
                listOrdered.add(listBottom.get(listOrderedCursor));
                listOrderedCursor++;
            } else { // 是奇数
                listOrdered.add(listTop.get(listOrderedCursor));
            }
        }

        return listOrdered;

    }

    private static boolean isEven(int number) {
        return number % 2 == 0;
    }
}
