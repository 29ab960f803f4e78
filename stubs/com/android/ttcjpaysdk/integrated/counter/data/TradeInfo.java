// Stand-in for the CJPay SDK's trade info of the integrated counter (the fields its counter screen reads).
package com.android.ttcjpaysdk.integrated.counter.data;

public class TradeInfo {
    public String trade_no;
    public String trade_name;
    /** In fen. */
    public long amount;
    /** "INIT" until paid. */
    public String trade_status;
}
