package x;

import com.bytedance.retrofit2.Call;

import java.util.Map;

public interface RequestApi {
    Call<String> get(String path, Map<String, String> query);

    /**
     * A form POST; query may be null.
     */
    Call<String> post(String path, Map<String, String> query, Map<String, String> fields);
}
