/*
 * Runs a three-step password-reset screen. First, the account name is classified as an 11-digit
 * number or as text containing "@". Next, a captcha image is fetched and its answer is sent with
 * the name to request a verification code. Last, the code and new password are posted as a binary
 * body. OkHttp callbacks run off the main thread, so they report through showToast and
 * sendEnableMessage, which post to the main-looper handler, or through runOnUiThread for view
 * changes. The imgToken field ties the captcha fetch to the later code request and submission, so
 * requestImageCode must succeed before either one.
 */
package com.norbetec.capi.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.RelativeLayout;

import com.norbetec.capi.R;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivityForgetBinding;

import app.util.DesCrypto;
import app.device.HttpClientHolder;
import app.util.NetworkUtils;
import app.util.StatusBarTint;

import app.device.ByteUtils;
import app.device.DeviceUtils;

import image.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import prefs.AppPrefs;

public class ForgetActivity extends BaseActivity {

    /**
     * The single resend countdown. startCountDown cancels any earlier one before creating a new
     * one, and both the handler's re-enable branch and onDestroy cancel it.
     */
    private CountDownTimer countDownTimer;
    private ProgressDialog progressDialog3;
    /**
     * Set to 0 when the name is 11 digits and to 1 when it contains "@", by handleNextStep1.
     * Afterwards it is read only to choose prompt and toast text.
     */
    private int accountType;
    /**
     * Filled from the captcha response's ImgToken field and sent with both the code request and
     * the final submission, so it belongs to the image whose answer the user typed.
     */
    private String imgToken;
    private ActivityForgetBinding binding;
    /**
     * Message code that re-enables the timer button. It must differ from 0, which the handler
     * treats as a toast.
     */
    private final int enableButtonWhat = 3;

    @Override
    public void initLayout() {
        binding = ActivityForgetBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarTint.of(this).apply();
    }

    @Override
    public void initData() {

    }

    /**
     * Bound to the main looper so background callbacks can touch views and dialogs. A message with
     * what 0 dismisses the progress dialog and toasts obj unless it is empty. A message with
     * enableButtonWhat sets the timer button's enabled state from obj, stops the countdown and
     * restores the button label.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0 -> {
                    // Every message posted through showToast dismisses the dialog first, which is
                    // how failed requests release the non-cancelable dialog.
                    progressDialog3.dismiss();
                    String message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        showShortToast(message);
                    }

                }
                case enableButtonWhat -> {
                    // obj is unboxed here, so any message with this code must carry a non-null
                    // Boolean.
                    boolean isSmsbtStatus = (boolean) msg.obj;
                    binding.timer.setEnabled(isSmsbtStatus);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    binding.timer.setText(getResources().getString(R.string.get_verication_code));
                }
            }

        }
    };

    @Override
    public void initListener() {

    }

    @Override
    public void onClickEvent(View v) {
        // Each id checked here has its listener set to this activity in initView; an id that is
        // not registered there never reaches this method.
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.next1) {
            handleNextStep1();
        } else if (id == R.id.next2) {
            checkCaptchaAndSendCode();
        } else if (id == R.id.submit) {
            // The dialog is shown only after validation passes, so a rejected form never leaves
            // the blocking dialog open.
            if (!validateInput()) {
                return;
            }
            progressDialog3.show();
            submitForgetPwd();
        } else if (id == R.id.codeImg) {
            requestImageCode();
        } else if (id == R.id.timer) {
            sendSmsOrEmailCode();
        }
    }


    /**
     * Checks run in order: network, code, password, confirmation, then equality. The first failure
     * stops with a long toast, and a network type of -1 counts as offline. The passwords are
     * compared as typed; trimming happens only when the password is encrypted in
     * buildRequestBytes.
     */
    private boolean validateInput() {
        if (NetworkUtils.getNetworkType(currentActivity) == -1) {
            showLongToast(getResources().getString(R.string.not_network));
            return false;
        }

        if (TextUtils.isEmpty(binding.codeInfo.getText().toString())) {
            if (accountType == 0) {
                showLongToast("请填写手机验证码");
            } else showLongToast("请填写邮箱验证码");
            return false;
        }

        String password = binding.password.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showLongToast(getResources().getString(R.string.enter_your_pwd));
            return false;
        }

        String confirmPassword = binding.passwordConfirm.getText().toString();
        if (TextUtils.isEmpty(confirmPassword)) {
            showLongToast(getResources().getString(R.string.please_enter_comfirm_pwd));
            return false;
        }

