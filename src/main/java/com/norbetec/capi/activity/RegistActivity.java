/*
 * Runs a three-step sign-up screen. The first panel takes a phone number or email and the
 * agreement checkbox, the second shows a server image captcha, and the third takes the texted or
 * emailed code, the name and the password. Network callbacks run off the main thread and report
 * back through showMessage and setSendButtonEnabled, which post to the main-looper handler. That
 * handler dismisses the progress dialog and drives the resend text. imgToken, stored by each
 * captcha load, is sent with the code request and written into the registration payload, so both
 * carry the token from the latest captcha. A 90-second countdown limits how often codes can be
 * requested.
 */
package com.norbetec.capi.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivityRegisitBinding;

import app.device.HttpClientHolder;
import app.util.NetworkUtils;
import app.util.StatusBarTint;

import app.device.ByteUtils;
import app.device.DeviceUtils;

import image.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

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

public class RegistActivity extends BaseActivity {
    /**
     * Shown before each network call. It is dismissed by handler message 0, by showImage and in
     * onDestroy. It is not cancelable, so the user cannot act while a request is pending.
     */
    private ProgressDialog progressDialog10;
    /**
     * Handler message code that re-enables the resend text and stops the countdown; code 0 is the
     * dismiss-and-toast path.
     */
    private final int timerMsgWhat = 3;
    /**
     * At most one countdown is kept: startCountDown cancels any earlier one before creating a new
     * one.
     */
    private CountDownTimer countDownTimer;
    private ActivityRegisitBinding binding;
    /**
     * Replaced on every successful captcha load; a reloaded captcha therefore invalidates the
     * token that was sent earlier.
     */
    private String imgToken;
    private int codeType;//0为获取短信验证码 1为获取邮件验证码//
    @Override
    public void initParams() {
    }

    @Override
    public void initView() {
        // Reads binding, which only initData creates, so initData has to run before initView.
        ImageLoader.with(this)
                .load(R.drawable.background1)
                .into(binding.backgroundView);
        // Copies the existing params and pushes the top bar down by the status bar height so the
        // bar does not sit under the status bar.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) binding.viewTop.getLayoutParams());
        layoutParams.setMargins(0, StatusBarTint.getStatusBarHeight(this), 0, 0);
        binding.viewTop.setLayoutParams(layoutParams);
        binding.layoutTitle.llBack.setVisibility(View.VISIBLE);
        binding.layoutTitle.title.setVisibility(View.VISIBLE);
        binding.layoutTitle.title.setText(getResources().getString(R.string.register));
        binding.layoutTitle.llBack.setOnClickListener(this);
        binding.next1.setOnClickListener(this);
        binding.next2.setOnClickListener(this);
        binding.submit.setOnClickListener(this);
        binding.codeImg.setOnClickListener(this);
        binding.timerTxt.setOnClickListener(this);
        // The dialog is created here, before any click can reach a method that calls show().
        initProgressDialog();
        setupAgreementText();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // Every other method reads binding, so this must happen before any of them.
        binding = ActivityRegisitBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarTint.of(this).apply();
    }

