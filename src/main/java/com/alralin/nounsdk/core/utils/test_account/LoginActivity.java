/*
 * Test login screen for the reward SDK. Login and register each post a JSON body with mobile and
 * password to baseUrl on a worker thread, and the results come back as what codes on a main-thread
 * Handler. A successful login stores a LocalAccount, passes a PangrowthAccount to RewardSDK and
 * finishes; logout clears both and finishes. finish reports to the static callback set by start():
 * success if a LocalAccount is stored at that moment, failure otherwise, whichever button led
 * there.
 */
package com.alralin.nounsdk.core.utils.test_account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bytedance.pangrowth.reward.PangrowthAccount;
import com.bytedance.pangrowth.reward.api.RewardSDK;
import com.bytedance.pangrowth.reward.api.login.IRedLoginCallback;
import com.alralin.nounsdk.noun_lite.R;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 登录、登出
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * The base comes from the noun.api.base_url system property when set, otherwise from the
     * built-in default, and "/demo/" is appended so the paths below join without a slash.
     */
    private String baseUrl = System.getProperty("noun.api.base_url", "https://account.example") + "/demo/";

    private String loginPath = "user/login";
    private String registerPath = "user/register";

    private Button logoutButton;

    /**
     * Holds the token from the last parsed login response.
     */
    private String token = "";
    /**
     * These are the what codes sent from the worker threads, and handleMessage dispatches on them.
     */
    private final int MSG_LOGIN_SUCCESS = 100;
    private final int MSG_LOGIN_FAILED = 101;
    private final int MSG_REGISTER_SUCCESS = 200;
    private final int MSG_LOGOUT = 300;

    /**
     * Static, so the callback lives outside any single activity instance. start() sets it, and
     * finish() reports to it once and then clears it.
     */
    private static IRedLoginCallback sLoginCallback;

    /**
     * Replaces any earlier callback, so only the latest caller is told when the activity finishes.
     */
    public static void start(Context context, IRedLoginCallback callback) {
        sLoginCallback = callback;
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Built on the main thread during activity construction, so the constructor without a Looper
     * ties it to the main looper, and every branch below runs there, where toasts, finish and view
     * work are allowed.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_LOGIN_SUCCESS) {
                String json = (String) msg.obj;
                handleLoginResponse(json);
            } else if (msg.what == MSG_LOGIN_FAILED) {
                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            } else if (msg.what == MSG_REGISTER_SUCCESS) {
                Toast.makeText(LoginActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
            } else if (msg.what == MSG_LOGOUT) {
                // Logout clears local storage and the reward SDK account before finish runs, so
                // finish finds no account and reports failure to the callback.
                LocalAccount.clearAccount();
                RewardSDK.INSTANCE.updateAccount(null);
                Toast.makeText(LoginActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    /**
     * Collects every chunk before decoding, so a UTF-8 character split across two 1024-byte reads
     * still decodes whole. Any read error yields "", which callers treat as no response.
     */
    private String readStream(InputStream is) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int i = -1;
            while ((i = is.read(buffer)) != -1) {
                bo.write(buffer, 0, i);
            }
            String s = bo.toString("UTF-8");
            return s;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void logout() {
        // The worker thread does no work of its own; it only posts MSG_LOGOUT, so the clearing
        // happens on the main thread in handleMessage.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_LOGOUT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void doRegister() {
        final EditText accountEt = findViewById(R.id.account);
        final EditText passEt = findViewById(R.id.password);
        final String account = accountEt.getText().toString();
        final String password = passEt.getText().toString();
        // Empty fields stop here with a toast, before any thread or connection is started.
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(baseUrl + registerPath);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // Timeouts are in milliseconds: 8 s to connect and 8 s for each read.
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestProperty("Content-Type",
                            "application/json;charset=utf-8");
                    connection.connect();

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("mobile", account);
                    jsonObject.put("password", password);

                    String body = jsonObject.toString();
                    // The writer is closed before the response code is read, which finishes
                    // sending the body.
                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(),
                            "UTF-8"));
                    bw.write(body);
                    bw.close();

                    int code = connection.getResponseCode();
                    if (code == 200) {
                        InputStream is = connection.getInputStream();
                        String s = readStream(is);
                        is.close();
                        connection.disconnect();
                        "s:".concat(s);

                        if (handler != null) {
                            if (!TextUtils.isEmpty(s)) {
                                JSONObject object = new JSONObject(s);
                                // optInt gives 0 when "code" is missing, so a 200 body without it
                                // also counts as success; any other outcome sends nothing and
                                // shows no toast.
                                int result = object.optInt("code");
                                if (result == 0) {
                                    handler.sendEmptyMessage(MSG_REGISTER_SUCCESS);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    private void doLogin() {
        final EditText accountEt = findViewById(R.id.account);
        final EditText passEt = findViewById(R.id.password);
        final String account = accountEt.getText().toString();
        final String password = passEt.getText().toString();
        if (TextUtils.isEmpty(account)) {
            Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(baseUrl + loginPath);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(8000);
                    connection.setReadTimeout(8000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setDoInput(true);
                    connection.setUseCaches(false);
                    connection.setRequestProperty("Content-Type",
                            "application/json;charset=utf-8");
                    connection.connect();

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("mobile", account);
                    jsonObject.put("password", password);

                    String body = jsonObject.toString();
                    BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(),
                            "UTF-8"));
                    bw.write(body);
                    bw.close();

                    int code = connection.getResponseCode();
                    // Only HTTP 200 with a non-empty body whose "code" is 0 reaches the return.
                    // Every other case, exceptions included, falls through to MSG_LOGIN_FAILED
                    // below.
                    if (code == 200) {
                        InputStream is = connection.getInputStream();
                        String s = readStream(is);
                        is.close();
                        connection.disconnect();
                        "s:".concat(s);

                        if (handler != null) {
                            if (!TextUtils.isEmpty(s)) {
                                JSONObject object = new JSONObject(s);
                                int result = object.optInt("code");
                                JSONObject data = object.optJSONObject("data");
                                if (result == 0) {
                                    Message message = Message.obtain();
                                    message.what = MSG_LOGIN_SUCCESS;
                                    // The raw body goes to the main thread, which parses it again
                                    // in handleLoginResponse.
                                    message.obj = s;
                                    handler.sendMessage(message);
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message message = Message.obtain();
                message.what = MSG_LOGIN_FAILED;
                handler.sendMessage(message);
            }
        }).start();

    }

    private void initViews() {
        logoutButton = findViewById(R.id.logout);

        // The label shows the stored uid only when an account was already loaded at the time this
        // screen was built.
        if (LocalAccount.currentAccount != null){
            logoutButton.setText("退出登录("+LocalAccount.currentAccount.getUid()+")");
        }

        findViewById(R.id.button_login)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doLogin();
                    }
                });
        findViewById(R.id.button_register)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doRegister();
                    }
                });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout needs a stored account; without one, only a toast is shown.
                if (LocalAccount.currentAccount == null) {
                    Toast.makeText(LoginActivity.this,"请先登录", Toast.LENGTH_SHORT).show();
                }else {
                    logout();
                }
            }
        });

        findViewById(R.id.btn_fail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing here still reports success to the callback if an account was already
                // stored.
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // The back key's default handling also ends up here, so that path reports to the callback
        // too.
        super.finish();
        if (sLoginCallback != null) {
            if (LocalAccount.currentAccount != null) {
                // The account built here carries only the login flag and the stored uid, not the
                // token.
                PangrowthAccount account = new PangrowthAccount();
                account.setLogin(true);
                account.setUserId(LocalAccount.currentAccount.getUid());
                sLoginCallback.onSuccess(account);
            } else {
                sLoginCallback.onFailed();
            }
            // Cleared after reporting, so a second finish call reports nothing and the callback is
            // not held past this screen.
            sLoginCallback = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.luckycat_activity_login);
        initViews();
    }

    private void handleLoginResponse(String json) {
        PangrowthAccount account = new PangrowthAccount();
        try {
            JSONObject object = new JSONObject(json);
            JSONObject data = object.optJSONObject("data");
            // Without a "data" object the account keeps its default fields, yet it is still sent
            // to RewardSDK and the success toast still shows.
            if (data != null) {
                token = data.optString("token");
                // A missing "user" object makes optInt throw inside the try and lands in the
                // catch: the failure toast shows, nothing is saved and the activity stays open.
                JSONObject user = data.optJSONObject("user");
                int id = user.optInt("id");
                // Saved before finish so that finish finds currentAccount and reports onSuccess
                // with this id; the int id widens to LocalAccount's long uid.
                LocalAccount.saveAccount(new LocalAccount(token, id));
                account.setLogin(true);
                account.setUserId(id);
            }
            RewardSDK.INSTANCE.updateAccount(account);
            Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
        }
    }
}
