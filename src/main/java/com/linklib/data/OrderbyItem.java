package com.linklib.data;

/**
 * One sort key of a data request: field and order ("asc" or "desc").
 */
public final class OrderbyItem {
    private String field;
    private String order;

    public OrderbyItem(String field, String order) {
        this.field = field;
        this.order = order;
    }
}
