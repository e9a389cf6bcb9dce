/*
 * Handles a scanned QR-code login. The activity reads a login address from its intent. When the
 * user confirms, it posts the stored account's login name, a re-encrypted password, the token
 * taken from the address and the device id to that address. The request goes out only when the
 * address's host matches the API base URL's host and a network is available. The reply arrives on
 * an OkHttp background thread, so each message goes through showMessage and the main-looper
 * handler before it is toasted; a true "status" sets result code 2 and closes the screen.
 */
package com.norbetec.capi.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.UserBase;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivityQrloginBinding;

import api.ApiConstants;
import app.util.NetworkUtils;
import app.util.CommonUtils;
import app.util.DesCrypto;
import app.util.DbConfigs;
import app.device.HttpClientHolder;

import app.device.DeviceUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppPrefs;

import app.dao.UserBaseDao;

public class QRLoginActivity extends BaseActivity {

  private ActivityQrloginBinding binding;
  /**
   * Stays null when the intent lacks the "loginUri" extra, and then a login click only shows the
   * failure toast.
   */
  private String loginUri;
  @Override
  public void preInit() {

  }

  @Override
  public void initView() {
      if (this.getIntent() != null)
      {
          loginUri = this.getIntent().getStringExtra("loginUri");
      }
  }

  @Override
  public void initListener() {
      // Reads binding, so initData must already have inflated it; if it has not, these calls hit a
      // null field.
      binding.loginButton.setOnClickListener(this);
      binding.cancelButton.setOnClickListener(this);
      binding.layoutTitle.llBack.setOnClickListener(this);
      binding.layoutTitle.llBack.setVisibility(View.VISIBLE);
  }

  @Override
  public void initData() {
      binding = ActivityQrloginBinding.inflate(getLayoutInflater());
      setContentView(binding.getRoot());
  }

    @Override
    public void onClickEvent(View v) {
        int id = v.getId();
        if (id == R.id.login) {
            // The login sends this user's credentials to the code's address: only to the server's host.
            if (loginUri != null && TextUtils.equals(Uri.parse(loginUri).getHost(), Uri.parse(ApiConstants.getBaseUrl()).getHost())) {
                int networkType = NetworkUtils.getNetworkType(this);
                // A type of -1 is taken as no connection, so the request is not sent and the
                // not_network string is toasted.
                if (networkType != -1) {
                    this.login();
                } else {
                    Toast.makeText(this, getString(R.string.not_network), Toast.LENGTH_SHORT)
                            .show();
                }
            } else
            {
                Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.cancel) {
            onBackPressed();
        } else if (id == R.id.ll_back) {
            onBackPressed();
        }
    }

    private void login() {
        String loginName = AppPrefs.getLoginName(this);
        UserBaseDao DBHelper = new UserBaseDao(DbConfigs.capiConfig(), this);
        UserBase userBase = DBHelper.findByGuid(AppPrefs.getUserGuid(this));
        // An address without "Token=" makes the click do nothing, with no message shown.
        if (this.loginUri.contains("Token=")) {
            String[] split = this.loginUri.split("Token=");
            if (split.length > 1) {
                String pwd = userBase.getPwd();
                // Decrypt the stored password with the user guid key, then re-encrypt it with the login name key
                try {
                    // If either step throws, the trace is printed and the request still goes out
                    // with pwd as last assigned.
                    pwd = DesCrypto.decryptUrl(pwd,
                            CommonUtils.padWithZeros(userBase.getUserGuid(), 8));
                    pwd = new String(
                            DesCrypto.encryptDes(pwd, CommonUtils.padWithZeros(loginName, 8)),
                            "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // newBuilder keeps the shared client's other settings and only sets the connect,
                // read and write timeouts to ten seconds each for this call.
                OkHttpClient ohc = HttpClientHolder.getClient().newBuilder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .build();
                // enqueue returns at once and the callbacks below run on an OkHttp worker thread,
                // not the UI thread. That is why they use showMessage and runOnUiThread instead of
                // touching views.
                ohc.newCall((new Request.Builder())
                        .url(this.loginUri)
                        .post((new FormBody.Builder())
                                .add("Token", split[1])
                                .add("UserGuid", loginName)
                                .add("Pwd", pwd)
                                .add("IMEI", DeviceUtils.getDeviceId(this))
                                .build()).build()).enqueue(new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                QRLoginActivity.this.showMessage("登录失败");
                            }

                            @Override
                            public void onResponse(Call call, Response response)
                                    throws IOException {
                                // Only HTTP 200 is parsed as JSON; a body that is not valid JSON
                                // just prints the trace and shows nothing.
                                if (response.code() == 200) {
                                    try {
                                        JSONObject resultBean = new JSONObject(
                                                response.body().string());
                                        // A missing or non-boolean "status" counts as false, and
                                        // then "msg" is shown; optString gives an empty string for
                                        // a missing "msg", which the handler skips.
                                        if (resultBean.optBoolean("status")) {
                                            QRLoginActivity.this.showMessage("登录成功");
                                            QRLoginActivity.this.setResult(2);
                                            // Result code 2 is set before the screen closes so the
                                            // caller can tell the login succeeded; onBackPressed
                                            // has to run on the UI thread, hence runOnUiThread.
                                            QRLoginActivity.this.runOnUiThread(QRLoginActivity.this::onBackPressed);
                                        } else {
                                            String msg = resultBean.optString("msg");
                                            QRLoginActivity.this.showMessage(msg);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // For any other status the raw body text is toasted as it is,
                                    // for example an error page from the server.
                                    String string = response.body().string();
                                    QRLoginActivity.this.showMessage(string);
                                    response.body().close();
                                }

                            }
                        });
            } else {
                Toast.makeText(this, "参数提取失败:" + this.loginUri, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showMessage(String message) {
        // Message.obtain takes a message from the shared pool; what 0 is the only kind the handler
        // acts on.
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = message;
        handler.sendMessage(msg);
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread called
     * showMessage.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String obj = (String) msg.obj;
                // Null or empty text is dropped, so no blank toast appears.
                if (!TextUtils.isEmpty(obj)) {
                    QRLoginActivity.this.showLongToast(obj);
                }
            }
        }
    };
}
