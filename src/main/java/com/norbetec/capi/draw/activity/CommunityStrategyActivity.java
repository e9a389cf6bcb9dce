/*
 * Shows and edits the contact strategy record of one community within the current project.
 * initData inflates the binding, and initView reads the intent's community id, the project id and
 * the community info. loadData then either starts a new strategy prefilled from the community info
 * or shows the stored one read-only; each of these steps uses fields set by the one before it. The
 * edit button unlocks the fields. Save copies every field back into the strategy, inserts it the
 * first time and updates it after that, then locks the fields again.
 */
package com.norbetec.capi.draw.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.UserBase;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivityCommunityStrategyBinding;
import com.norbetec.capi.draw.been.CommunityInfo;
import com.norbetec.capi.draw.been.CommunityStrategy;

import app.dao.UserBaseDao;
import app.dao2.CommunityInfoDao;
import app.dao2.CommunityStrategyDao;
import app.util.DateTimeUtils;
import app.util.DbConfigs;
import app.util.StatusBarTint;

import org.xutils.DbManager;

import prefs.AppPrefs;

/**
 * 社区联系策略
 */
public class CommunityStrategyActivity extends BaseActivity {


    public ActivityCommunityStrategyBinding binding;
    /**
     * Held for the life of the screen; a null community id on it marks a record not yet inserted.
     */
    private CommunityStrategy strategy;
    private CommunityStrategyDao strategyDao;
    private CommunityInfoDao infoDao;
    /**
     * May be null; every use checks it, and when it is null the place texts and lead defaults are
     * not filled from it.
     */
    private CommunityInfo communityInfo;
    private Context context;
    private String communityId;
    private int projectId;

    @Override
    public void loadData() {
        // Looked up by both community and project, so the same community in another project gets
        // its own record.
        strategy = strategyDao.findByCommunityAndProject(communityId, projectId);
        if (strategy == null) {
            if (communityInfo!=null){
                binding.regionText.setText(communityInfo.getProvinceName() + "/" + communityInfo.getMunicipalityName() + "/" + communityInfo.getDistrictName());
                binding.communityText.setText(communityInfo.getTownName() + "/" + communityInfo.getCommunityName());
            }
            // A new record starts with the save button shown, and this branch does not disable the
            // fields.
            binding.saveButton.setVisibility(View.VISIBLE);
            // Left without a community id so that saveStrategy takes the insert path the first
            // time.
            strategy = new CommunityStrategy();
            strategy.setLeadName(communityInfo == null ? null : communityInfo.getContacts());
            strategy.setProjectId(projectId);
            strategy.setLeadDuty(communityInfo == null ? null : communityInfo.getContactsDuty());
            strategy.setLeadCellphone(communityInfo == null ? null : communityInfo.getContactsTel());
            binding.leadNameEdit.setText(strategy.getLeadName() == null ? "" : strategy.getLeadName());
            binding.leadDutyEdit.setText(strategy.getLeadDuty() == null ? "" : strategy.getLeadDuty());
            binding.leadCellphoneEdit.setText(strategy.getLeadCellphone() == null ? "" : strategy.getLeadCellphone());
        } else {
            // A stored record opens read-only until the edit button is pressed.
            setFieldsEnabled(false);
            // Blank lead fields fall back to the community's contacts; this changes only the
            // in-memory strategy and the shown text, and is persisted only if the user saves.
            if (communityInfo != null && TextUtils.isEmpty(strategy.getLeadName())) {
                strategy.setLeadName(communityInfo.getContacts());
            }

            if (communityInfo != null && TextUtils.isEmpty(strategy.getLeadDuty())) {
                strategy.setLeadDuty(communityInfo.getContactsDuty());
            }

            if (communityInfo != null && TextUtils.isEmpty(strategy.getLeadCellphone())) {
                strategy.setLeadCellphone(communityInfo.getContactsTel());
            }
            // Place names come from the stored strategy, which saveStrategy copies from the
            // community info.
            binding.regionText.setText(strategy.getProvinceName() + "/" + strategy.getMunicipalityName() + "/" + strategy.getDistrictName());
            binding.communityText.setText(strategy.getStreetName() + "/" + strategy.getCommunityName());
            binding.leadNameEdit.setText(strategy.getLeadName() == null ? "" : strategy.getLeadName());
            binding.leadDutyEdit.setText(strategy.getLeadDuty() == null ? "" : strategy.getLeadDuty());
            binding.leadCellphoneEdit.setText(strategy.getLeadCellphone() == null ? "" : strategy.getLeadCellphone());
            binding.leadEmailEdit.setText(strategy.getLeadEmail() == null ? "" : strategy.getLeadEmail());
            binding.otherOneNameEdit.setText(strategy.getOtherOneName() == null ? "" : strategy.getOtherOneName());
            binding.otherOneDutyEdit.setText(strategy.getOtherOneDuty() == null ? "" : strategy.getOtherOneDuty());
            binding.otherOneCellEdit.setText(strategy.getOtherOneCell() == null ? "" : strategy.getOtherOneCell());
            binding.otherTwoNameEdit.setText(strategy.getOtherTwoName() == null ? "" : strategy.getOtherTwoName());
            binding.otherTwoDutyEdit.setText(strategy.getOtherTwoDuty() == null ? "" : strategy.getOtherTwoDuty());
            binding.otherTwoCellEdit.setText(strategy.getOtherTwoCell() == null ? "" : strategy.getOtherTwoCell());
            // Numeric fields use 0 for empty: a stored 0 shows as blank and a blank field is saved
            // as 0, so an entered 0 looks the same as no entry.
            binding.payWorkMoneyEdit.setText(strategy.getPayWorkMoney() == 0 ? "" : String.valueOf(strategy.getPayWorkMoney()));
            binding.payToUserEdit.setText(strategy.getPayToUser() == null ? "" : strategy.getPayToUser());
            binding.contactFeatureEdit.setText(strategy.getContactFeature() == null ? "" : strategy.getContactFeature());
            binding.cooperateEdit.setText(strategy.getCooperate() == null ? "" : strategy.getCooperate());
            binding.hotelNameEdit.setText(strategy.getHotelName() == null ? "" : strategy.getHotelName());
            binding.tripModeEdit.setText(strategy.getTripMode() == null ? "" : strategy.getTripMode());
            binding.spendTimeEdit.setText(strategy.getSpendTime() == 0 ? "" : String.valueOf(strategy.getSpendTime()));
            binding.contactProcessEdit.setText(strategy.getContactProcess() == null ? "" : strategy.getContactProcess());
            binding.otherNeedsEdit.setText(strategy.getOtherNeeds() == null ? "" : strategy.getOtherNeeds());
            binding.attentionsEdit.setText(strategy.getAttentions() == null ? "" : strategy.getAttentions());
        }
    }

