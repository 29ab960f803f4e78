/*
 * A lazily created singleton that opens the personal-protection web window and the protocol
 * window. It keeps the most recent window callback so that the fragment's code can fetch it later
 * through getPersonalWindowCallback.
 */
package com.ss.union.game.sdk.core.base.personalProtection;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.config.GameOptionConfig;

public class LGPersonalProtectionServiceImpl implements LGPersonalProtectionService {
    /**
     * Volatile with double-checked locking in getInstance, so exactly one instance is built, on
     * the first call.
     */
    private static volatile LGPersonalProtectionServiceImpl instance;
    private LGPersonalWindowCallback personalWindowCallback;

    private LGPersonalProtectionServiceImpl() {
        //避免通过new方式创建
    }

    public static LGPersonalProtectionServiceImpl getInstance() {
        if (instance == null) {
            synchronized (LGPersonalProtectionServiceImpl.class) {
                if (instance == null) {
                    instance = new LGPersonalProtectionServiceImpl();
                }
            }
        }
        return instance;
    }

    public LGPersonalWindowCallback getPersonalWindowCallback() {
        return personalWindowCallback;
    }

    @Override
    public void openPersonalPrivacySettingWindow(LGPersonalWindowCallback windowCallback) {
        String url;
        // The URL configured in game options is used when it is non-empty; otherwise a built-in
        // address is used.
        if (!TextUtils.isEmpty(GameOptionConfig.GameOption.IdentifyConfig.infoUrl())) {
            url = GameOptionConfig.GameOption.IdentifyConfig.infoUrl();
        } else {
            url = "https://sdk-web.example/sdkWeb/distribution/identify";
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils.getInstance().showToast("personalProtectionUrl == null");
            return;
        }
        // onShow fires before the fragment is shown. The callback is both stored here and passed
        // to the fragment, which calls onClose on it.
        if (windowCallback != null) {
            windowCallback.onShow();
        }
        setPersonalWindowCallback(windowCallback);
        PersonalProtectionFragment.show(url, windowCallback);
    }

    @Override
    public void openProtocolWindow(String name) {
        // The name is passed unchanged to the protocol fragment.
        ProtocolFragment.show(name);
    }

    public void setPersonalWindowCallback(LGPersonalWindowCallback personalWindowCallback) {
        this.personalWindowCallback = personalWindowCallback;
    }
}
