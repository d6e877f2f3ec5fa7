/*
 * Page of orders as Gson reads it from "order_list" and "max_page". A list that is missing from
 * the JSON counts as empty, with size 0, in isEmpty and getSize.
 */
package com.drataro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderList extends BaseModel {

    @SerializedName("order_list")
    private List<Order> mOrderList;

    @SerializedName("max_page")
    private int maxPage;

    public boolean isEmpty() {
        return mOrderList == null || mOrderList.size() <= 0;
    }

    /**
     * May return null when the JSON had no "order_list"; check isEmpty first.
     */
    public List<Order> getOrderList() {
        return mOrderList;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public int getSize() {
        return mOrderList == null ? 0 : mOrderList.size();
    }
}
