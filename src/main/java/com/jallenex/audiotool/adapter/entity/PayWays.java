/*
 * Holds one payment way, an id with its display name; the class has getters only.
 */
package com.jallenex.audiotool.adapter.entity;

/**
 * 支付方式 (getPayPrice 的 theWays)
 */
public class PayWays {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
