/*
 * Decides whether a device may keep playing under the anti-addiction rules, and reports the result
 * to registered callbacks as 1 for passed or 2 for limit reached. onStart fetches the device
 * real-name status and stores it in RealNameStateHolder. checkDeviceZenvaRio then passes an adult,
 * opens the real-name dialog, or fetches play time from the server. The saved time is checked by
 * checkZenvaRioTime and checkTeenageZenvaRio, which either block at once or start the inherited
 * countdown; the countdown's expiry blocks unverified or minor users. Anonymous callbacks re-enter
 * the flow through the static run helpers.
 */
package com.ss.union.game.sdk.core.zenvaRio.device;

import adult.AdultStatusStore;
import zenvario.entity.ZenvaRioTimeEntity;
import net.jalvovia.PostRequest;
import net.jalvovia.RequestCallback;
import report.AntiAddictionErrorReporter;
import net.model.NetResult;
import state.RealNameState.RealNameStateHolder;
import zenvario.ZenvaRioManager.DeviceZenvaRio;

import com.ss.union.game.sdk.common.net.NetworkRequestFactory;
import com.ss.union.game.sdk.common.util.DeviceInfo;
import com.ss.union.game.sdk.core.LGSDKCore;
import com.ss.union.game.sdk.core.zenvaRio.callback.IAntiCallBack;
import com.ss.union.game.sdk.core.zenvaRio.callback.LGZenvaRioResultCallback;
import com.ss.union.game.sdk.core.zenvaRio.countdown.CountdownZenvaRio;
import com.ss.union.game.sdk.core.zenvaRio.fragment.ZenvaRioFragment;
import com.ss.union.game.sdk.core.applog.AppLogManager;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;
import com.ss.union.game.sdk.core.realName.RealNameManager;
import com.ss.union.game.sdk.core.realName.RealNameStore;
import com.ss.union.game.sdk.core.realName.callback.CheckDeviceRealNameCallback;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.entity.CheckDeviceRealNameInfo;
import com.ss.union.game.sdk.core.realName.fragment.RealNameLinkFragment;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class DeviceZenvaRioManager extends CountdownZenvaRio
    implements IAntiCallBack {
  private static final String TAG2 = "AntiAdditionDevice";

  /**
   * Fetched again on each status fetch, and used for that fetch's outcome from both the
   * precondition checks and the async reply.
   */
  private LGRealNameCallback realNameCallback;
  // 标记是否已弹出过实名弹窗
  private boolean autoRealNameRequested = false;
  /**
   * Static, so it is shared by every instance. Once true, checkDeviceZenvaRio skips the automatic
   * dialog and goes straight to the time fetch for an unverified device.
   */
  private static boolean linkTipShown;

  /**
   * Callbacks are only ever added. A null is ignored, but the same callback can be added twice and
   * then receives each result twice.
   */
  private List<LGZenvaRioResultCallback> callbacks = new LinkedList<>();

  private void fetchDeviceRealNameStatus() {
    realNameCallback = RealNameStore.getInstance().getRealNameCallback();

    // Both preconditions fail fast, with codes -10 and -3, which are reported and passed to the
    // real-name callback. No check or time fetch follows, so the result callbacks get nothing.
    if (!LGSDKCore.isSdkInitSuccess()) {
      AntiAddictionErrorReporter.report(-10);
      realNameCallback.onFail(-10, "认证失败，SDK未初始化");
      return;
    }

    if (!DeviceInfo.isNetworkAvailable()) {
      AntiAddictionErrorReporter.report(-3);
      realNameCallback.onFail(-3, "认证失败，网络错误");
      return;
    }

    RealNameManager.checkDeviceRealName(new CheckDeviceRealNameCallback() {
      @Override
      public void onFail(int code, String message) {
        LogCoreUtils.logDeviceZenvaRio("updateDeviceZenvaRio error " + ", errorCode = "
            + code + " , errorMsg = " + message);
        AntiAddictionErrorReporter.report(code);
        getRealNameCallback(DeviceZenvaRioManager.this).onFail(code, message);
      }

      @Override
      public void onSuccess(CheckDeviceRealNameInfo realNameInfo) {
        // All fields are copied into RealNameStateHolder and AdultStatusStore before any branch.
        // Later checks therefore read this reply even when the -11 failure below ends the flow.
        boolean isRealNameValid = realNameInfo.is_identify_validated;
        boolean isAdult = realNameInfo.is_adult;
        boolean show_link_tips = realNameInfo.show_link_tips;
        boolean is_ohayoo_identify_validated = realNameInfo.is_ohayoo_identify_validated;
        boolean is_ohayoo_identify_link_validated =
            realNameInfo.is_ohayoo_identify_link_validated;
        String link_tips = realNameInfo.link_tips;
        String link_tips2 = realNameInfo.link_tips2;

        LogCoreUtils.logDeviceZenvaRio("updateDeviceZenvaRio success , "
            + "isRealNameValid = " + isRealNameValid
            + " , isAdult = " + isAdult);
        RealNameStateHolder.setRealNameValid(isRealNameValid);
        RealNameStateHolder.setAdult(isAdult);

        RealNameStateHolder.setLinkTips(link_tips);
        RealNameStateHolder.setLinkTips2(link_tips2);

        AdultStatusStore.setAdult(isAdult);

        // A false identify-validated flag from the service ends the flow with -11, even for a
        // device that is already verified.
        if (!is_ohayoo_identify_validated) {
          AntiAddictionErrorReporter.report(-11);
          getRealNameCallback(DeviceZenvaRioManager.this)
              .onFail(-11, "认证失败，未接入Nova实名服务");
          return;
        }

        // A verified device reports success and goes on to the device check. An unverified device
        // also goes there, after first showing the link page when the link is validated and the
        // tip is requested.
        if (isRealNameValid) {
          getRealNameCallback(DeviceZenvaRioManager.this).onSuccess();
          runCheckDevice(DeviceZenvaRioManager.this);
        } else {
          if (is_ohayoo_identify_link_validated) {
            // Setting linkTipShown here stops checkDeviceZenvaRio from auto-opening the
            // real-name dialog.
            if (show_link_tips) {
              setLinkTipShown(true);
              RealNameLinkFragment.show();
            }
            runCheckDevice(DeviceZenvaRioManager.this);
          } else {
            runCheckDevice(DeviceZenvaRioManager.this);
          }
        }
      }
    });
  }

  private void checkDeviceZenvaRio() {
    LogCoreUtils.logDeviceZenvaRio("checkDeviceZenvaRio start");
    boolean isRealNameValid = RealNameStateHolder.isRealNameValid();
    boolean isAdult = RealNameStateHolder.isAdult();
    if (isRealNameValid && isAdult) { // 已实名且成年，直接放行
      LogCoreUtils.logDeviceZenvaRio("checkDeviceZenvaRio user is adult");
      notifyPassed();
    } else {
      // Setting autoRealNameRequested makes a later zero-time check in checkTeenageZenvaRio
      // block directly instead of opening a second dialog.
      if (!isRealNameValid && !linkTipShown) {
        LogCoreUtils.logDeviceZenvaRio("checkDeviceZenvaRio show real name auto");
        // 未实名，自动弹出实名弹窗（请求码 100）
        autoRealNameRequested = true;
        RealNameManager.showRealNameDialog(100,
            new LGRealNameCallback() {
              @Override
              public void onSuccess() {
                LogCoreUtils.logDeviceZenvaRio(
                    "checkDeviceZenvaRio show real name auto success" + " " +
                        "isRealNameValid = "
                        + RealNameStateHolder.isRealNameValid() + " , isAdult = "
                        + RealNameStateHolder.isAdult());
                // After the dialog, state is read again from RealNameStateHolder: an adult passes,
                // a minor goes on to fetch play time, and a user who is still unverified gets no
                // result from this path.
                if (RealNameStateHolder.isRealNameValid() && RealNameStateHolder.isAdult()) {
                  // 成年
                  runNotifyPassed(DeviceZenvaRioManager.this);
                } else if (!RealNameStateHolder.isRealNameValid()) {
                  return;
                } else {
                  // 未成年
                  runUpdateTime(DeviceZenvaRioManager.this);
                }
              }

              @Override
              public void onFail(int code, String message) {
                // A rejected submit keeps the form open for another try; a closed form goes on to
                // the time fetch, so an unverified user is still limited.
                if (!RealNameStateHolder.isRealNameValid() && code != -1004 && code != 40001) {
                  return;
                }
                runUpdateTime(DeviceZenvaRioManager.this);
              }
            });
      } else {
        // An unverified device whose link tip was shown also fetches its play time here.
        if (RealNameStateHolder.isRealNameValid() || linkTipShown) {
          updateZenvaRioTime();
        }
      }
    }
  }

  /**
   * Posts a form with type DEVICE and the app id. Either reply saves a time entity and then runs
   * checkZenvaRioTime, so the flow continues even when the request fails.
   */
  private void updateZenvaRioTime() {
    LogCoreUtils.logDeviceZenvaRio("updateZenvaRioTime start");

    NetworkRequestFactory.post(CoreUrls.RealName.URL_GET_ANTI_ADDICTION_INFO)
        .addFormField("type", "DEVICE")
        .addFormField("app_id", AppIdManager.lgAppID())
        .setJsonCallback(new RequestCallback<JSONObject, PostRequest>() {
          @Override
          public void onFailure(PostRequest request,
              NetResult<JSONObject, PostRequest> error) {
            super.onFailure(request, error);
            LogCoreUtils.logDeviceZenvaRio("updateZenvaRioTime error code = "
                + error.getCode() + " msg = " + error.getMessage());
            // On failure the last saved entity is reused. Its server time is replaced with the
            // local clock in seconds (for example, 12345678 ms becomes 12345) and its account is
            // set to the device id.
            ZenvaRioTimeEntity timeEntity =
                DeviceZenvaRio.loadDevice();
            long currentTime = System.currentTimeMillis();
            timeEntity.serverTime = currentTime / 1000L;
            timeEntity.accountId = AppLogManager.getInstance().getDid();
            DeviceZenvaRio.saveDevice(timeEntity);
            runCheckZenvaRioTime(DeviceZenvaRioManager.this);
          }

          @Override
          public void onSuccess(PostRequest request,
              NetResult<JSONObject, PostRequest> netResult) {
            super.onSuccess(request, netResult);

            // A fresh entity is filled from the reply data, the server timestamp and the device
            // id, and replaces the stored one.
            ZenvaRioTimeEntity timeEntity = new ZenvaRioTimeEntity();

            timeEntity.parse(netResult.data, netResult.serverTimestamp, AppLogManager.getInstance().getDid());
            DeviceZenvaRio.saveDevice(timeEntity);
            LogCoreUtils.logDeviceZenvaRio(
                "updateZenvaRioTime success remainingTime = " + timeEntity.remainTime);
            runCheckZenvaRioTime(DeviceZenvaRioManager.this);
          }
        });
  }

  private void checkZenvaRioTime() {
    LogCoreUtils.logDeviceZenvaRio("checkZenvaRioTime");
    ZenvaRioTimeEntity minorTimeEntity =
        DeviceZenvaRio.loadDevice();

    // The saved minor-limit flag blocks before any remaining time is looked at, whatever the
    // real-name state.
    if (minorTimeEntity.isInMinorLimit) {
      LogCoreUtils.logDeviceZenvaRio("isInMinorLimit = true, show ZenvaRioFragment");
      // 设备作为未成年禁止时间
      notifyLimitReached();
    } else {
      checkTeenageZenvaRio();
    }
  }

  private void checkTeenageZenvaRio() {
    boolean isRealNameValid = RealNameStateHolder.isRealNameValid();
    if (isRealNameValid) {
      boolean isAdult = RealNameStateHolder.isAdult();
      if (isAdult) {
        LogCoreUtils.logDeviceZenvaRio("checkTeenageZenvaRio is Adult");
        notifyPassed();
      } else {
        // The stored remain time is multiplied by 60 to give seconds for startCountdown, so 30
        // gives 1800. Exactly 0 blocks; any other value starts the countdown and passes at once.
        int remainingTime = DeviceZenvaRio.getRemainTime() * 60;
        if (remainingTime == 0) {
          LogCoreUtils.logDeviceZenvaRio(
              "checkTeenageZenvaRio is no Adult, remainingTime==0");
          notifyLimitReached();
        } else {
          LogCoreUtils.logDeviceZenvaRio(
              "checkTeenageZenvaRio is no Adult, remainingTime = " + remainingTime);
          startCountdown(remainingTime);
          notifyPassed();
        }
      }
    } else {
      // An unverified device is handled the same way except at zero. The first time, the dialog
      // with code 105 is shown. Once autoRealNameRequested is set, by this dialog or the earlier
      // automatic one, zero blocks directly.
      int remainingTime = DeviceZenvaRio.getRemainTime() * 60;
      if (remainingTime == 0) {
        if (autoRealNameRequested) {
          notifyLimitReached();
        } else {
          autoRealNameRequested = true;
          // 时长用尽，弹出实名弹窗（请求码 105）
          RealNameManager.showRealNameDialog(105,
              new LGRealNameCallback() {
                @Override
                public void onSuccess() {
                  // Success re-runs this method, which now reads the updated real-name state.
                  runCheckTeenage(DeviceZenvaRioManager.this);
                }

                @Override
                public void onFail(int code, String message) {
                  runNotifyLimit(DeviceZenvaRioManager.this);
                }
              });
        }
      } else {
        startCountdown(remainingTime);
        notifyPassed();
      }
    }
  }

  private void notifyPassed() {
    // With no callbacks the result is dropped, and nothing is kept for callbacks added later.
    if (isCallbackListEmpty(callbacks))
      return;

    for (LGZenvaRioResultCallback callback : callbacks) {
      callback.onTriggerZenvaRioResult(1);
    }
  }

  private void notifyLimitReached() {
    // The limit page is shown first, whether or not any callbacks are registered.
    ZenvaRioFragment.show();

    if (isCallbackListEmpty(callbacks))
      return;

    for (LGZenvaRioResultCallback callback : callbacks) {
      callback.onTriggerZenvaRioResult(2);
    }
  }

  private boolean isCallbackListEmpty(List list) {
    return list == null || list.isEmpty();
  }

  @Override
  public void onStart() {
    LogCoreUtils.logDeviceZenvaRio("zenvaRioStart");
    fetchDeviceRealNameStatus();
  }

  @Override
  public void onCountdownExpired() {
    if (RealNameStateHolder.isRealNameValid()) {
      if (!RealNameStateHolder.isAdult()) {
        runNotifyLimit(DeviceZenvaRioManager.this);
        DeviceZenvaRio.markTriggered();
      }
    } else {
      runNotifyLimit(DeviceZenvaRioManager.this);
      DeviceZenvaRio.markTriggered();
    }
  }

  @Override
  public void setLGZenvaRioGlobalCallback(LGZenvaRioResultCallback callback) {
    if (callback != null) {
      callbacks.add(callback);
    }
  }

  /**
   * These static run and get helpers let the anonymous callbacks above call the private members of
   * the given instance.
   */
  public static LGRealNameCallback getRealNameCallback(
      DeviceZenvaRioManager deviceZenvaRioManager) {
    return deviceZenvaRioManager.realNameCallback;
  }

  public static void runCheckDevice(DeviceZenvaRioManager deviceZenvaRioManager) {
    deviceZenvaRioManager.checkDeviceZenvaRio();
  }

  public static void runCheckZenvaRioTime(
      DeviceZenvaRioManager deviceZenvaRioManager) {
    deviceZenvaRioManager.checkZenvaRioTime();
  }

  public static void runCheckTeenage(DeviceZenvaRioManager deviceZenvaRioManager) {
    deviceZenvaRioManager.checkTeenageZenvaRio();
  }

  public static void runUpdateTime(DeviceZenvaRioManager deviceZenvaRioManager) {
    deviceZenvaRioManager.updateZenvaRioTime();
  }

  public static void runNotifyLimit(DeviceZenvaRioManager deviceZenvaRioManager) {
    deviceZenvaRioManager.notifyLimitReached();
  }

  public static void runNotifyPassed(DeviceZenvaRioManager deviceZenvaRioManager) {
    deviceZenvaRioManager.notifyPassed();
  }

  /**
   * Returns the value just set, which is always the argument.
   */
  public static boolean setLinkTipShown(boolean isLinkTipShown) {
    linkTipShown = isLinkTipShown;
    return linkTipShown;
  }

  public static boolean isLinkTipShown() {
    return linkTipShown;
  }
}
