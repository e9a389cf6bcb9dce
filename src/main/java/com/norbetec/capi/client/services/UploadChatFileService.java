package com.norbetec.capi.client.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norbetec.capi.activity.chat.netty.NettyClient;
import com.norbetec.capi.bean.ChatMsgEntity;
import com.norbetec.capi.bean.model.PostFileInfo;
import com.google.gson.Gson;

import app.util.FileUtils2;

import io.netty.channel.ChannelFuture;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.chat.ChatNettyHandler;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiConstants;

import app.dao.ChatMessageDao;

public class UploadChatFileService extends IntentService {

    private final long chunkSize = 204800;//200开长传文件，当前分开大小  1024*200
    private ChatMessageDao chatStore;

    public UploadChatFileService() {
        super(UploadChatFileService.class.getName());
    }

    private void uploadFile(ChatMsgEntity entity) throws IOException, JSONException {
        String url = ApiConstants.uploadUrl;
        String filename =entity.getLocalPath();
        if (!TextUtils.isEmpty(filename)) {
            File file = new File(filename);
            if (!file.exists()) {
                throw new RuntimeException("文件不存在：" + file.getName());
            }
            String originalName = file.getName();
            long chunkStart = entity.getUploadFileSize();
            PostFileInfo fileInfo = new PostFileInfo();
            fileInfo.setSignature(FileUtils2.getFileMd5(file));
            fileInfo.setMimeType("");
            fileInfo.setTotalLength(file.length());
            if (!originalName.contains(".")) {
                originalName = originalName + ".jpg";
            }
            fileInfo.setOriginalName(originalName);
            fileInfo.setUid(entity.getFileAttachId());
            fileInfo.setOwner("CAPIChat");
            long fileSize = file.length();
            if (fileSize < chunkStart) {
                chunkStart = 0;
            }
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS).build();
            while (fileSize > chunkStart) {
                fileInfo.setStartIndex(chunkStart);
                String infoJson = new Gson().toJson(fileInfo);
                long chunkLength = chunkSize;
                long endIndex = chunkStart + chunkLength - 1;
                if (endIndex > fileSize - 1) {
                    endIndex = fileSize - 1;
                }
                byte[] data = FileUtils2.readRange(file, chunkStart, endIndex);
                RequestBody fileData = RequestBody.create(MediaType.parse("application/octet-stream"), data);
                RequestBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("name", originalName, fileData)
                        .addFormDataPart("fileinfos", infoJson)
                        .build();
                Request request = new Request.Builder()
                        .url(url)
                        .post(body)
                        .build();
                Response response = httpClient.newCall(request).execute();
                if (response.code() != 200) {
                    String resultStr = response.body().string();
                    if (resultStr.contains("MD5校验失败")) {
                        entity.setUploadFileSize(0);
                        this.chatStore.updateUploadFileSize(0,entity.getId());
                    }
                    broadcastFailure(entity.getId());
                    this.chatStore.updateStatusAndDate(entity.getId(), 1);
                    break;
                }
                String resultStr = response.body().string();
                JSONObject result = new JSONObject(resultStr);
                int resultCode = result.optInt("status");
                if (resultCode != 0) {
                    String errMsg = "回传文件失败";
                    if (!result.isNull("message")) {
                        errMsg = result.optString("message");
                    }
                    if (errMsg.contains("MD5校验失败")) {
                        entity.setUploadFileSize(0);
                        this.chatStore.updateUploadFileSize(0,entity.getId());
                    }
                    break;
                }
                JSONObject metaJson = result.optJSONObject("metaInfo");
                long uploadLen = metaJson.optLong("length");
                chunkStart = endIndex + 1;
                entity.setUploadFileSize(chunkStart);
                this.chatStore.updateUploadFileSize(chunkStart, entity.getId());
                if (uploadLen != file.length()) {
                    response.body().close();
                    continue;
                }
                String uri = metaJson.optString("uri");
                if (!TextUtils.isEmpty(uri)) {
                    this.chatStore.updateMessageContentAndSize(entity.getId(), uri, file.length());
                    entity.setMsg(uri);
                    entity.setUploadFileSize(file.length());
                }
                break;
            }
            sendMessage(entity);
        }
    }

    private void onSendResult(ChatMsgEntity entity, ChannelFuture channelFuture) {
        if (channelFuture.isSuccess()) {
            chatStore.updateStatusAndDate(entity.getId(), 0);
            broadcastSuccess(entity.getId());
        } else {
            chatStore.updateStatusAndDate(entity.getId(), 1);
            broadcastFailure(entity.getId());
        }
    }

    public static void startUpload(Context context, int[] attachIds) {
        Intent intent = new Intent(context, UploadChatFileService.class);
        intent.putExtra("ids", attachIds);
        context.startService(intent);
    }

    private void sendMessage(ChatMsgEntity entity){
        NettyClient client = NettyClient.getInstance();
        ChatNettyHandler handler = client.getMessageHandler();
        if(handler != null && handler.channel != null && !TextUtils.isEmpty(entity.getMsg())) {
            handler.sendTypeThreeMessage(Integer.valueOf(entity.getSendToName()),entity.getMsg(),entity.getMsgType(),entity.getUid(), channelFuture -> onSendResult(entity, channelFuture));
        } else {
            chatStore.updateStatusAndDate(entity.getId(), 1);
            broadcastFailure(entity.getId());
        }
    }

    public void broadcastFailure(int attachId) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("Com.chfs.capi.uploadresultboradcast");
        broadcastIntent.putExtra("AttachId", attachId);
        broadcastIntent.putExtra("uploadStatus", 1);
        sendBroadcast(broadcastIntent);
    }

    public void broadcastSuccess(int attachId) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("Com.chfs.capi.uploadresultboradcast");
        broadcastIntent.putExtra("AttachId", attachId);
        broadcastIntent.putExtra("uploadStatus", 2);
        sendBroadcast(broadcastIntent);
    }

    @Override
    public void onCreate() {
        chatStore = new ChatMessageDao( this);
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int[] ids = intent.getIntArrayExtra("ids");
        List<ChatMsgEntity> list = chatStore.findByIds(ids);
        if (list.size() == 0) {
            return;
        }
        for (ChatMsgEntity item : list) {
            try {
                uploadFile(item);
            } catch (Exception e) {
                e.printStackTrace();
                broadcastFailure(item.getId());
                chatStore.updateStatusAndDate(item.getId(), 1);
            }
        }
    }
}