    @Override
    public void onClickEvent(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.next1) {
            onNextStepAccount();
        } else if (id == R.id.next2) {
            onNextStepCaptcha();
        } else if (id == R.id.submit) {
            // A failed check returns before the dialog is shown, so no dismiss message is needed
            // on that path.
            if (!this.checkRegisterInput()) {
                return;
            }
            this.progressDialog10.show();
            this.submitRegister();
        } else if (id == R.id.codeImg) {
            loadImageCode();
        } else if (id == R.id.timerTxt) {
            // A network type of -1 is treated as "no connection" here and in every other network
            // check in this class.
            if (NetworkUtils.getNetworkType(this.currentActivity) == -1) {
                showLongToast("当前没有网络");
                return;
            }
            this.sendSmsCode();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a single toast: network,
     * verification code (message picked by codeType), name, password, confirmation, then equality.
     * For example, password "abc" with confirmation "abd" passes both emptiness checks and fails
     * only at the final comparison.
     */
    private boolean checkRegisterInput() {
        if (NetworkUtils.getNetworkType(this.currentActivity) == -1) {
            showLongToast(getResources().getString(R.string.not_network));
            return false;
        } else if (TextUtils.isEmpty(binding.codeInfo.getText().toString())) {
            if (this.codeType == 0) {
                showLongToast("请填写手机验证码");
            } else {
                showLongToast("请填写邮箱验证码");
            }
            return false;
        } else if (TextUtils.isEmpty(binding.userName.getText().toString())) {
            showLongToast("请填写您的姓名");
            return false;
        } else {
            String password = binding.password.getText().toString();
            if (TextUtils.isEmpty(password)) {
                showLongToast(getResources().getString(R.string.enter_your_pwd));
                return false;
            } else {
                String confirmPassword = binding.passwordConfirm.getText().toString();
                if (TextUtils.isEmpty(confirmPassword)) {
                    showLongToast(getResources().getString(R.string.please_enter_comfirm_pwd));
                    return false;
                } else if (!confirmPassword.equals(password)) {
                    showLongToast(getResources().getString(R.string.pwd_different_please_comfirm));
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    private void loadImageCode() {
        progressDialog10.show();
        String path_idcard = AppPrefs.getApiPath(this.currentActivity);
        // CodeType is always 1 in this request, whatever codeType holds.
        String url = String.format(path_idcard + "/api/capi/UserBase/GetRegImageCode?IMEI=%s&AppIP=%s&CodeType=%d", DeviceUtils.getDeviceId(this), NetworkUtils.getAppIp(this), 1);
        HttpClientHolder.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                showMessage(getString(R.string.fail_error_server));
            }

            public void onResponse(Call call, Response response) throws IOException {
                // Any non-200 status, like a transport failure, goes through showMessage, which
                // dismisses the dialog and shows a toast.
                if (response.code() == 200) {
                    String body = response.body().string();
                    JSONObject parse = null;
                    try {
                        parse = new JSONObject(body);
                        // The opt getters return defaults for missing keys, so only unparsable
                        // JSON reaches the catch below.
                        imgToken = parse.optString("ImgToken");
                        byte[] value = Base64.decode(parse.optString("Image"), Base64.DEFAULT);
                        // Decoding happens on the callback thread; only the view update is moved
                        // to the UI thread.
                        runOnUiThread(() -> showImage(value));
                    } catch (JSONException e) {
                        showMessage(getString(R.string.fail_error_server));
                    }
                } else {
                    showMessage(getString(R.string.fail_error_server));
                }
            }

            // Dismisses the dialog itself because the success path never calls showMessage.
            private void showImage(byte[] imgs) {
                progressDialog10.dismiss();
                ImageLoader.with(currentActivity)
                        .load(imgs)
                        .error(R.drawable.photo_error)
                        .into(binding.codeImg);
            }
        });
    }

    private void sendSmsCode() {
        // The countdown starts and the resend text is disabled before the request is sent. A
        // rejected or unparsable reply re-enables it through setSendButtonEnabled, which also
        // cancels the countdown.
        this.startCountDown();
        this.binding.timerTxt.setEnabled(false);
        progressDialog10.show();
        var userCaptcha = binding.etImgCode.getText().toString().trim();
        var accountName = binding.userLoginName.getText().toString().trim();
        String url = String.format(AppPrefs.getApiPath(this.currentActivity) +
                        "/api/CAPI/UserBase/SendUserNameCheckByRegistra?AccountName=%s&EmSendSmsType=%d&IMEI=%s&AppIP=%s&ImgToken=%s&ImgCode=%s",
                Uri.encode(accountName), 1, DeviceUtils.getDeviceId(this), NetworkUtils.getAppIp(this.currentActivity), imgToken, Uri.encode(userCaptcha));
        // newBuilder derives a client from the shared one's setup, with 10-second connect, read
        // and write timeouts for this call only.
        OkHttpClient.Builder builder = HttpClientHolder.getClient().newBuilder();
        builder.connectTimeout(10L, TimeUnit.SECONDS).readTimeout(10L, TimeUnit.SECONDS).writeTimeout(10L, TimeUnit.SECONDS).build().newCall(new Request.Builder().url(url).build())
                .enqueue(new Callback() {
                    public void onFailure(Call call, IOException e) {
                        showMessage("连接服务器失败");
                    }

                    public void onResponse(Call call, Response response) throws IOException {
                        if (response.code() == 200) {
                            try {
                                String body = response.body().string();
                                JSONObject parse = new JSONObject(body);
                                boolean statusSMS = parse.optBoolean("Status");
                                // Success needs both Status true and non-empty Data. Status true
                                // with empty Data only shows the failure string and leaves the
                                // countdown running.
                                if (statusSMS) {
                                    String msgSMS = parse.optString("Data");
                                    if (!TextUtils.isEmpty(msgSMS)) {
                                        if (codeType == 0) {
                                            showMessage("获取验证码成功,请查看手机短信");
                                        } else {
                                            showMessage("获取验证码成功,请查看邮件");
                                        }
                                        // Moves from the captcha panel to the code panel and shows
                                        // the account the code was sent to.
                                        runOnUiThread(() -> showSentHint(accountName));
                                    } else {
                                        showMessage(getResources().getString(R.string.get_verication_code_fail));
                                    }
                                } else {
                                    // On a rejected request, the server's Msg is shown and
                                    // resetSendState fetches a new captcha, which also replaces
                                    // imgToken.
                                    setSendButtonEnabled(true);
                                    var msgSMS = parse.optString("Msg");
                                    showMessage(msgSMS);
                                    runOnUiThread(() -> resetSendState());
                                }
                            } catch (JSONException e) {
                                setSendButtonEnabled(true);
                                showMessage(getResources().getString(R.string.analysis_fail));
                            }
                        } else {
                            // On a non-200 status, the raw response text itself becomes the toast.
                            String errorBody = response.body().string();
                            showMessage(errorBody);
                            response.body().close();
                        }
                    }

                    private void showSentHint(String code) {
                        binding.llRegister2.setVisibility(View.GONE);
                        binding.llRegister3.setVisibility(View.VISIBLE);
                        binding.hintText.setText(Html.fromHtml("验证码已发送至<font color='#96D26C'>" + code + "</font>"));
                    }

                    // Goes back to the captcha panel only when the code panel is showing, which
                    // happens on a resend from timerTxt, and clears the old captcha entry.
                    // loadImageCode then reloads the image and token in either case.
                    private void resetSendState() {
                        if (binding.llRegister3.getVisibility() == View.VISIBLE) {
                            binding.llRegister3.setVisibility(View.GONE);
                            binding.llRegister2.setVisibility(View.VISIBLE);
                            binding.etImgCode.setText("");
                        }
                        loadImageCode();
                    }
                });
    }

    // 各字段依次写入,末尾附加校验值
    private byte[] buildRegisterPayload() {
        // The field order is fixed: display name, login name, password, verification code, image
        // token. All fields except the token are trimmed.
        var output = new ByteArrayOutputStream();
        ByteUtils.writeStringWithLength(output, binding.userName.getText().toString().trim());
        ByteUtils.writeStringWithLength(output, binding.userLoginName.getText().toString().trim());
        ByteUtils.writeStringWithLength(output, binding.password.getText().toString().trim());
        ByteUtils.writeStringWithLength(output, binding.codeInfo.getText().toString().trim());
        ByteUtils.writeStringWithLength(output, this.imgToken);
        // The checksum covers every byte written so far, before the checksum byte itself is
        // appended.
        byte[] data = output.toByteArray();
        int crc = ByteUtils.xorChecksum(data, 0, data.length);
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so the payload ends in
        // exactly one checksum byte.
        output.write(crc);
        return output.toByteArray();
    }

    /**
     * Creates the single dialog reused by every request in this screen.
     */
    private void initProgressDialog(){
        this.progressDialog10 = new ProgressDialog(this);
        this.progressDialog10.setMessage(getResources().getString(R.string.please_wait));
        this.progressDialog10.setCancelable(false);
        this.progressDialog10.setCanceledOnTouchOutside(false);
    }

    /**
     * Turns the touch point into a character offset: padding is subtracted and scroll is added,
     * then the line comes from y and the offset within that line from x. For example, x=50 with
     * left padding 20 and no scroll gives 30 in layout coordinates.
     */
    private boolean onAgreementTouch(View v, MotionEvent event) {
        var action = event.getAction();
        var widget = (TextView)v;
        CharSequence text = widget.getText();
        // Only ACTION_UP on SpannableString text is acted on; all other events are still consumed
        // by the return below.
        if (text instanceof SpannableString && action == MotionEvent.ACTION_UP) {
            var x = (int)event.getX();
            var y = (int)event.getY();
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            var layout = widget.getLayout();
            var startIndex = layout.getOffsetForHorizontal(layout.getLineForVertical(y), (float)x);
            var buffer = (SpannableString)text;
            var links = buffer.getSpans(startIndex, startIndex, ClickableSpan.class);
            // A tap on the agreement link opens it; a tap anywhere else toggles the checkbox by
            // hand.
            if (links.length != 0) {
                links[0].onClick(widget);
            } else if (binding.userProtocol.isChecked()) {
                binding.userProtocol.setChecked(false);
            } else {
                binding.userProtocol.setChecked(true);
            }
        }
        // Returning true consumes every event, so the checkbox's own touch handling never runs and
        // the toggle above is how a touch changes its state.
        return true;
    }

    /**
     * Validates the account, picks codeType from its format, requires the agreement, then shows
     * the captcha panel and loads an image.
     */
    private void onNextStepAccount() {
        if (NetworkUtils.getNetworkType(this.currentActivity) == -1) {
            showLongToast("当前没有网络");
            return;
        }
        if (TextUtils.isEmpty(this.binding.userLoginName.getText().toString().trim())) {
            showLongToast(getString(R.string.please_enter_phonenumber));
            return;
        }

        // Exactly 11 digits counts as a phone number, e.g. "13800000000". A 10-digit "1380000000"
        // falls to the email branch and is rejected for lacking "@". Any other text containing "@"
        // is accepted as an email.
        if (binding.userLoginName.getText().toString().trim().matches("[0-9]+") && binding.userLoginName.getText().toString().trim().length() == 11) {
            this.binding.next2.setText("获取手机验证码");
            this.binding.codeInfo.setHint("请填写手机验证码");
            this.codeType = 0;
        } else {
            if (!binding.userLoginName.getText().toString().trim().contains("@")) {
                showLongToast("邮箱/手机号格式不正确");
                return;
            }

            this.binding.next2.setText("获取邮箱验证码");
            this.binding.codeInfo.setHint("请填写邮箱验证码");
            this.codeType = 1;
        }

        // codeType and the labels are already updated when this check stops the step; they are set
        // again on the next attempt.
        if (!this.binding.userProtocol.isChecked()) {
            showMessage(getString(R.string.user_protocol));
            return;
        }

        this.binding.llRegister1.setVisibility(View.GONE);
        this.binding.llRegister2.setVisibility(View.VISIBLE);
        loadImageCode();
    }

    /**
     * Only requires a non-empty captcha; whether it is correct is decided by the server's reply in
     * sendSmsCode.
     */
    private void onNextStepCaptcha() {
        if (NetworkUtils.getNetworkType(this.currentActivity) == -1) {
            showLongToast(getResources().getString(R.string.not_network));
            return;
        }
        if (TextUtils.isEmpty(binding.etImgCode.getText().toString().trim())) {
            showLongToast("请先填写图形码");
            return;
        }

        this.sendSmsCode();
    }

    /**
     * Sends the binary payload as an octet-stream POST. onClickEvent has already validated the
     * input and shown the dialog.
     */
    private void submitRegister() {
        String path_idcard = AppPrefs.getApiPath(this.currentActivity) + "/api/CAPI/UserBase/AddRegisterInfo";
        byte[] payload = this.buildRegisterPayload();
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), payload);
        HttpClientHolder.getClient().newCall(new Request.Builder().url(path_idcard).post(body).build()).enqueue(new Callback() {
            public void onFailure(Call call, IOException e) {
                showMessage(getResources().getString(R.string.fail_error_server));
            }

            public void onResponse(Call call, Response response) throws IOException {
                // An empty message makes the handler dismiss the dialog without a toast, so the
                // dialog closes on every response before any branch below.
                showMessage("");
                if (response.code() == 200) {
                    String responseText = response.body().string();
                    if (!TextUtils.isEmpty(responseText)) {
                        try {
                            var json = new JSONObject(responseText);
                            boolean status = json.optBoolean("Status");
                            String msg = json.optString("Msg");
                            if (status) {
                                // onRegisterSuccess touches views and finishes the activity, so it
                                // is posted to the UI thread.
                                runOnUiThread(() -> onRegisterSuccess());
                            } else {
                                showMessage(msg);
                            }
                        } catch (JSONException e) {
                            showMessage(getResources().getString(R.string.analysis_fail));
                        }
                    } else {
                        showMessage(getResources().getString(R.string.fail_error_server));
                    }
                } else {
                    showMessage(getResources().getString(R.string.fail_error_server) + ":" + response.code());
                }

            }

            private void onRegisterSuccess() {
                showLongToast("注册成功");
                Intent intent = new Intent();
                intent.putExtra("userName", binding.userLoginName.getText().toString());
                // The caller receives result code 2, with the login name under "userName".
                setResult(2, intent);
                finish();
            }
        });
    }
    /**
     * Safe to call from callback threads because the handler runs on the main looper. Message 0
     * always dismisses the dialog and shows a toast only for non-empty text.
     */
    private void showMessage(String msg) {
        var msgTxt = Message.obtain();
        msgTxt.what = 0;
        msgTxt.obj = msg;
        this.handler.sendMessage(msgTxt);
    }
    /**
     * Carries the enabled flag as a boxed Boolean that the handler unboxes.
     */
    private void setSendButtonEnabled(boolean enabled) {
        Message message = new Message();
        message.what = timerMsgWhat;
        message.obj = enabled;
        handler.sendMessage(message);
    }

