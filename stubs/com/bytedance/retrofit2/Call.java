// Stand-in for the TTNet Retrofit fork's call (com.bytedance.retrofit2; not the vendor's code).
package com.bytedance.retrofit2;

import java.io.IOException;

public interface Call<T> {
    SsResponse<T> execute() throws IOException;

    void enqueue(Callback<T> callback);
}
