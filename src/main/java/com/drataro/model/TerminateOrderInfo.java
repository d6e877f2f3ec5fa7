/*
 * Response that carries only relationDelStatus; the field has no SerializedName, so the JSON key
 * must match the field name.
 */
package com.drataro.model;

public class TerminateOrderInfo extends BaseResponse{
    private int relationDelStatus;

    public int getRelationDelStatus() {
        return relationDelStatus;
    }

    public void setRelationDelStatus(int relationDelStatus) {
        this.relationDelStatus = relationDelStatus;
    }
}
