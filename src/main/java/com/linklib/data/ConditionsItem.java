package com.linklib.data;

/**
 * One filter of a data request: field, operator ("like", "in", "=") and value.
 */
public final class ConditionsItem {
    private String field;
    private String op;
    private String value;

    public ConditionsItem(String field, String op, String value) {
        this.field = field;
        this.op = op;
        this.value = value;
    }
}
