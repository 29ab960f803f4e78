// Stand-in for the CJPay SDK's trade-create answer of the integrated counter (the fields its counter screen reads).
package com.android.ttcjpaysdk.integrated.counter.data;

public class CounterResponseBean {
    public String code;
    public ErrorInfo error;
    public Data data;

    public static class Data {
        public TradeInfo trade_info;
    }
}