        if (!confirmPassword.equals(password)) {
            showLongToast(getResources().getString(R.string.pwd_different_please_comfirm));
            return false;
        }

        return true;
    }

    /**
     * Posts the packed bytes as application/octet-stream. On HTTP 200 with JSON Status true, it
     * returns the login name to the caller and closes; otherwise the server's Msg or a fixed error
     * is toasted.
     */
    private void submitForgetPwd() {
        String url = AppPrefs.getApiPath(currentActivity) + "/api/CAPI/UserBase/ForgetPwd";
        byte[] requestBytes = buildRequestBytes();

        OkHttpClient client = HttpClientHolder.getClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), requestBytes);

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast(getResources().getString(R.string.fail_error_server));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    // body().string() consumes the response body, so it is read once and the
                    // result is reused.
                    String strJson = response.body().string();
                    if (!TextUtils.isEmpty(strJson)) {
                        try {
                            JSONObject jsonObject = new JSONObject(strJson);
                            boolean status = jsonObject.optBoolean("Status");
                            String msg = jsonObject.optString("Msg");
                            if (status) {
                                showToast("修改成功");
                                Intent intent = new Intent();
                                intent.putExtra("userName", binding.userLoginName.getText().toString());
                                // The caller receives result code 2 with a userName extra, the
                                // same extra name this screen reads in initView to prefill the
                                // field.
                                setResult(2, intent);
                                ForgetActivity.this.finish();
                                showToast("");
                            } else showToast(msg);
                        } catch (JSONException e) {
                            showToast(getResources().getString(R.string.analysis_fail));
                        }
                    } else showToast(getResources().getString(R.string.fail_error_server));
                } else showToast(getResources().getString(R.string.fail_error_server) + ":" + response.code());
            }
        });
    }

    // 构建请求字节数组
    private byte[] buildRequestBytes() {
        // The body is four length-prefixed strings in order (login name, encrypted password,
        // trimmed code, imgToken), followed by one checksum byte. The encrypted bytes are turned
        // into a String through UTF-8 before writing. If encryption throws, nothing is written for
        // the password, and the code follows the name directly.
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        // 写入用户名
        ByteUtils.writeStringWithLength(output, binding.userLoginName.getText().toString());

        // 写入加密后的密码
        try {
            String encryptedPassword = new String(DesCrypto.encryptDes(binding.password.getText().toString().trim(), "CHANGEME"), "UTF-8");
            ByteUtils.writeStringWithLength(output, encryptedPassword);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 写入验证码
        ByteUtils.writeStringWithLength(output, binding.codeInfo.getText().toString().trim());
        ByteUtils.writeStringWithLength(output, imgToken);

        // 添加校验和
        byte[] data = output.toByteArray();
        // data is a snapshot taken before this write, so the checksum covers only the payload;
        // ByteArrayOutputStream.write(int) keeps only the low eight bits of the value.
        output.write(ByteUtils.xorChecksum(data, 0, data.length));

        return output.toByteArray();
    }

    /**
     * Fetches a captcha using the device id, the local IP and CodeType 2. On HTTP 200 it stores
     * ImgToken, decodes the Base64 Image field, then on the UI thread dismisses the dialog and
     * loads the bytes into codeImg, showing the error drawable if they do not decode. It is called
     * from step one, from taps on the image and after a rejected code request, and each call
     * replaces imgToken.
     */
    private void requestImageCode() {
        progressDialog3.show();
        String url = String.format(
                AppPrefs.getApiPath(currentActivity) + "/api/capi/UserBase/GetRegImageCode?IMEI=%s&AppIP=%s&CodeType=%d",
                DeviceUtils.getDeviceId(this),
                NetworkUtils.getLocalIp(this),
                2 // 固定值
        );

        HttpClientHolder.getClient().newCall(new Request.Builder().url(url).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        showToast(getString(R.string.fail_error_server));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.code() == 200) {
                            String responseBody = response.body().string();
                            try {
                                JSONObject json = new JSONObject(responseBody);
                                // optString yields an empty string when a field is absent, so a
                                // response without ImgToken or Image still proceeds, with an empty
                                // token and an image that shows the error drawable.
                                imgToken = json.optString("ImgToken");
                                byte[] imageData = Base64.decode(json.optString("Image"), Base64.DEFAULT);
                                runOnUiThread(() -> {
                                    progressDialog3.dismiss();
                                    ImageLoader.with(currentActivity)
                                            .load(imageData)
                                            .error(R.drawable.photo_error)
                                            .into(binding.codeImg);
                                });
                            } catch (JSONException e) {
                                showToast(getString(R.string.fail_error_server));
                            }
                        } else {
                            showToast(getString(R.string.fail_error_server));
                        }
                    }
                });
    }

    /**
     * Starts the 90-second countdown and disables the timer button before sending, so the button
     * stays locked even if the request then fails. The query carries the name, EmSendSmsType 2,
     * device id, IP, imgToken and the typed captcha.
     */
    private void sendSmsOrEmailCode() {
        progressDialog3.show();
        startCountDown();
        binding.timer.setEnabled(false);
        final String captcha = binding.etImgCode.getText().toString().trim();
        final String accountName = binding.userLoginName.getText().toString().trim();
        final String requestUrl = String.format(AppPrefs.getApiPath(currentActivity) + "/api/CAPI/UserBase/SendUserNameCheckByRegistra?AccountName=%s&EmSendSmsType=%d&IMEI=%s&AppIP=%s&ImgToken=%s&ImgCode=%s", accountName, 2, DeviceUtils.getDeviceId(this), NetworkUtils.getLocalIp(currentActivity), imgToken, captcha);
        Request request = new Request.Builder().url(requestUrl).build();
        // newBuilder().build() produces a client with the shared client's settings for this one
        // call.
        OkHttpClient okHttpClient = HttpClientHolder.getClient().newBuilder().build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast(getString(R.string.app_internal_error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    int responseCode = response.code();
                    if (responseCode == 200) {
                        final String responseBody = response.body().string();
                        JSONObject jsonObject = new JSONObject(responseBody);
                        boolean success = jsonObject.optBoolean("Status");
                        // Success needs both Status true and a non-empty Data field. Only then
                        // does the screen move from panel two to panel three and show the account
                        // name in the hint.
                        if (success) {
                            String msg = jsonObject.optString("Data");
                            if (!TextUtils.isEmpty(msg)) {
                                if (accountType == 0) {
                                    showToast("获取验证码成功,请查看手机短信");
                                } else showToast("获取验证码成功,请查看邮件");

                                // View changes go through runOnUiThread because onResponse runs on
                                // an OkHttp worker thread.
                                runOnUiThread(() -> {
                                    binding.forgetLayout2.setVisibility(View.GONE);
                                    binding.forgetLayout3.setVisibility(View.VISIBLE);
                                    binding.hintText.setText(Html.fromHtml("验证码已发送至<font color='#96D26C'>" + accountName + "</font>"));
                                });
                            } else showToast(getResources().getString(R.string.get_verication_code_fail));
                        } else {
                            // On a rejected request the button is re-enabled through the handler,
                            // which also cancels the countdown. A fresh captcha is then fetched so
                            // the next attempt uses a new token and image; if panel three was
                            // showing, the screen first returns to panel two and clears the old
                            // answer.
                            sendEnableMessage(true);
                            String errMsg = jsonObject.optString("Msg");
                            showToast(errMsg);
                            runOnUiThread(() -> {
                                if (binding.forgetLayout3.getVisibility() == View.VISIBLE) {
                                    binding.forgetLayout3.setVisibility(View.GONE);
                                    binding.forgetLayout2.setVisibility(View.VISIBLE);
                                    binding.etImgCode.setText("");
                                }
                                requestImageCode();
                            });
                        }
                    } else showToast(getString(R.string.app_internal_error));
                } catch (JSONException e) {
                    showToast(getString(R.string.analysis_exception));
                } catch (Exception e) {
                    showToast(getString(R.string.app_internal_error));
                }
            }
        });
    }

    /**
     * The dialog cannot be cancelled by the back key or an outside touch, so only code dismisses
     * it. It must exist before any click calls show(), which initView ensures by creating it last.
     */
    private void initProgressDialog() {
        progressDialog3 = new ProgressDialog(this);
        progressDialog3.setMessage(getResources().getString(R.string.please_wait));
        progressDialog3.setCancelable(false);// 设置是否可以通过点击Back键取消
        progressDialog3.setCanceledOnTouchOutside(false);// 设置在点击Dialog外是否取消Dialog进度条
    }

    private void handleNextStep1() {
        if (NetworkUtils.getNetworkType(currentActivity) == -1) {
            showLongToast("当前没有网络");
            return;
        }
        CharSequence loginNameText = binding.userLoginName.getText().toString().trim();
        if (TextUtils.isEmpty(loginNameText)) {
            showLongToast(getString(R.string.please_enter_phonenumber));
            return;
        }
        if (binding.userLoginName.getText().toString().trim().matches("[0-9]+")
                && binding.userLoginName.getText().toString().trim().length() == 11) {
            binding.next2.setText("获取手机验证码");
            binding.codeInfo.setHint("输入手机验证码");
            accountType = 0;
        } else if (binding.userLoginName.getText().toString().trim().contains("@")) {
            binding.next2.setText("获取邮箱验证码");
            binding.codeInfo.setHint("输入邮箱验证码");
            accountType = 1;
        } else {
            showLongToast("邮箱/手机号格式不正确");
            return;
        }
        binding.forgetLayout1.setVisibility(View.GONE);
        binding.forgetLayout2.setVisibility(View.VISIBLE);
        requestImageCode();
    }

    /**
     * Requires network and a non-empty captcha before sending. A tap on the timer button calls
     * sendSmsOrEmailCode directly without these checks.
     */
    private void checkCaptchaAndSendCode() {
        if (NetworkUtils.getNetworkType(currentActivity) == -1) {
            showLongToast(getResources().getString(R.string.not_network));
            return;
        }
        CharSequence captchaCode = binding.etImgCode.getText().toString().trim();
        if (TextUtils.isEmpty(captchaCode)) {
            showLongToast("请先填写图形码");
            return;
        }
        sendSmsOrEmailCode();
    }

    /**
     * Message.obtain takes a message from the pool. Passing an empty string only dismisses the
     * dialog, because the handler skips empty toasts.
     */
    private void showToast(String msg) {
        Message msg1 = Message.obtain();
        msg1.what = 0;
        msg1.obj = msg;
        handler.sendMessage(msg1);
    }

    private void sendEnableMessage(boolean enable) {
        // enable is boxed into obj as a Boolean, matching the cast in the handler.
        Message msg = new Message();
        msg.what = enableButtonWhat;
        msg.obj = enable;
        handler.sendMessage(msg);
    }

    /**
     * Each run lasts 90 000 ms with 1 000 ms ticks, and the label shows whole seconds left; for
     * example, 45 500 ms remaining shows 45. Cancelling the previous timer first keeps two timers
     * from writing the same label.
     */
    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(90 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                binding.timer.setTextColor(getResources().getColor(R.color.text_gray_color));
                binding.timer.setEnabled(false);
                binding.timer.setText((millisUntilFinished / 1000) + "秒后重试");
            }

            @Override
            public void onFinish() {
                // onFinish restores the blue text color, then re-enables the button through the
                // handler, which also resets the label text.
                binding.timer.setTextColor(getResources().getColor(R.color.bg_blue));
                sendEnableMessage(true);
            }
        }.start();
    }


    @Override
    public void initView() {
        ImageLoader.with(this).placeholder(R.drawable.background1).into(binding.backgroundView);
        // The existing params are copied, and the top margin is set to the status-bar height; a 24
        // px bar gives a 24 px margin, keeping the content below the status bar.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) binding.viewTop.getLayoutParams());
        int height = StatusBarTint.getStatusBarHeight(currentActivity);
        params.setMargins(0, height, 0, 0);
        binding.viewTop.setLayoutParams(params);

        binding.titleLayout.llBack.setVisibility(View.VISIBLE);
        binding.titleLayout.title.setVisibility(View.VISIBLE);
        binding.titleLayout.title.setText(getResources().getString(R.string.change_pwd));
        binding.titleLayout.llBack.setOnClickListener(this);
        binding.next1.setOnClickListener(this);
        binding.next2.setOnClickListener(this);
        binding.submit.setOnClickListener(this);
        binding.codeImg.setOnClickListener(this);
        binding.timer.setOnClickListener(this);


        // 获取从上一个页面传递过来的账号名
        String userName = getIntent().getStringExtra("userName");
        if (!TextUtils.isEmpty(userName)) {
            binding.userLoginName.setText(userName);
        }
        initProgressDialog();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching views after destruction. Dismissing
        // the dialog keeps its window from outliving the activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (progressDialog3 != null) {
            progressDialog3.dismiss();
        }

        super.onDestroy();
    }
}
