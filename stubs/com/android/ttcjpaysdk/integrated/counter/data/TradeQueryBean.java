// Stand-in for the CJPay SDK's trade-query answer of the integrated counter.
package com.android.ttcjpaysdk.integrated.counter.data;

public class TradeQueryBean {
    public String code;
    public ErrorInfo error;
    public CounterResponseBean.Data data;
}
