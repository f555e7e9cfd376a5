/*
 * Paging fields for list responses; pages count from 0, so the last page is totalPages - 1.
 */
package cn.cyrilin.base.domain;

public class BaseListData {
    public int totalNums;
    public int totalPages;
    public int pageSize;
    /**
     * 服务端翻页的页码
     */
    public int currentPage;

    /**
     * E.g. totalPages 3: currentPage 1 gives true, 2 gives false.
     */
    public boolean hasMore() {
        return totalPages > currentPage + 1;
    }

    public int nextPageNo() {
        return currentPage + 1;
    }

}
