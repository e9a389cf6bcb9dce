/*
 * Runs a one-to-one chat screen that shows messages stored in a local ChatMessageDao, sends text
 * and location messages over the NettyClient channel, and hands image messages to
 * UploadChatFileService. The shared messages list is the adapter's backing data: every send path
 * first saves a row, then appends an entity with a locally derived id and refreshes the list.
 * Delivery results come back as ChannelFuture callbacks or upload broadcasts, and they update the
 * row status (0 after a successful send, 1 after a failed one, 2 before an upload starts) and
 * reload the list. Incoming messages and recalls from the peer arrive through ChatMsgReceiver and
 * change the in-memory list directly. The camera photo path is kept in saved instance state so a
 * capture result can still be handled after the activity is recreated.
 */
package com.norbetec.capi.activity.chat;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbetec.capi.R;
import com.norbetec.capi.activity.SelectPicturesActivity;
import com.norbetec.capi.activity.chat.netty.NettyClient;
import com.norbetec.capi.bean.ChatMsgEntity;
import com.norbetec.capi.bean.model.Photo;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.client.receive.AbstractUploadServiceReceive;
import com.norbetec.capi.client.services.UploadChatFileService;
import com.norbetec.capi.databinding.ActivityChatBinding;

import app.adapter.ChatGridAdapter;
import app.adapter.ChatMsgAdapter;
import app.chat.ChatNettyHandler;
import app.chat.ServiceStarter;
import app.dao.ChatMessageDao;
import app.device.DeviceUtils;
import app.device.ToastUtils;
import io.netty.channel.ChannelFuture;
import app.util.FilePaths;
import app.util.NetworkUtils;
import app.util.PermissionHelper;
import app.util.ScreenUtils;
import app.util.ServiceUtil;
import app.util.StatusBarTint;
import prefs.AppPrefs;
import prefs.ChatPrefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Acts as its own listener for grid taps, row long presses, row button actions from ChatMsgAdapter
 * and pull-to-refresh, so each callback below first checks which view or case it was called for.
 */
