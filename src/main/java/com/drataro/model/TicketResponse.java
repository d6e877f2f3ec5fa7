/*
 * Response that exposes the ticket string read from the ticket key.
 */
package com.drataro.model;

import com.google.gson.annotations.SerializedName;

public class TicketResponse extends BaseResponse{
    @SerializedName("ticket")
    private String ticket;

    public String getTicket() {
        return ticket;
    }
}
