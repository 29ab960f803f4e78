/*
 * verify posts the card number, the name and the DEVICE type as form fields. On success it reads
 * the adult and validated flags from the reply's data, writes both into the shared real-name state
 * and then passes them to the attached view. On failure it passes the server code and message to
 * the view and leaves the shared state unchanged.
 */
package com.ss.union.game.sdk.core.realName.presenter;

import com.ss.union.game.sdk.common.net.NetworkRequestFactory;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;

import mvp.BasePresenter;
import mvp.DisposableModel;
import net.jalvovia.PostRequest;
import net.jalvovia.RequestCallback;
import net.model.NetResult;
import state.RealNameState.RealNameStateHolder;

import org.json.JSONObject;

/** Sends the ID card and name to the server and tells the attached form the result. */
public class RealNamePresenter extends BasePresenter<DisposableModel, RealNameContract.VerifyView> {

    public void verify(String cardNum, String name) {
        NetworkRequestFactory.post(CoreUrls.RealName.URL_VERIFY_REAL_NAME)
                .addFormField("type", "DEVICE")
                .addFormField("id_card", cardNum)
                .addFormField("name", name)
                .setJsonCallback(new RequestCallback<JSONObject, PostRequest>() {
                    @Override
                    public void onSuccess(PostRequest request, NetResult<JSONObject, PostRequest> result) {
                        JSONObject data = result.data.optJSONObject("data");
                        // A reply with no data object gives false for both flags, e.g. a body of
                        // just a code reports a minor without auth.
                        boolean isAdult = data != null && data.optBoolean("is_adult");
                        boolean hasAuth = data != null && data.optBoolean("is_identify_validated");
                        // The state is set before the form hears of it, so callbacks read the new state.
                        RealNameStateHolder.setRealNameValid(hasAuth);
                        RealNameStateHolder.setAdult(isAdult);
                        // The view may have detached while the request ran. The state is still
                        // updated, but no view is told.
                        if (getRootView() != null) {
                            getRootView().onRealNameSuccess(isAdult, hasAuth);
                        }
                    }

                    @Override
                    public void onFailure(PostRequest request, NetResult<JSONObject, PostRequest> result) {
                        // On failure the shared state keeps its earlier values, and only an
                        // attached view hears of it.
                        if (getRootView() != null) {
                            getRootView().onRealNameFail(result.getCode(), result.getMessage());
                        }
                    }
                });
    }
}
