// Stand-in for the CJPay SDK's error part of an answer.
package com.android.ttcjpaysdk.integrated.counter.data;

public class ErrorInfo {
    public String msg;
}
