/*
 * Renders orders as list rows showing creation time, the from and to views, the total fee and a
 * status label whose color follows order and payment state. Rows are recycled through a static
 * ViewHolder stored in each row's tag. updateData replaces the backing list and triggers a
 * refresh.
 */
package com.drataro.view.adaption;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drataro.R;
import com.drataro.model.Order;
import com.drataro.view.OrderFromView;
import com.drataro.view.OrderToView;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    /**
     * The initial empty list is replaced by the constructor argument, which is kept by reference.
     */
    private List<Order> mOrderList = new ArrayList<Order>();

    private Context mContext;

    public OrderListAdapter(Context c, List<Order> orderList) {
        mContext = c;
        mOrderList = orderList;
    }

    @Override
    public int getCount() {
        return mOrderList.size();
    }

    @Override
    public Order getItem(int position) {
        return mOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder)convertView.getTag();
        } else {
            holder = new ViewHolder();
            // View.inflate with a null parent creates a detached row; its holder is filled once
            // and stored with setTag, so later rebinds skip findViewById.
            convertView = View.inflate(mContext, R.layout.order_list_item, null);
            holder.inflateViewHolder(convertView);
            convertView.setTag(holder);
        }

        Order order = getItem(position);
        holder.mDateView.setText(order.mCreatedTime);
        holder.mFrom.setOrder(order);
        holder.mTo.setOrder(order);
        // The total fee is turned into a string and inserted into the order_list_fee format
        // resource.
        holder.mOrderFeeView.setText(mContext.getString(R.string.order_list_fee,
                String.valueOf(order.getTotalFee())));

        // A successful order is red when isPayDissent is true or when it is not yet paid, and gray
        // when paid; a processing order is orange; any other status is red. For example,
        // STATUS_SUCCESS with PAYSTATUS_PAID and isPayDissent false gives link_gray.
        if (order.mStatus == Order.STATUS_SUCCESS) {
            if (order.isPayDissent()) {
                holder.mStatusTxt.setTextColor(mContext.getResources().getColor(R.color.red));
            } else if (order.mPayStatus == Order.PAYSTATUS_PAID) {
                holder.mStatusTxt.setTextColor(mContext.getResources().getColor(R.color.link_gray));
            } else {
                holder.mStatusTxt.setTextColor(mContext.getResources().getColor(R.color.red));
            }
        } else if (order.mStatus == Order.STATUS_PROCESSING) {
            holder.mStatusTxt.setTextColor(mContext.getResources().getColor(R.color.orange));
        } else {
            holder.mStatusTxt.setTextColor(mContext.getResources().getColor(R.color.red));
        }
        // The label text comes from the order itself and is set after the color, on every bind.
        holder.mStatusTxt.setText(order.getStatusForShow());
        return convertView;
    }

    public void updateData(List<Order> orderList) {
        // A null list is ignored, so the adapter keeps showing the previous orders instead of
        // clearing.
        if (orderList != null) {
            mOrderList = orderList;
            notifyDataSetChanged();
        }
    }

    private static class ViewHolder {
        TextView mDateView;
        OrderFromView mFrom;
        OrderToView mTo;
        TextView mOrderFeeView;
        TextView mStatusTxt;

        public void inflateViewHolder(View baseView) {
            mDateView = (TextView)baseView.findViewById(R.id.order_date_text);
            mFrom = (OrderFromView)baseView.findViewById(R.id.order_from);
            mTo = (OrderToView)baseView.findViewById(R.id.order_to);
            mOrderFeeView = (TextView)baseView.findViewById(R.id.order_fee);
            mStatusTxt = (TextView)baseView.findViewById(R.id.order_status);
        }
    }
}
