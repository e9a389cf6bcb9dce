/*
 * Shows the settings screen for the group whose id is stored in AppPrefs. It has a grid of members
 * read from the local database, with the current user first, and two switches that store per-group
 * message and sound flags in ChatPrefs. The binding is inflated in initData. The adapter is built
 * in initListener over the same userList that loadUsers fills. onResume pushes the stored flags
 * back into the switches, and tapping a member opens UserDetailActivity for that user.
 */
package com.norbetec.capi.activity.chat;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.norbetec.capi.R;
import com.norbetec.capi.activity.UserDetailActivity;
import com.norbetec.capi.bean.UserBase;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivityChatSettingBinding;

import app.util.DbConfigs;
import app.util.ScreenUtils;
import app.util.StatusBarTint;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.adapter.ChatSettingUserAdapter;

import prefs.ChatPrefs;
import prefs.AppPrefs;

import app.dao.UserBaseDao;

public class ChatSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    private ActivityChatSettingBinding binding;
    private ChatSettingUserAdapter adapter;
    private int chatId;
    /**
     * Shared with the adapter by reference, so loadUsers only has to add to it and notify.
     * Position 0 is the current user, followed by the other project members in DAO order.
     */
    private List<UserBase> userList = new ArrayList();

    @Override
    public void initParams() {
        // This group id keys both switch settings, so it must be set before onResume reads them or
        // onCheckedChanged writes them.
        this.chatId = AppPrefs.getGroupId(this);
        //保存的群id
        loadUsers();
    }

    @Override
    public void initView() {
        ImageLoader.with(this)
                .placeholder(R.drawable.background1)
                .centerCrop()
                .into(binding.backgroundImage);
        LinearLayout.LayoutParams paramTopView = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        paramTopView.setMargins(0, 0, 0, StatusBarTint.getStatusBarHeight(currentActivity));
        binding.topView.setLayoutParams(paramTopView);
        binding.includedTitle.llBack.setVisibility(View.VISIBLE);
        binding.includedTitle.llBack.setOnClickListener(this);

        binding.memberGrid.setOnItemClickListener(this);

        binding.includedTitle.title.setVisibility(View.VISIBLE);
        binding.includedTitle.title.setText("群设置");
    }

    @Override
    public void initListener() {
        // Allows one column per 70 units after 50 are reserved, using integer division: a width of
        // 360 gives (360 - 50) / 70 = 4 columns.
        int memberColumnCount = (ScreenUtils.screenWidthDp() - 50) / 70;
        binding.memberGrid.setNumColumns(memberColumnCount);
        adapter = new ChatSettingUserAdapter(userList, this);
        binding.memberGrid.setAdapter(adapter);
        binding.chatSwitch.setOnCheckedChangeListener(this);
        binding.soundSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void initData() {
        // Every other init method and handler reaches views through binding, so this inflation has
        // to happen before them.
        binding = ActivityChatSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarTint.of(this).apply();
    }

    @Override
    public void onClickEvent(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ll_back) {
            onBackPressed();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        int viewId = compoundButton.getId();
        if (viewId == R.id.chat_switch) {
            // Each flag is stored against chatId, so different groups keep separate settings.
            ChatPrefs.setMsgEnabled(currentActivity, b, chatId);
        } else if (viewId == R.id.sound_switch) {
            ChatPrefs.setSoundEnabled(currentActivity, b, chatId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setChecked fires onCheckedChanged when the state actually changes, which writes the same
        // value straight back to ChatPrefs.
        boolean isEnabled = ChatPrefs.isMsgEnabled(currentActivity, chatId);
        binding.chatSwitch.setChecked(isEnabled);
        isEnabled = ChatPrefs.isSoundEnabled(currentActivity, chatId);
        binding.soundSwitch.setChecked(isEnabled);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The grid position indexes userList directly, so i == 0 opens the current user's own
        // details.
        UserBase user = userList.get(i);
        Intent intent = new Intent(currentActivity, UserDetailActivity.class);
        intent.putExtra("title", user.getUserName());
        intent.putExtra("userGuid", user.getUserGuid());
        startActivity(intent);
    }

    private void loadUsers() {
        UserBaseDao userBaseDao = new UserBaseDao(DbConfigs.capiConfig(), currentActivity);
        UserBase me = userBaseDao.findUserByGuid(AppPrefs.getUserGuid(currentActivity));
        List<UserBase> otherUsers = userBaseDao.findOthersByProjectId(AppPrefs.getProjectId(currentActivity));
        // The current user is added before the others so they take the first grid cell.
        userList.add(me);
        userList.addAll(otherUsers);
        adapter.notifyDataSetChanged();
    }
}