    @Override
    public void initView() {

        StatusBarTint.of(this).apply();
        //改变导航栏
        ViewGroup.MarginLayoutParams lp = (LinearLayout.LayoutParams) binding.titleBar.getLayoutParams();
        lp.setMargins(0, StatusBarTint.getStatusBarHeight(currentActivity), 0, 0);
        binding.titleBar.setLayoutParams(lp);

        context = this;
        // Reads the extra under the key "CommunityId", which is then used for both the info lookup
        // and the strategy lookup.
        communityId = getIntent().getStringExtra("CommunityId");
        DbManager.DaoConfig config = DbConfigs.capiConfig();
        infoDao = new CommunityInfoDao(config, context);
        projectId = AppPrefs.getProjectId(context);
        // Fetched once here and reused by loadData and saveStrategy for defaults and place names.
        communityInfo = infoDao.findByCommunityAndProject(communityId, projectId);
        strategyDao = new CommunityStrategyDao(config, context);
    }

    @Override
    public void initListener() {
        // Uses the context set in initView; shows the logged-in user's name when the stored guid
        // matches a user, and otherwise leaves the text as laid out.
        UserBaseDao userDao = new UserBaseDao(DbConfigs.capiConfig(), context);
        UserBase user = userDao.findUserByGuid(AppPrefs.getUserGuid(context));
        if (user != null) {
            binding.userNameText.setText(user.getUserName());
        }
        binding.backButton.setOnClickListener(this);
        binding.editButton.setOnClickListener(this);
        binding.saveButton.setOnClickListener(this);

    }

