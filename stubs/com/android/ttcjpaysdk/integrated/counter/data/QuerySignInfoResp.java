// Stand-in for the CJPay SDK's sign-and-pay info answer (code CA0000 on success).
package com.android.ttcjpaysdk.integrated.counter.data;

public class QuerySignInfoResp {
    public String code;
    public ErrorInfo error;
    public SignInfo data;

    public static class SignInfo {
        public String merchant_name;
        /** "0" not signed, "1" signed. */
        public String sign_status;
    }
}
