/*
 * Starts the two real-name flows. The device check posts a query and parses the JSON reply into an
 * info object for the caller. The form flow stores the caller's callback centrally, puts the same
 * callback on the fragment and shows the fragment in a dialog.
 */
package com.ss.union.game.sdk.core.realName;

import android.os.Bundle;

import com.ss.union.game.sdk.common.dialog.DialogBuilder;
import com.ss.union.game.sdk.common.net.NetworkRequestFactory;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.realName.callback.CheckDeviceRealNameCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.CheckDeviceRealNameInfo;
import com.ss.union.game.sdk.core.realName.fragment.DeviceRealNameFragment;
import com.ss.union.game.sdk.core.realName.fragment.RealNameFragment;

import net.jalvovia.PostRequest;
import net.jalvovia.RequestCallback;
import net.model.NetResult;

import org.json.JSONObject;

public class RealNameManager {

    /** Asks the server for this device's real-name status. */
    public static void checkDeviceRealName(final CheckDeviceRealNameCallback callback) {
        // The reply's data object is parsed, or an empty object is used when it is absent. Every
        // field therefore ends with a value.
        NetworkRequestFactory.post(CoreUrls.RealName.URL_CHECK_DEVICE_REAL_NAME)
                .addFormField("type", "DEVICE")
                .setJsonCallback(new RequestCallback<JSONObject, PostRequest>() {
                    @Override
                    public void onSuccess(PostRequest request, NetResult<JSONObject, PostRequest> result) {
                        JSONObject data = result.data.optJSONObject("data");
                        // A missing data object still yields an info object with every flag false
                        // and both tip strings empty.
                        callback.onSuccess(CheckDeviceRealNameInfo.parse(data != null ? data : new JSONObject()));
                    }

                    @Override
                    public void onFailure(PostRequest request, NetResult<JSONObject, PostRequest> result) {
                        // Network and server errors come here, with the result's code and message
                        // passed on unchanged.
                        callback.onFail(result.getCode(), result.getMessage());
                    }
                });
    }

    /** Opens the real-name form; type is one of RealNameFragment's TYPE_ codes. */
    public static void showRealNameDialog(int type, LGRealNameCallback callback) {
        // Replaces any callback still held from an earlier dialog.
        RealNameStore.getInstance().setCallback(callback);
        RealNameFragment fragment = DeviceRealNameFragment.newInstance(type);
        // The same callback goes to the fragment as well as the store, so the form holds its own
        // reference.
        fragment.setCallback(callback);
        new DialogBuilder(fragment).show();
    }
}
