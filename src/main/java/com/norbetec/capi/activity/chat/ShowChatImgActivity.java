/*
 * Shows one chat image message, loaded from ChatMessageDao by the "id" extra. It uses the stored
 * local file when that exists; otherwise it loads a resized copy from the message URL and shows
 * download and reload buttons. downloadImage fetches the full URL with OkHttp on a background
 * thread and writes it to a timestamped file under the chat image directory. It then stores that
 * path in the message row and displays the file. Progress and toasts go through showMessage, which
 * posts to a main-looper handler, so the network callback never touches the dialog directly.
 */
package com.norbetec.capi.activity.chat;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.ChatMsgEntity;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivityShowChatImgBinding;

import app.util.FilePaths;
import app.device.HttpClientHolder;
import app.util.ScreenUtils;

import image.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.dao.ChatMessageDao;

public class ShowChatImgActivity extends BaseActivity {
    private ActivityShowChatImgBinding binding;
    private ChatMsgEntity msg;
    private ChatMessageDao dao;
    /**
     * Runs on the main thread. A what of 0 closes the progress dialog and shows the text as a
     * toast unless it is empty, so showMessage("") just ends the download state quietly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                dismissProgressDialog();
                String str = (String) msg.obj;
                if (!TextUtils.isEmpty(str))
                    showLongToast(str);
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void initParams() {
    }

    @Override
    public void initView() {
        // Defaults to -1 when the extra is missing. If no row is found, msg stays null and nothing
        // is loaded, and the click handlers check for that.
        int id = getIntent().getIntExtra("id", -1);
        dao = new ChatMessageDao(this);
        msg = dao.findById(id);
        if (msg != null) {
            String imagePath = msg.getLocalPath();
            File localFile = null;
            if (imagePath != null) {
                localFile = new File(imagePath);
            }

            // The file must exist on disk as well as be recorded; a recorded path whose file is
            // gone falls to the remote branch.
            if (imagePath != null && localFile.exists()) {
                binding.chatImgDown.setVisibility(View.GONE);
                binding.imgRe.setVisibility(View.GONE);

                ImageLoader.with(this)
                        .load(imagePath)
                        .error(R.drawable.cms_default_imglist)
                        .into(binding.chatImg);
            } else {
                binding.chatImgDown.setVisibility(View.VISIBLE);
                binding.imgRe.setVisibility(View.VISIBLE);

                ImageLoader.with(this)
                        .load(msg.getMsg() + "?w=" + ScreenUtils.dpToPx(this, 50.0F))
                        .error(R.drawable.cms_default_imglist)
                        .into(binding.chatImg);
            }
        }
    }

    @Override
    public void initListener() {
        binding.imgRe.setOnClickListener(this);
        binding.chatImgDown.setOnClickListener(this);
        binding.container.setOnClickListener(this);
    }

    @Override
    public void initData() {
        binding = ActivityShowChatImgBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onClickEvent(View v) {
        final int id = v.getId();
        // Tapping the container or a view with the rl_chat_img id closes the screen.
        if (id == R.id.rl_chat_img || v == binding.container) {
            onBackPressed();
        } else if (id == R.id.img_re) {
            if (msg != null) {
                // Retry downloads without a success toast and leaves the save button visible.
                downloadImage(msg.getMsg(), false);
            }

        } else if (id == R.id.chatImgDown) {
            if (msg != null) {
                String path = msg.getLocalPath();
                // Only an empty recorded path starts a download; a recorded path only reports
                // where the image is.
                if (TextUtils.isEmpty(path)) {
                    downloadImage(msg.getMsg(), true);
                } else {
                    showShortToast("图片已保存到:" + msg.getLocalPath());
                }
            }
        }
    }

    private void downloadImage(String imgUrl, final boolean showMsg) {
        showProgressDialog();
        // Built from the shared client so it keeps its settings, with 10 second connect, read and
        // write timeouts for this download.
        OkHttpClient client = HttpClientHolder.getClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();

        Request request = new Request.Builder()
                .url(imgUrl)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on OkHttp's thread, so the failure is reported through the handler.
                showMessage(getString(R.string.download_failure));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any status other than 200 counts as a failure and writes nothing.
                if (response.code() == 200) {
                    byte[] buf = new byte[1024];
                    int len;
                    FileOutputStream fos = null;
                    InputStream is = null;
                    File partFile = null;
                    try {
                        is = response.body().byteStream();
                        String filePath = FilePaths.externalDataDir(currentActivity) + "/chat/img/";
                        File baseDirFile = new File(filePath);
                        if (!baseDirFile.exists()) {
                            baseDirFile.mkdirs();
                        }
                        // Uses a millisecond timestamp as the name, so each download gets a new
                        // file rather than overwriting an earlier one.
                        String fileName = System.currentTimeMillis() + ".jpg";
                        File file = new File(baseDirFile, fileName);
                        // Kept outside the try so the catch can delete a partly written file.
                        partFile = file;
                        fos = new FileOutputStream(file);
                        // Copied in 1024-byte chunks until read returns -1 at the end of the
                        // stream.
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                        }
                        fos.flush();
                        if (showMsg) {
                            showMessage("图片下载成功");
                        } else {
                            showMessage("");
                        }
                        // Updating both the in-memory message and the database row makes a later
                        // save click report this path instead of downloading again.
                        msg.setLocalPath(file.getAbsolutePath());
                        dao.updateLocalPath(msg.getId(), file.getAbsolutePath());
                        // 展示图片（界面更新需在主线程执行）
                        runOnUiThread(() -> {
                            if (showMsg) {
                                binding.chatImgDown.setVisibility(View.GONE);
                            }
                            binding.imgRe.setVisibility(View.GONE);
                            ImageLoader.with(currentActivity)
                                    .load(file.getAbsolutePath())
                                    .error(R.drawable.cms_default_imglist)
                                    .into(binding.chatImg);
                        });
                    } catch (IOException e) {
                        // Deletes the partly written file when the copy fails.
                        if (partFile != null)
                            partFile.delete();
                        showMessage(getString(R.string.download_failure));
                    } finally {
                        try {
                            // Closes the body and stream in their own try, separate from fos, so a
                            // failure here still lets the file stream be closed.
                            response.body().close();
                            if (is != null)
                                is.close();
                        } catch (IOException e) {
                            showMessage(getString(R.string.download_failure));
                        }
                        try {
                            if (fos != null)
                                fos.close();
                        } catch (IOException e) {
                            showMessage(getString(R.string.download_failure));
                        }
                    }
                } else {
                    showMessage(getString(R.string.download_failure));
                }
            }
        });
    }

    private void showMessage(String msg) {
        // what 0 is the only code the handler acts on.
        Message message = new Message();
        message.what = 0;
        message.obj = msg;
        handler.sendMessage(message);
    }
}
