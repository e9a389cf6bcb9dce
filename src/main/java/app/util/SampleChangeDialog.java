/*
 * Shows a confirmation dialog for changing an interview sample and submits the change to the
 * server. show2 creates the SampleChange from the constructor values, the stored sample address
 * and the current user guid. Confirming adds the typed remark, encodes the change with
 * ProtocolEncoder and posts it. Results reach the caller through ChangeListener, while messages
 * travel through a main-looper Handler that also dismisses the progress dialog. setListener must
 * be called before either button is tapped, and show2 must run before a submit, because both the
 * listener and sampleChange are used without null checks.
 */
package app.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.Data;
import com.norbetec.capi.bean.SampleChange;
import com.norbetec.capi.bean.UserExtension;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import util.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;

import app.dao.SampleDataDao;
import app.dao.UserExtensionDao;
import prefs.AppPrefs;

public class SampleChangeDialog {

    private final Context context;
    private final String sampleType;
    private final String posAddress, changeInfo;
    private final int changeReason;
    private final String sid;
    private final SampleDataDao dataDao;
    private final ProgressDialog progressDialog;
    /**
     * The only message code sent to the handler; handleMessage ignores any other value.
     */
    private final int defaultWhat = 0;

    /**
     * Replaced with a new object on every show2 call, so each dialog submits only its own values.
     */
    private SampleChange sampleChange;
    private ChangeListener listener;

    /**
     * Builds the DAO and the progress dialog once, so repeated show2 calls reuse them.
     */
    public SampleChangeDialog(Context context, String sampleType, String changeInfo, int changeReason, String posAddress, String sid) {
        this.context = context;
        DbManager.DaoConfig daoConfig = DbConfigs.capiConfig();
        this.dataDao = new SampleDataDao(daoConfig, context);
        this.sampleType = sampleType;
        this.posAddress = posAddress;
        this.changeInfo = changeInfo;
        this.changeReason = changeReason;
        this.sid = sid;
        this.progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(context.getString(R.string.hint));
        progressDialog.setMessage("Loading...");
    }

    public void show2() {
        sampleChange = new SampleChange();
        sampleChange.setSid(sid);
        sampleChange.setSampleType(sampleType);
        sampleChange.setUserGuid(AppPrefs.getUserGuid(context));

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.change_or_not));
        builder.setCancelable(false);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.activity_changesamp_ask, null);
        TextView sampleNum = dialogView.findViewById(R.id.sampleMark);
        EditText remarkEdit = dialogView.findViewById(R.id.changeRemark);

        // The hint is HTML, rendered through Html.fromHtml, that asks the user to enter the
        // specific reason for the change.
        String hint = "请<big><b><b><font color='#e00707'>在此输入</font></b></b></big><font color='#0b7dd5'>具体的换样原因</font>(预约电访需填电访时间和电话，重复样本需要备注重复的样本编号)";
        CharSequence charSequence = Html.fromHtml(hint);
        remarkEdit.setHint(charSequence);

        TextView changeInfoText = dialogView.findViewById(R.id.changeInfo);
        TextView posAddressText = dialogView.findViewById(R.id.positionMark);
        posAddressText.setText(posAddress);

        sampleChange.setChangeInfo(changeInfo);
        sampleChange.setPosAddress(posAddress);
        sampleChange.setChangeReason(changeReason);

        changeInfoText.setText(changeInfo);

        // The sample address is filled in only when a stored record with this sid exists;
        // otherwise the change is sent without it.
        final Data sampleData = dataDao.findBySid(sid);
        if (sampleData != null) {
            sampleChange.setSampleAddress(sampleData.getAddress());
            sampleNum.setText(sampleData.getAddress());
        }
        builder.setView(dialogView);

        // Both buttons are created with null listeners and rewired after show(), because getButton
        // returns the buttons only once the dialog is shown. The custom listeners stop the dialog
        // from closing automatically, so a failed check leaves it open for correction.
        final AlertDialog alertDialog = builder.setPositiveButton(context.getString(R.string.confirm), null)
                .setNegativeButton(context.getString(R.string.cancel), null).create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
            submitChange(remarkEdit, alertDialog, view);
        });
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(view -> {
            onCancel(alertDialog, view);
        });
    }

    /**
     * A cancel is reported to the listener as a failed change.
     */
    private void onCancel(AlertDialog alertDialog, View view) {
        listener.onResult(false);
        alertDialog.dismiss();
    }

    private void submitChange(EditText remarkEdit, AlertDialog alertDialog, View view) {
        // A network type of -1 means no connection; the dialog stays open so the user can retry.
        if (NetworkUtils.getNetworkType(context) == -1) {
            Toast.makeText(context, context.getString(R.string.not_network), Toast.LENGTH_SHORT).show();
            return;
        }
        // The emptiness check uses the untrimmed text, so a remark of only spaces passes it and is
        // then stored trimmed to empty.
        if (TextUtils.isEmpty(remarkEdit.getText().toString())) {
            showMessage("请填写换样备注（具体原因）", defaultWhat);
            return;
        }
        sampleChange.setRemark(remarkEdit.getText().toString().trim());
        // The progress dialog closes when the handler receives its next message, which every
        // outcome path sends.
        progressDialog.show();
        try {
            int projectId = AppPrefs.getProjectId(context);
            UserExtensionDao userExtensionDao = new UserExtensionDao(DbConfigs.capiConfig(), context);
            // A missing user extension makes getGroupId throw; the catch below reports that as a
            // failure.
            UserExtension userExtension = userExtensionDao.findCurrentExtension(projectId);
            byte[] body = ProtocolEncoder.encodeSampleChange(sampleChange, projectId, userExtension.getGroupId());
            postChange(body);
        } catch (Exception e) {
            e.printStackTrace();
            showMessage(e.getMessage(), defaultWhat);
            listener.onResult(false);
        }
        // The dialog closes once the request has started or failed locally; the HTTP result
        // arrives later through the callback.
        alertDialog.dismiss();
    }

    private void postChange(byte[] body) {
        MediaType mediaType = MediaType.parse("application/octet-stream");
        // The encoded frame is sent unchanged as the raw request body.
        RequestBody requestBody = RequestBody.create(mediaType, body);
        String url = AppPrefs.getApiPath(context);
        url += "/api/CAPI/InterviewSample/PostSampleChange";
        HttpClient.post(context, url, requestBody, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String msg) {
                try {
                    // Any response that parses as JSON counts as success; its Msg field is shown,
                    // and an empty Msg shows no toast.
                    JSONObject jb = ResponseParser.toJsonObject(msg);
                    String message = jb.optString("Msg");
                    listener.onResult(true);
                    showMessage(message, defaultWhat);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showMessage(e.getMessage(), defaultWhat);
                    listener.onResult(false);
                }
            }

            @Override
            public void onFailure(String errorMsg, int code) {
                showMessage(errorMsg, defaultWhat);
                listener.onResult(false);
            }
        });
    }

    /**
     * Routes every message through the main-looper handler, so HTTP callbacks running on other
     * threads can still show toasts and dismiss the progress dialog.
     */
    private void showMessage(String msg, int what) {
        Message msgToSend = new Message();
        msgToSend.what = what;
        msgToSend.obj = msg;
        handler.sendMessage(msgToSend);
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == defaultWhat) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                String message = (String) msg.obj;
                if (!TextUtils.isEmpty(message))
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        }
    };

    public interface ChangeListener {
        void onResult(boolean result);
    }
}
