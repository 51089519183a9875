package com.linklib.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of a data request, sent as JSON: what to get ("category", "tag", "list",
 * "detail"), the category, the page (from 1) with its size, a movie id, filters and sort keys.
 */
public final class Params {
    private String get;
    private Integer category;
    private Integer page;
    private Integer number;
    private String id;
    private List<ConditionsItem> conditions;
    private List<OrderbyItem> orderby;

    public void setGet(String get) {
        this.get = get;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void addCondition(ConditionsItem item) {
        if (conditions == null) {
            conditions = new ArrayList<>();
        }
        conditions.add(item);
    }

    public void addOrderBy(OrderbyItem item) {
        if (orderby == null) {
            orderby = new ArrayList<>();
        }
        orderby.add(item);
    }
}