public class ChatActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,ChatMsgAdapter.MessageActionListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created in initData; initView, initListener and every method that touches a view read it, so
     * initData has to run before them.
     */
    private ActivityChatBinding binding;
    private ChatMsgAdapter adapter;
    private ChatMsgReceiver msgReceiver;
    private ChatMessageDao chatDb;
    private PopupWindow popupWindow;
    private ChatMsgEntity selectedMsg;
    private final int pageSize = 100;
    /**
     * Backing list handed to ChatMsgAdapter in initListener; any change must be followed by
     * notifyDataSetChanged on the main thread so the ListView stays in step with it.
     */
    private final List messages = new ArrayList<>();
    /**
     * Peer id from the launch intent; it is parsed with Integer.parseInt and Integer.valueOf when
     * sending, so it has to hold a numeric string.
     */
    private String sendId;
    private int projectId;
    /**
     * Time of the last accepted text send, used by onClickEvent to allow at most one send per 1500
     * ms.
     */
    private long lastSendTime;
    private String userGuid;
    /**
     * Absolute path of the file the camera was told to write; set in launchCamera, read in
     * onActivityResult, and saved and restored across recreation.
     */
    private String capturePath;
    /**
     * Menu labels for the current long press; the popup ListView shows them, and
     * onPopupItemSelected reads the tapped label back by position.
     */
    List popupItems;
    private View selectedView;
    private AbstractUploadServiceReceive uploadReceiver;
    /**
     * Bound to the main looper so that showToast can be called from callbacks that may run off the
     * main thread; only what == 0 with a non-empty string produces a toast.
     */
    private final Handler handler = new  Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what ==0){
                String what = (String) msg.obj;
                if(!TextUtils.isEmpty(what)) {
                    Toast.makeText(currentActivity, what, Toast.LENGTH_SHORT).show();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Used as the retry callback in onItemAction; the future result is moved onto the UI thread
     * before handleSendResult touches the DAO and the list.
     */
    private void postSendResult(ChatMsgEntity entity, ChannelFuture future) {
        runOnUiThread(()-> handleSendResult(future, entity));
    }

    /**
     * Ascending id order for reloadLatestMessages: ids 7 and 9 give -1, so 7 sorts first.
     */
    private static int compareById(ChatMsgEntity a, ChatMsgEntity b){
        if(a.getId()>b.getId()) return 1;
        else if( a.getId() == b.getId())return 0;
        else return -1;
    }


    /**
     * Setting the selection to messages.size(), one past the last index, scrolls the ListView to
     * its newest row.
     */
    private void refreshListToBottom() {
        adapter.notifyDataSetChanged();
        binding.listView.setSelection(messages.size());
    }

    private void refreshListAfterAdd() {
        adapter.notifyDataSetChanged();
        binding.listView.setSelection(messages.size());
    }


    /**
     * Called on the UI thread once the text frame is written: success stores the message with
     * status 0, failure stores it with status 1 and restarts the chat service when the network
     * check does not return -1.
     */
    private void onTextSendResult(String content, int msgId, int type, ChannelFuture future) {
        if (future.isSuccess()) {
            addLocalMessage(content, 0, msgId, type);
        } else {
            addLocalMessage(content, 1, msgId, type);
            if (NetworkUtils.getNetworkType(this) != -1) {
                ServiceStarter.start(getApplicationContext());
            }
            showToast("发送失败");
        }
    }


    /**
     * Runs after a successful recall; a text message (type 1) has its content put back into the
     * input box before the row leaves both the list and the database.
     */
    private void removeRecalledMsg() {
        if (selectedMsg.getMsgType() == 1) {
            binding.messageInput.setText(selectedMsg.getMsg());
        }
        messages.remove(selectedMsg);
        chatDb.deleteById(selectedMsg.getId());
        adapter.notifyDataSetChanged();
    }

    /**
     * Only the success branch changes data; the toast goes through the main-looper handler, so
     * this callback may run on any thread.
     */
    private void onRecallResult(ChannelFuture future) {
        if (future.isSuccess()) {
            showToast("撤回成功");
            runOnUiThread(() -> removeRecalledMsg());
        } else {
            showToast("撤回失败");
        }
    }

    /**
     * Removes the selected row from memory and from the DAO by its id; the dialog arguments are
     * not used.
     */
    private void deleteSelectedMsg(DialogInterface dialogInterface1, int which) {
        messages.remove(selectedMsg);
        adapter.notifyDataSetChanged();
        chatDb.deleteById(selectedMsg.getId());
    }

    /**
     * Dispatches on the label text rather than the position, because the label list differs
     * between the four long-press cases. The recall branch quietly returns when there is no
     * connection or no message handler, and removal waits for onRecallResult. Copy puts the
     * message text on the clipboard, and delete asks for confirmation first.
     */
    private void onPopupItemSelected(AdapterView parent, View view, int position, long id) {
        popupWindow.dismiss();
        String item = (String) popupItems.get(position);
        if (item.equals("撤回")) {
            if (!NettyClient.getInstance().isConnected()) {
                return;
            }
            ChatNettyHandler handler = NettyClient.getInstance().getMessageHandler();
            if (handler == null) {
                return;
            }
            // The peer id and the selected message's uid name the message to recall;
            // onRecallResult gets the resulting future.
            handler.sendIdentity(Integer.valueOf(sendId), selectedMsg.getUid(), ChatActivity.this::onRecallResult);
        } else if (item.equals("复制")) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("ClickEntity", selectedMsg.getMsg());
            if (cm != null) {
                cm.setPrimaryClip(clipData);
                showToast("已复制");
            }
        } else if (item.equals("删除")) {
            ChatActivity.this.createAlertDialogBuilder(currentActivity, ChatActivity.this.getString(R.string.hint), "是否删除本条聊天记录?")
                    .setPositiveButton(ChatActivity.this.getString(R.string.confirm), (dialogInterface, which) -> deleteSelectedMsg(dialogInterface, which))
                    .setNegativeButton(ChatActivity.this.getString(R.string.cancel), null)
                    .create()
                    .show();
        }
    }

    /**
     * Undoes the highlight applied in onItemLongClick; it is called when the popup is dismissed,
     * and a null view (no long press yet) is skipped.
     */
    private void resetSelectedBackground() {
        if (selectedView != null) {
            selectedView.setBackgroundColor(Color.parseColor("#F3F3F3"));

        }
    }

    /**
     * Replaces the in-memory list with the newest page of up to pageSize rows for this peer,
     * sorted by ascending id, and scrolls to the bottom. Any older pages loaded by onRefresh are
     * dropped.
     */
    private void reloadLatestMessages() {
        List<ChatMsgEntity> latest = chatDb.findRecentMessages(sendId, pageSize, 0);
        Collections.sort(latest, (o1, o2) -> compareById(o1,o2));
        messages.clear();
        messages.addAll(latest);
        adapter.notifyDataSetChanged();
        binding.listView.setSelection(messages.size());
    }

    /**
     * Stores a text-like message with the next uid (latest stored uid + 1) and the given status.
     * The id is set only after saveMessage, so the in-memory entity carries the caller's msgId,
     * for example 42, whatever id the DAO assigns.
     */
    private void addLocalMessage(String content, int status, int msgId, int type) {
        long maxUid = chatDb.getLatestUid() + 1;
        ChatMsgEntity cm = new ChatMsgEntity();
        cm.setSendToName(sendId);
        cm.setProjectId(projectId);
        cm.setUid(maxUid);
        cm.setStatus(status);
        cm.setMsg(content);
        cm.setMsgType(type);
        cm.setAddDate(System.currentTimeMillis());
        cm.setSendUser(userGuid);
        cm.setUserGuid(AppPrefs.getUserGuid(currentActivity));
        cm.setReadStatus(1);
        chatDb.saveMessage(cm);
        cm.setId(msgId);
        messages.add(cm);
        // The view refresh is posted to the UI thread.
        runOnUiThread(() -> refreshListToBottom());
    }


    /**
     * Same flow as addLocalMessage but for a file: it adds a random attachment id and the local
     * file path so that UploadChatFileService can find the row by localId later.
     */
    private void addFileMessage(String messageText, int sendStatus, int localId, String filePath, int messageType) {
        long localUid = chatDb.getLatestUid() + 1;
        ChatMsgEntity message = new ChatMsgEntity();
        message.setSendToName(sendId);
        message.setProjectId(projectId);
        message.setUid(localUid);
        message.setStatus(sendStatus);
        message.setMsg(messageText);
        message.setMsgType(messageType);
        message.setReadStatus(1);
        message.setAddDate(System.currentTimeMillis());
        message.setSendUser(userGuid);
        message.setFileAttachId(UUID.randomUUID().toString());
        message.setUserGuid(AppPrefs.getUserGuid(currentActivity));
        message.setLocalPath(filePath);
        chatDb.saveMessage(message);
        message.setId(localId);
        messages.add(message);
        runOnUiThread(() -> refreshListAfterAdd());
    }


    /**
     * Empty input is ignored. The local id is the latest stored id + 1 (42 after 41, or 1 on an
     * empty table), and it travels with the frame so the stored row matches what was sent. There
     * are three outcomes: connected with a channel, where the result arrives through
     * onTextSendResult; connected with no usable handler, saved as status 1; and disconnected,
     * saved as status 1 with a service restart when the network check allows. The input is cleared
     * in all three cases.
     */
    private void sendTextMessage(String content, int type) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        int msgId;
        ChatMsgEntity lastMsg = chatDb.findLatestMessage();
        if (lastMsg != null) {
            msgId = lastMsg.getId() + 1;
        } else {
            msgId = 1;
        }
        if (NettyClient.getInstance().isConnected()) {
            ChatNettyHandler handler = NettyClient.getInstance().getMessageHandler();
            if (handler != null && handler.channel != null) {
                // The future callback is moved onto the UI thread before onTextSendResult adds the
                // row and refreshes the list.
                handler.sendTypeThreeMessage(Integer.parseInt(sendId), content, type, msgId, future -> runOnUiThread(() -> onTextSendResult(content, msgId, type, future)));
            } else {
                addLocalMessage(content, 1, msgId, type);
                showToast("发送失败");
            }
        } else {
            addLocalMessage(content, 1, msgId, type);
            if (NetworkUtils.getNetworkType(this) != -1) {
                ServiceStarter.start(getApplicationContext());
            }
            showToast("发送失败");
        }
        binding.messageInput.setText("");
    }

    /**
     * Creates one type 2 row per photo with status 2, using consecutive ids and uids from a single
     * base. With a latest id of 41 and three photos, the ids are 42, 43 and 44 and the uids are
     * maxUid, maxUid+1 and maxUid+2. All the ids then go to the upload service in one call, and
     * its broadcasts later reload the list.
     */
    private void sendImageMessages(String[] photoPaths) {
        int localId;
        ChatMsgEntity lastMsg = chatDb.findLatestMessage();
        if (lastMsg != null) {
            localId = lastMsg.getId() + 1;
        } else {
            localId = 1;
        }
        long maxUid = chatDb.getLatestUid() + 1;
        int[] localIds = new int[photoPaths.length];
        for (int i = 0; i < photoPaths.length; i++) {
            int msgId = localId + i;
            localIds[i] = msgId;
            ChatMsgEntity cm = new ChatMsgEntity();
            cm.setSendToName(sendId);
            cm.setProjectId(projectId);
            cm.setUid(maxUid + i);
            cm.setStatus(2);
            cm.setMsg(photoPaths[i]);
            cm.setMsgType(2);
            cm.setReadStatus(1);
            cm.setAddDate(System.currentTimeMillis());
            cm.setSendUser(userGuid);
            cm.setFileAttachId(UUID.randomUUID().toString());
            cm.setUserGuid(AppPrefs.getUserGuid(currentActivity));
            cm.setLocalPath(photoPaths[i]);
            chatDb.saveMessage(cm);
            cm.setId(msgId);
            messages.add(cm);
        }
        adapter.notifyDataSetChanged();
        UploadChatFileService.startUpload(currentActivity, localIds);
    }


    /**
     * Sends the text to the main-looper handler as a what == 0 message, so toasts can be requested
     * from any thread.
     */
    private void showToast(String what) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = what;
        handler.sendMessage(msg);
    }


    /**
     * Builds the long-press menu from popupItems. The window is created once, at one third of the
     * display width, and gets fresh content each time. The new BitmapDrawable background, together
     * with the outside-touch setting, lets a tap outside the window dismiss it.
     */
    private void showPopupMenu(View anchorView) {
        View popupContent = LayoutInflater.from(currentActivity).inflate(R.layout.lv_menu_popwindow, null);
        ListView listView = popupContent.findViewById(R.id.lv_pop);
        listView.setAdapter(new ArrayAdapter(currentActivity, R.layout.item_adapter_chat_msg, R.id.tv_sampleType, popupItems));
        listView.setOnItemClickListener((parent, view, position, id) ->
                onPopupItemSelected(parent, view, position, id));
        WindowManager wm = (WindowManager) this
                .getSystemService(Context.WINDOW_SERVICE);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupContent,
                    wm.getDefaultDisplay().getWidth() / 3,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setContentView(popupContent);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (wm != null) {
            // An anchor in the lower half of the screen gets the menu above it, centred
            // horizontally. Example: anchor x 100, width 600 and popup width 300 give an x of 100
            // + 300 - 150 = 250, and a y of the anchor top minus the popup height minus 70.
            if (anchorView.getY() > (ScreenUtils.screenHeight() / 2.0)) {
                int popupHeight = popupContent.getMeasuredHeight();
                int popupWidth = popupContent.getMeasuredWidth();
                int[] location = new int[2];
                anchorView.getLocationOnScreen(location);
                popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY,
                        location[0] + anchorView.getWidth() / 2 - popupWidth / 2,
                        location[1] - popupHeight - 70);
            } else {
                // An anchor in the upper half gets a drop-down below it, 4 px lower and shifted to
                // the horizontal centre of the screen.
                int offsetX = ScreenUtils.screenWidth() / 2 - popupWindow.getWidth() / 2;
                int offsetY = 4;
                popupWindow.showAsDropDown(anchorView, offsetX, offsetY);
            }
        }
        popupWindow.setOnDismissListener(() -> resetSelectedBackground());
    }

    /**
     * Creates the per-peer, per-project photo folder when needed, asks the camera to write a new
     * file there, and keeps its path in capturePath for onActivityResult, request code 2.
     */
    private void launchCamera() {
        File folder = new File(FilePaths.chatPhotoDir(currentActivity, sendId, AppPrefs.getProjectId(currentActivity)));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String fileName = FilePaths.newPhotoName();
        final File file = new File(folder, fileName);
        Uri imgFileUri;
        if (Build.VERSION.SDK_INT >= 24) {
            imgFileUri = FileProvider.getUriForFile(this, "com.norbetec.capi.fileprovider", file);
        } else {
            imgFileUri = Uri.fromFile(file);
        }
        capturePath = file.getAbsolutePath();
        Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
        it.putExtra("output", imgFileUri);
        it.putExtra("return-data", true);
        startActivityForResult(it, 2);
    }

    private void hideMultimediaPanel() {
        binding.otherGrid.setVisibility(View.GONE);
        binding.multimediaButton.setImageResource(R.drawable.icon_add_nomal);
    }

    /**
     * Touching the input closes the multimedia grid. Returning false lets the EditText still
     * handle the touch for focus and the cursor.
     */
    private boolean onInputTouch(View view, MotionEvent motionEvent) {
        binding.multimediaButton.setImageResource(R.drawable.icon_add_nomal);
        binding.otherGrid.setVisibility(View.GONE);
        return false;
    }

    private static int compareByIdAsc(ChatMsgEntity o1, ChatMsgEntity o2){
        return Integer.compare(o1.getId(),o2.getId());
    }

    /**
     * Result of a retried text send. On success the row is deleted and saved again with status 0
     * and the current time, then the list is reloaded from the DAO. On failure only a toast
     * appears, and the row keeps its previous status.
     */
    private void handleSendResult(ChannelFuture future, ChatMsgEntity text_) {
        if (future.isSuccess()) {
            text_.setStatus(0);
            chatDb.deleteById( text_.getId());
            text_.setAddDate(System.currentTimeMillis());
            chatDb.saveMessage(text_);
            reloadLatestMessages();
        } else {
            ToastUtils.showToast(currentActivity, "发送失败");
        }
    }

    /**
     * Resets pending rows only when UploadChatFileService is not running, so an active upload's
     * rows are left alone, then loads the newest page.
     */
    @Override
    public void refreshData() {
        if (!ServiceUtil.isServiceRunning(currentActivity, UploadChatFileService.class.getName())) {
            chatDb.resetPendingStatus();
        }
        reloadLatestMessages();
    }

    /**
     * Marks all stored messages read, reads the peer id, project id (default 0) and title from the
     * launch intent, and registers the non-exported receiver that onDestroy unregisters.
     */
    @Override
    public void initView() {
        this.chatDb = new ChatMessageDao(this);
        chatDb.markAllRead();
        Intent launchIntent = getIntent();
        projectId = launchIntent.getIntExtra("projectId", 0);
        sendId = launchIntent.getStringExtra("sendId");
        String chatTitle = launchIntent.getStringExtra("title");
        binding.titleText.setVisibility(View.VISIBLE);
        binding.titleText.setText(chatTitle);
        msgReceiver = new ChatMsgReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.norbetec.capi.chatboradcast");
        ContextCompat.registerReceiver(this, msgReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void initListener() {
        binding.backLayout.setVisibility(View.VISIBLE);
        binding.sendButton.setOnClickListener(this);
        binding.swipeRefreshLayout.setOnRefreshListener(this);
        binding.swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
                android.R.color.holo_orange_dark, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright);
        binding.otherSetButton.setOnClickListener(this);
        binding.backLayout.setOnClickListener(this);
        binding.multimediaButton.setOnClickListener(this);
        // Only the after-change hook has an effect: an empty input shows the multimedia button and
        // hides send, and any text does the reverse.
        binding.messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    binding.multimediaButton.setVisibility(View.VISIBLE);
                    binding.sendButton.setVisibility(View.GONE);
                } else {
                    binding.sendButton.setVisibility(View.VISIBLE);
                    binding.multimediaButton.setVisibility(View.GONE);
                }
            }
        });
        binding.messageInput.setOnTouchListener((view, motionEvent) -> onInputTouch(view, motionEvent));

        adapter = new ChatMsgAdapter(this, messages,this);
        binding.listView.setAdapter(adapter);
        binding.listView.setOnItemLongClickListener(this);
        binding.otherGrid.setNumColumns(4);

        // The grid positions 0, 1 and 2 here are the positions onItemClick handles: album, camera
        // and location.
        String data[] = new String[3];
        data[0] = "相册";
        data[1] = "拍照";
        data[2] = "位置";
        int file[] = new int[3];
        file[0] = R.drawable.chat_pic;
        file[1] = R.drawable.chat_tp;
        file[2] = R.drawable.send_location;
        ChatGridAdapter chatGridAdapter = new ChatGridAdapter(data, file, this);
        binding.otherGrid.setAdapter(chatGridAdapter);
        userGuid = AppPrefs.getUserGuid(currentActivity);
        binding.otherGrid.setOnItemClickListener(this);

        // uploadStatus 1 is handled as a failure (toast, then reload) and 2 as a reload. Any other
        // value, including the default 0 when the extra is missing, is ignored.
        uploadReceiver = new AbstractUploadServiceReceive() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int status = intent.getIntExtra("uploadStatus", 0);
                if (status != 1) {
                    if (status == 2) {
                        reloadLatestMessages();
                    }
                } else {
                    ToastUtils.showToast(ChatActivity.this, "发送失败");
                    reloadLatestMessages();
                }

            }
        };
        uploadReceiver.registerUploadReceiver(currentActivity);
    }

    /**
     * Inflates the view binding and sets it as the content, then tints the status bar.
     */
    @Override
    public void initData() {
        binding = ActivityChatBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarTint.of(this).apply();

    }

    /**
     * Handles taps on buttons inside a row. On the failure icon, a text message is resent with its
     * existing id and handled by postSendResult, while an image message is marked status 2 and
     * queued again for upload by its id. On either image view, ShowChatImgActivity opens with the
     * message id.
     */
    @Override
    public void onItemAction(int position, ChatMsgEntity entity, View view) {
        int viewId = view.getId();
        if(viewId == R.id.imgFail2){
            if(entity.getMsgType()==1) {
                ChatNettyHandler handler1 = NettyClient.getInstance().getMessageHandler();
                if (handler1 == null || handler1.channel == null) {
                   ToastUtils.showToast(currentActivity, "发送失败");
                    return;
                }
                handler1.sendTypeThreeMessage(Integer.parseInt(entity.getSendToName()), entity.getMsg(),entity.getMsgType(),entity.getId(), future -> postSendResult(entity, future));

            }else if(entity.getMsgType()==2){
                ((ChatMsgEntity) messages.get(position)).setStatus(2);
                adapter.notifyDataSetChanged();
                int[] localIds = new int[1];
                localIds[0]=entity.getId();
                UploadChatFileService.startUpload(currentActivity, localIds);
            }
        }else if( viewId == R.id.messageImg2 || viewId == R.id.messageImg ){
            Intent intent = new Intent(currentActivity, ShowChatImgActivity.class);
            intent.putExtra("id", entity.getId());
            startActivity(intent);
        }
    }

    /**
     * Only RESULT_OK (-1) is handled. Request 2 is the camera, 3 the picture picker and 4 the
     * location picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != -1) {
            return;
        }
        // The captured file must exist and be at most 20 * 1024 * 1024 = 20,971,520 bytes. The row
        // is added with status 2 before the upload starts with its id.
        if (requestCode == 2) {
            File imgFile = new File(capturePath);
            if (!imgFile.exists()) {
                ToastUtils.showToast(currentActivity, "发送失败");
                return;
            }
            if (imgFile.length() > 20 * 1024 * 1024) {
                ToastUtils.showToast(currentActivity, "文件过大");
                return;
            }
            int uid;
            ChatMsgEntity cm = chatDb.findLatestMessage();
            if (cm != null) {
                uid = cm.getId() + 1;
            } else {
                uid = 1;
            }
            addFileMessage("", 2, uid, imgFile.getAbsolutePath(), 2);
            int[] iUid = new int[1];
            iUid[0] = uid;
            UploadChatFileService.startUpload(currentActivity, iUid);
            binding.listView.setSelection(messages.size());
        } else if (requestCode == 3) {
            if (data == null) {
                ToastUtils.showToast(currentActivity, getResources().getString(R.string.add_pictures_error));
                return;
            }
            // A selection of more than 10 pictures is rejected whole; otherwise each Photo path is
            // copied into an array for sendImageMessages.
            ArrayList<Photo> mImgPathData = data.getParcelableArrayListExtra("path");
            int imageCount = mImgPathData.size();
            if (imageCount > 10) {
                showToast("最多选10张图片");
                return;
            }

            String[] paths = new String[mImgPathData.size()];
            int i = 0;
            while (i < mImgPathData.size()) {
                paths[i] = mImgPathData.get(i).path;
                i++;
            }
            sendImageMessages(paths);
            binding.listView.setSelection(messages.size());
        } else if (requestCode == 4 && data != null) {
            // Location is sent as a type 5 text joined with "##": address, name, latitude and
            // longitude. A missing latitude becomes 0.0, so a missing position gives
            // "A##B##0.0##0.0".
            sendTextMessage(data.getStringExtra("address") + "##" + data.getStringExtra("name") + "##" + data.getDoubleExtra("lat", 0.00) + "##" + data.getDoubleExtra("lng", 0.00), 5);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * When the multimedia grid is open, back only closes it; a second back leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (binding.otherGrid.getVisibility() == View.VISIBLE) {
            hideMultimediaPanel();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClickEvent(View v) {
        int id = v.getId();
        // Sends only when the network check does not return -1 and more than 1500 ms have passed
        // since the last accepted send. With a last send at 10,000 ms, a tap at 11,200 shows the
        // 发送频繁 toast, and one at 11,600 sends.
        if (id == R.id.btn_send) {
            if (NetworkUtils.getNetworkType(currentActivity) == -1) {
                showToast(getString(R.string.not_network));
                return;
            }
            long nowtime = System.currentTimeMillis();
            if (nowtime - lastSendTime > 1500) {
                lastSendTime = nowtime;
                sendTextMessage(binding.messageInput.getText().toString(), 1);
                return;
            }
            showToast("发送频繁");
        } else if (id == R.id.btn_multimedia) {
            // Toggles the grid (0 is View.VISIBLE). Opening it uses RELATIVE_TO_SELF (1) to slide
            // the bottom bar and grid up from one own height below, and scrolls to the newest
            // message. The keyboard is hidden in both cases.
            if (binding.otherGrid.getVisibility() == 0) {
                hideMultimediaPanel();
            } else {
                binding.multimediaButton.setImageResource(R.drawable.chat_close);
                binding.otherGrid.setVisibility(View.VISIBLE);
                Animation slideUp = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
                slideUp.setDuration(200);
                binding.bottomButtonLayout.setAnimation(slideUp);
                binding.otherGrid.setAnimation(slideUp);
                binding.listView.setSelection(messages.size());
            }
            DeviceUtils.hideKeyboard(currentActivity);
        } else if (id == R.id.ll_back) {
            super.onBackPressed();
        } else if (id == R.id.other_set) {
            ChatActivity.this.startActivity(new Intent(ChatActivity.this, com.norbetec.capi.activity.chat.ChatSettingActivity.class));
        }
    }


    /**
     * The photo path is restored before super.onCreate, so it is set before the base class's setup
     * and before any later onActivityResult for the camera.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        if (bundle != null) {
            String path = bundle.getString("file_path");
            if (!TextUtils.isEmpty(path)) {
                capturePath = path;
            }
        }
        super.onCreate(bundle);
    }

    /**
     * Unregisters both receivers registered in initView and initListener, and clears the at-chat
     * flag.
     */
    @Override
    protected void onDestroy() {
        unregisterReceiver(msgReceiver);
        unregisterReceiver(uploadReceiver);
        ChatPrefs.setAtChat(currentActivity, false);
        super.onDestroy();
    }

    /**
     * Only grid taps are handled. With no network (type -1) nothing opens; otherwise 0 opens the
     * picture picker, 1 the camera, asking for CAMERA permission first when it is not granted, and
     * 2 the location picker.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (parent.getId() != R.id.grid_other) {
            return;
        }
        if (NetworkUtils.getNetworkType(currentActivity) == -1) {
            showToast(getString(R.string.not_network));
        } else if (position == 0) {
            startActivityForResult(new Intent(currentActivity, SelectPicturesActivity.class), 3);
        } else if (position == 1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                PermissionHelper.requestPermission(this, Manifest.permission.CAMERA, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        ChatActivity.this.launchCamera();
                    }
                }, "拍照权限申请未通过，请重新设置");
            } else {
                launchCamera();
            }
        } else if (position == 2) {
            startActivityForResult(new Intent(currentActivity, SendLocationActivity.class), 4);
        }
    }

    /**
     * Highlights the row and records it for resetSelectedBackground. The menu offers 撤回 only for
     * the user's own messages and 复制 only for type 1, for example a received image gets just 删除.
     * Returning true consumes the press.
     */
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        selectedView = view;
        view.setBackgroundColor(Color.parseColor("#E0E0E0"));
        selectedMsg = (ChatMsgEntity) messages.get(position);
        int type = selectedMsg.getMsgType();
        if (selectedMsg.getSendUser().equals(userGuid)) {
            if (type != 1) {
                popupItems = Arrays.asList(new String[]{"撤回", "删除"});
            } else {
                popupItems = Arrays.asList(new String[]{"复制", "撤回", "删除"});
            }
        } else {
            if (type != 1) {
                popupItems = Arrays.asList(new String[]{"删除"});
            } else {
                popupItems = Arrays.asList(new String[]{"复制", "删除"});
            }
        }
        showPopupMenu(view);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ChatPrefs.setAtChat(this.currentActivity, false);
    }

    /**
     * Loads the next older page, using the current list size as the offset: with 100 rows shown it
     * asks for 100 more from offset 100. The page is sorted ascending and put at the front, and
     * the selection is set to the page size so the row that was on top stays in view.
     */
    @Override
    public void onRefresh() {
        List<ChatMsgEntity> list = chatDb.findRecentMessages(sendId, pageSize, messages.size());
        Collections.sort(list, (a,b)->compareByIdAsc(a,b));
        messages.addAll(0, list);
        adapter.notifyDataSetChanged();
        binding.listView.setSelection(list.size());
        binding.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            String path = bundle.getString("file_path");
            if (!TextUtils.isEmpty(path)) {
                capturePath = path;
            }
        }
        super.onRestoreInstanceState(bundle);
    }

    /**
     * Restarts the chat service when the client is not connected but the network check passes, and
     * marks the chat as open until onPause or onDestroy clears the flag.
     */
    @Override
    protected void onResume() {
        if (!NettyClient.getInstance().isConnected() && NetworkUtils.getNetworkType(currentActivity) != -1) {
            ServiceStarter.start(getApplicationContext());
        }
        ChatPrefs.setAtChat(currentActivity, true);
        super.onResume();
    }


    /**
     * Saves the camera path so that onCreate and onRestoreInstanceState can bring it back if the
     * activity is recreated while the camera app is in front.
     */
    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        if (!TextUtils.isEmpty(capturePath)) {
            bundle.putString("file_path", capturePath);
        }
        super.onSaveInstanceState(bundle);
    }


    /**
     * Applies broadcasts to the open list: msgStatus 3 appends an incoming message and 5 removes a
     * recalled one. Other statuses are ignored. The new entity is not saved through the DAO here,
     * and its id is the latest stored id, or -1 on an empty table.
     */
    public class ChatMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra("msg");
            long uid = intent.getLongExtra("uid", 0L);
            String userGuid = intent.getStringExtra("userGuid");
            int msgType = intent.getIntExtra("msgType", 1);
            boolean isScroll = false;
            int msgStatus = intent.getIntExtra("msgStatus", 0);
            int tmpUid;
            ChatMsgEntity msg1 = chatDb.findLatestMessage();
            if (msg1 != null) {
                tmpUid = msg1.getId();
            } else {
                tmpUid = -1;
            }
            if (msgStatus == 3) {                          //新增聊天记录
                ChatMsgEntity chatMsg = new ChatMsgEntity();
                chatMsg.setUid(uid);
                chatMsg.setSendUser(userGuid);
                chatMsg.setSendToName(sendId);
                chatMsg.setProjectId(projectId);
                chatMsg.setStatus(0);
                chatMsg.setReadStatus(1);
                chatMsg.setMsgType(msgType);
                chatMsg.setAddDate(System.currentTimeMillis());
                chatMsg.setMsg(msg);
                chatMsg.setUserGuid(AppPrefs.getUserGuid(currentActivity));
                // Auto-scrolls only when the last row is visible and its bottom fits inside the
                // list. With a list height of 1200, a bottom of 1180 scrolls and 1250 does not, so
                // a user reading older messages is not moved.
                if (binding.listView.getLastVisiblePosition() == binding.listView.getCount() - 1) {
                    View bottomChildView = binding.listView.getChildAt(binding.listView.getLastVisiblePosition() - binding.listView.getFirstVisiblePosition());
                    if (bottomChildView != null) {
                        isScroll = binding.listView.getHeight() < bottomChildView.getBottom() ? false : true;
                    }
                }
                chatMsg.setId(tmpUid);
                messages.add(chatMsg);
                adapter.notifyDataSetChanged();
                if (isScroll) {
                    binding.listView.setSelection(messages.size());
                }
            } else if (msgStatus == 5) {                                 //撤回聊天记录
                ChatMsgEntity delEntity = null;
                for (int i = 0; i < messages.size(); i++) {
                    ChatMsgEntity entity = (ChatMsgEntity) messages.get(i);
                    // A recalled message is matched on sender, uid and this peer together, and
                    // only the first match is removed from the in-memory list.
                    if (entity.getSendUser().equals(userGuid) && entity.getUid() == uid && entity.getSendToName().equals(sendId)) {
                        delEntity = entity;
                        break;
                    }
                }
                if (delEntity != null) {
                    messages.remove(delEntity);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
