/*
 * Paging counters with helpers for whether to load a next page and which page.
 */
package com.renvazo.base.model;

public class BaseListData {
    public int currentPage;
    public int totalPages;
    public int pageSize;
    public int totalNums;

    public boolean hasMore() {
        // Pages count from zero: with totalPages 3, currentPage 1 gives true and currentPage 2
        // gives false.
        return totalPages > currentPage + 1;
    }

    public int nextPageNo() {
        return currentPage + 1;
    }
}
