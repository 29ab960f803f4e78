/*
 * Declares the view side of the verify flow: a success with the adult and auth flags, or a failure
 * with a code and message.
 */
package com.ss.union.game.sdk.core.realName.presenter;

import mvp.BaseView;

public interface RealNameContract {

    interface VerifyView extends BaseView {
        void onRealNameSuccess(boolean isAdult, boolean hasAuth);

        void onRealNameFail(int code, String message);
    }
}
