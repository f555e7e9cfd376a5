/*
 * Paging state shared by list payloads.
 */
package cn.cyrilin.my.model;

public class BaseListData {
    public int totalPages;
    public int totalNums;
    public int pageSize;
    public int currentPage;

    public boolean hasMore() {
        // Treats pages as zero-based: with totalPages 3, currentPage 1 gives true and 2 gives
        // false.
        return totalPages > currentPage+1;
    }

    public int nextPageNo() {
        return currentPage+1;
    }
}