    @Override
    public void initData() {
        binding = ActivityCommunityStrategyBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.ll_back) {
            this.onBackPressed();
        } else if (v.getId() == R.id.btnEdit) {
            // Edit unlocks the fields and shows save; save locks them again, so the screen toggles
            // between these two states.
            setFieldsEnabled(true);
            binding.saveButton.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.saveBtn) {
            saveStrategy();
            setFieldsEnabled(false);
            // The toast tells the user to press the edit button at the top right to change the
            // record.
            this.showLongToast("保存成功,修改请点击右上角“编辑”按钮");
        }
    }

    private void saveStrategy() {
        strategy.setLeadName(binding.leadNameEdit.getText().toString());
        strategy.setLeadDuty(binding.leadDutyEdit.getText().toString());
        strategy.setLeadCellphone(binding.leadCellphoneEdit.getText().toString());
        strategy.setLeadEmail(binding.leadEmailEdit.getText().toString());
        strategy.setOtherOneName(binding.otherOneNameEdit.getText().toString());
        strategy.setOtherOneDuty(binding.otherOneDutyEdit.getText().toString());
        strategy.setOtherOneCell(binding.otherOneCellEdit.getText().toString());
        strategy.setOtherTwoName(binding.otherTwoNameEdit.getText().toString());
        strategy.setOtherTwoDuty(binding.otherTwoDutyEdit.getText().toString());
        strategy.setOtherTwoCell(binding.otherTwoCellEdit.getText().toString());
        // A blank field becomes 0; non-empty text goes through Integer.parseInt, so it must be a
        // whole number in int range, e.g. "150" gives 150.
        strategy.setPayWorkMoney(TextUtils.isEmpty(binding.payWorkMoneyEdit.getText().toString()) ? 0 : Integer.parseInt(binding.payWorkMoneyEdit.getText().toString()));
        strategy.setPayToUser(binding.payToUserEdit.getText().toString());
        strategy.setContactFeature(binding.contactFeatureEdit.getText().toString());
        strategy.setCooperate(binding.cooperateEdit.getText().toString());
        strategy.setHotelName(binding.hotelNameEdit.getText().toString());
        strategy.setTripMode(binding.tripModeEdit.getText().toString());
        strategy.setSpendTime((TextUtils.isEmpty(binding.spendTimeEdit.getText().toString()) ? 0 : Integer.parseInt(binding.spendTimeEdit.getText().toString())));
        strategy.setContactProcess(binding.contactProcessEdit.getText().toString());
        strategy.setOtherNeeds(binding.otherNeedsEdit.getText().toString());
        strategy.setAttentions(binding.attentionsEdit.getText().toString());
        // Every save sets the record's upload status to the Upload value, including saves after an
        // edit.
        strategy.setUploadStatus(EmUploadStatus.Upload.value);
        // Place names are refreshed from the community info on every save when it exists;
        // otherwise the earlier values are kept.
        if (communityInfo!=null){
            strategy.setProvinceName(communityInfo.getProvinceName());
            strategy.setMunicipalityName(communityInfo.getMunicipalityName());
            strategy.setDistrictName(communityInfo.getDistrictName());
            strategy.setStreetName(communityInfo.getTownName());
            strategy.setCommunityName(communityInfo.getCommunityName());
        }
        strategy.setProjectId(projectId);
        // On the first save the owner fields and add date are set once and the record is inserted;
        // because the community id is now set, later saves take the update branch and keep the
        // original add date.
        if (strategy.getCommunityId() == null) {
            strategy.setCommunityId(communityId);
            strategy.setUserGuid(AppPrefs.getUserGuid(context));
            strategy.setAddDate(DateTimeUtils.currentDateTime());
            // The submitter name is filled with the user guid, the same value stored as userGuid.
            strategy.setSubmitterName(AppPrefs.getUserGuid(context));
            strategyDao.save(strategy);
        } else {
            strategyDao.update(strategy);
        }
        // Hidden after saving; only the edit button shows it again.
        binding.saveButton.setVisibility(View.GONE);
    }

    private void setFieldsEnabled(boolean enabled) {
        binding.leadNameEdit.setEnabled(enabled);
        binding.leadDutyEdit.setEnabled(enabled);
        binding.leadCellphoneEdit.setEnabled(enabled);
        binding.leadEmailEdit.setEnabled(enabled);
        binding.otherOneNameEdit.setEnabled(enabled);
        binding.otherOneDutyEdit.setEnabled(enabled);
        binding.otherOneCellEdit.setEnabled(enabled);
        binding.otherTwoNameEdit.setEnabled(enabled);
        binding.otherTwoDutyEdit.setEnabled(enabled);
        binding.otherTwoCellEdit.setEnabled(enabled);
        binding.payWorkMoneyEdit.setEnabled(enabled);
        binding.payToUserEdit.setEnabled(enabled);
        binding.contactFeatureEdit.setEnabled(enabled);
        binding.cooperateEdit.setEnabled(enabled);
        binding.hotelNameEdit.setEnabled(enabled);
        binding.tripModeEdit.setEnabled(enabled);
        binding.spendTimeEdit.setEnabled(enabled);
        binding.contactProcessEdit.setEnabled(enabled);
        binding.otherNeedsEdit.setEnabled(enabled);
        binding.attentionsEdit.setEnabled(enabled);
        // When enabling, focus moves to the lead name field so editing starts there.
        if (enabled){
            binding.leadNameEdit.setFocusable(true);
            binding.leadNameEdit.requestFocus();
        }
    }

}
