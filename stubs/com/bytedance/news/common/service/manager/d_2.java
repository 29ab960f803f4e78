// Stand-in for the news service manager (com.bytedance.news.common.service.manager.d_2): no service is registered in this app.
package com.bytedance.news.common.service.manager;

public class d_2 {
    public static <T> T a(Class<T> type) {
        return null;
    }
}