    /**
     * Builds the "read and accept" text followed by a blue clickable span. Tapping the span opens
     * WebShowActivity with the agreement page under the API path.
     */
    private void setupAgreementText() {
        var builder = new SpannableStringBuilder();
        var readText = new SpannableString(this.getString(R.string.read_and_accept));
        var agreement = new SpannableString(this.getString(R.string.user_agreements));
        builder.append((CharSequence)readText);
        agreement.setSpan(new ClickableSpan() {
            public void onClick(View widget) {
                Intent intent = new Intent(currentActivity, WebShowActivity.class);
                intent.putExtra("title", getString(R.string.user_agreements));
                intent.putExtra("url", AppPrefs.getApiPath(currentActivity) + "/Auth/protocal");
                startActivity(intent);
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
            }
        }, 0, agreement.length(), 33);
        builder.append((CharSequence)agreement);
        binding.userProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        binding.userProtocol.setOnTouchListener((view, event) -> onAgreementTouch(view, event));
        binding.userProtocol.setText(builder);
    }

    /**
     * Counts down 90 seconds, one tick per second, and shows whole seconds left; for example,
     * 45000 ms displays "45". onFinish re-enables sending.
     */
    private void startCountDown() {
        var timerCount = 90;
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
         this.countDownTimer = new CountDownTimer(timerCount * 1000L, 1000L) {
            public void onTick(long millisUntilFinished) {
                binding.timerTxt.setTextColor(getResources().getColor(R.color.text_gray_color));
                binding.timerTxt.setEnabled(false);
                binding.timerTxt.setText(millisUntilFinished / 1000L + "秒后重试");
            }

            public void onFinish() {
                binding.timerTxt.setTextColor(getResources().getColor(R.color.bg_blue));
                // Goes through the handler, which also restores the label because countDownTimer
                // is still non-null at this point.
                setSendButtonEnabled(true);
            }
        }.start();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    progressDialog10.dismiss();
                    String msgResult = (String) msg.obj;
                    if (!TextUtils.isEmpty(msgResult)) {
                        showShortToast(msgResult);
                    }
                    break;
                case timerMsgWhat:
                    boolean enabled = (boolean) msg.obj;
                    binding.timerTxt.setEnabled(enabled);
                    // Every timerMsgWhat message stops the countdown, so re-enabling before 90 s
                    // also ends the wait and resets the label.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        binding.timerTxt.setText(getResources().getString(R.string.get_verication_code));
                    }
                    break;
            }

        }
    };

    @Override
    protected void onDestroy() {
        // Stops tick callbacks from touching views after destruction and closes the dialog so it
        // does not outlive its window.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
        if(progressDialog10!=null){
            progressDialog10.dismiss();
        }
        super.onDestroy();
    }
}
