/*
 * Binds withdrawal records to withdraw_list_item rows, showing amount, date, fee and a status
 * label that is gray on success and red otherwise. Rows are recycled, with a ViewHolder built from
 * the row in its constructor and kept in the row's tag.
 */
package com.drataro.view.adaption;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drataro.R;
import com.drataro.model.WithdrawDetail;

import java.util.List;

public class WithdrawListAdapter extends ArrayAdapter<WithdrawDetail> {

    public WithdrawListAdapter(Context ctx, List<WithdrawDetail> data) {
        // The -1 resource is never inflated by the base class, since getView builds its own rows.
        super(ctx, -1, data);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.withdraw_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        WithdrawDetail detail = getItem(pos);
        holder.money.setText(detail.money);
        holder.date.setText(detail.date);
        holder.fee.setText(detail.fee);
        holder.status.setText(detail.getStatusString());
        // The color is set on both paths because a recycled row keeps its previous text color;
        // only STATE_SUCCESS gets light_s_gray.
        if (detail.status == WithdrawDetail.STATE_SUCCESS) {
            holder.status.setTextColor(getContext().getResources().getColor(R.color.light_s_gray));
        } else {
            holder.status.setTextColor(getContext().getResources().getColor(R.color.red));
        }

        return convertView;
    }

    private class ViewHolder {
        TextView money;
        TextView date;
        TextView fee;
        TextView status;

        /**
         * The four views are looked up once per inflated row, and rebinding reuses these
         * references.
         */
        ViewHolder(View baseView) {
            money = (TextView)baseView.findViewById(R.id.withdraw_money);
            date = (TextView)baseView.findViewById(R.id.withdraw_date);
            fee = (TextView)baseView.findViewById(R.id.withdraw_fee);
            status = (TextView)baseView.findViewById(R.id.withdraw_state);
        }
    }
}
