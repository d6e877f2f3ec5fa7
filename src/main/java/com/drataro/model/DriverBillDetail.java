/*
 * One bill record with fields named after their JSON keys; money values and the creation time are
 * kept as strings.
 */
package com.drataro.model;

public class DriverBillDetail {
    public int trans_type;     // 交易类型
    public String amount;      // 金额
    public String from;
    public String _create_time;// 日期
    public String didibillid;
    public String prev_balance;// 前余额
    public String balance;     // 余额
    public String transid;
    public String cost;        // 服务费用
    public String remark;      // 备注
    public String action_type;
}
