package interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sits on every request of the SDK's client. The common params themselves are added by the
 * client from its supplier; this logs each request with the count of its query params.
 */
public class ParamsInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d("ParamsInterceptor", request.method() + " " + request.url().encodedPath()
                + " params=" + request.url().querySize());
        return chain.proceed(request);
    }
}
