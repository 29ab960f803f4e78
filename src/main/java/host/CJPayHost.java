package host;

import android.content.Intent;

import com.alralin.nounsdk.proguard.core.HostInfo;

import java.util.List;
import java.util.Map;

import jsb.JsbCallback;
import pageconfig.H5Config;
import pageconfig.H5InitTime;

/** The payment page as its bridge handler sees it: the page's ids and what the bridge may do with it. */
public interface CJPayHost {
    String getPageId();

    String getSessionId();

    String getTrackInfo();

    HostInfo getHostInfo();

    H5InitTime getH5InitTime();

    void showLoading();

    void hideLoading();

    /** {code, message}: code "0" when the title was set. */
    Map<String, String> setTitleInfo(String title, String subTitle);

    void closePage(int disableAnimation);

    /** Closes the open pages with these webview ids. */
    void closeWebviews(List<String> ids);

    void blockNativeBack();

    void setDisableDragBack(int disable);

    void setBackBlock(String title, String context, int policy, String confirm, String cancel, String enableAnimation);

    void setPageStatus(int code, String url, String errMsg);

    void setWebviewId(String id);

    void makeVisible();

    void disableHistory();

    void setLoginCallback(JsbCallback callback);

    void onServiceCallback(String service);

    /** A URL of the payment SDK's own scheme, not a web address. */
    boolean isSchemeUrl(String url);

    void openH5(H5Config config);

    Intent createH5Intent(H5Config config, HostInfo hostInfo);
}
