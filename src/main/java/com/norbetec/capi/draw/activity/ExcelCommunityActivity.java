/*
 * Edits one community record of the current project and routes the user from this form into the
 * sampling and division steps. initData inflates the layout. initView opens the DAOs on one shared
 * database config and loads the community named by the communityId extra. initListener wires the
 * views, and refreshCommunityView either fills a locked form or sets a default type on a new
 * record. The save button runs validateForm, a photo check, confirmDrawStandard,
 * checkDirectSampling and navigateAfterSave, which ends in saveCommunity or the division screen.
 * An outsider-to-population ratio below 0.15 on an InUse community selects direct sampling over a
 * hand or electronic draw, and a resident count of 2000 decides whether the division screen
 * follows.
 */
package com.norbetec.capi.draw.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.enumm.EmGlobalStatus;
import com.norbetec.capi.bean.enumm.EmLogType;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivityExcelCommunityBinding;
import com.norbetec.capi.draw.been.CommunityDivision;
import com.norbetec.capi.draw.been.CommunityDivisionCoordinates;
import com.norbetec.capi.draw.been.CommunityInfo;
import com.norbetec.capi.draw.been.CommunityStrategy;
import com.norbetec.capi.draw.been.enumm.EmDrawAttachType;
import com.norbetec.capi.draw.been.enumm.EmDrawSampleStatus;

import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.DbConfigs;
import app.util.StatusBarTint;

import app.device.DeviceUtils;
import app.device.ToastUtils;

import app.survey.util.IntentMapHolder;
import app.survey.util.MapSyncUtils;

import app.dao.ErrorLogDao;
import app.dao.InterviewAttachDao;

import app.dao2.BuildingsDao;
import app.dao2.BuildingsInfoDao;
import app.dao2.CommunityDivisionCoordinatesDao;
import app.dao2.CommunityDivisionDao;
import app.dao2.CommunityDivisionTakeDao;
import app.dao2.CommunityInfoDao;
import app.dao2.CommunityStrategyDao;
import app.dao2.DrawTrackDb;
import app.dao2.FamilyInfoDao;

import prefs.AppPrefs;

import java.util.HashMap;
import java.util.List;

import org.xutils.DbManager;

public class ExcelCommunityActivity extends BaseActivity {
    /**
     * Created in initData; every handler reads and changes the form through it, so nothing here
     * may run before initData.
     */
    public ActivityExcelCommunityBinding binding;
    private Context context;
    /**
     * Loaded in initView for the communityId extra and the current project id. Listeners change it
     * only in memory; communityDao.saveOrUpdate in saveCommunity or onResetDivisions stores it.
     */
    private CommunityInfo community;
    /**
     * Kept so that saveContactPhone, which runs from a plain button inside the dialog view, can
     * close the dialog. It is replaced each time showPhoneDialog runs.
     */
    private Dialog addressDialog;
    private CommunityInfoDao communityDao;
    private CommunityDivisionDao divisionDao;
    private FamilyInfoDao drawDao;
    private ErrorLogDao logHelper;
    private BuildingsInfoDao directSampleDao;
    /**
     * Counted through findDirectByCommunity for the label of the import button, and passed to the
     * sync calls that remove imported samples.
     */
    private BuildingsDao nonEmptySampleDao;
    private CommunityDivisionTakeDao sampleDao;
    CommunityStrategyDao strategyDao;
    /**
     * Used only in initListener, to decide whether the track-info button is shown.
     */
    private DrawTrackDb villageDao;
    private InterviewAttachDao attachDao;
    private CommunityDivisionCoordinatesDao coordinatesDao;

    /**
     * True while the form can be changed. It starts true, loadReadOnlyView clears it and btnEdit
     * sets it again. confirmLeave asks before leaving only when it is true. navigateAfterSave
     * skips saving only when it is false and the save button is not labelled 保存.
     */
    private boolean editing = true;

    /**
     * Positive answer to switching into direct sampling in checkDirectSampling. It runs the
     * building and link syncs and sets direct sample type 1 in memory, then continues the save
     * chain. The new type reaches the database only if navigateAfterSave goes on into
     * saveCommunity.
     */
    private void onDirectSampleConfirm(DialogInterface dialog, int which) {
        MapSyncUtils.syncCommunityBuildings(directSampleDao, community);
        MapSyncUtils.syncCommunityLinks(nonEmptySampleDao, community);
        community.setDirectSampleType(1);
        navigateAfterSave();
    }

    /**
     * Positive answer to leaving direct sampling without keeping imported samples. It syncs the
     * community through nonEmptySampleDao, resets direct sample type to 0 and continues the save
     * chain.
     */
    private void onDeleteDirectSamplesConfirm(DialogInterface dialog, int which) {
        MapSyncUtils.syncCommunity(nonEmptySampleDao, community);
        community.setDirectSampleType(0);
        navigateAfterSave();
    }

    /**
     * Click handler for the hand-draw radio. A community that was already saved (non-null add
     * date) and is on electronic draw (type 1) must confirm the switch, because the prompt warns
     * that electronic or direct-sampling data will be deleted. In every other case the radio and
     * type 2 are applied at once, with no sync.
     */
    private final View.OnClickListener paintDrawListener = new View.OnClickListener() {
        // The click has already checked hand draw before the dialog shows, so cancelling has to
        // put the electronic radio back.
        private void onCancelClick(DialogInterface dialog, int which) {
            binding.electronicDrawRadio.setChecked(true);
        }

        // Applies draw type 2, clears direct sample type and runs the building, link and
        // family-record syncs. Unless add-sample-data is checked, it also removes imported
        // non-empty samples and resets their button label to a count of 0.
        private void onConfirmClick(DialogInterface dialog, int which) {
            binding.handDrawRadio.setChecked(true
            );
            community.setDrawType(2);
            community.setDirectSampleType(0);
            MapSyncUtils.syncCommunityBuildings(directSampleDao, community);
            MapSyncUtils.syncCommunityLinks(nonEmptySampleDao, community);
            if (!binding.addSampleData.isChecked()) {
                binding.addNotEmptySample.setVisibility(View.GONE);
                binding.addNotEmptySample.setText("导入非空样本(0)");
                MapSyncUtils.syncCommunity(nonEmptySampleDao, community);
            }
            MapSyncUtils.syncCommunityRecords(drawDao, community);
        }

        @Override
        public void onClick(View widget) {
            // Only a switch away from a stored electronic draw is guarded. A new community, or one
            // with draw type 0 or 2, switches silently.
            if (community.getAddDate() != null && community.getDrawType() == 1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ExcelCommunityActivity.this);
                builder.setTitle("提示");
                builder.setCancelable(false);
                builder.setMessage("改为手绘方式，将删除所有电绘(或直抽)数据~");
                builder.setNegativeButton("取消", (dialog, which) -> onCancelClick(dialog, which));
                builder.setPositiveButton("确定", (dialog, which) -> onConfirmClick(dialog, which));
                builder.show();
            } else {
                binding.handDrawRadio.setChecked(true
                );
                community.setDrawType(2);
                community.setDirectSampleType(0);
            }
        }


    };
    /**
     * Mirror of the hand-draw handler. A saved community on hand draw (type 2) needs confirmation
     * before it becomes electronic (type 1).
     */
    private final View.OnClickListener electronicDrawListener = new View.OnClickListener() {
        // Cancelling puts the hand-draw radio back, because the click has already checked
        // electronic draw.
        private void onCancelClick(DialogInterface dialog, int which) {
            binding.handDrawRadio.setChecked(true);
        }

        // Same cleanup as the hand-draw confirmation, but it sets draw type 1.
        private void onConfirmClick(DialogInterface dialog, int which) {
            binding.electronicDrawRadio.setChecked(true
            );
            community.setDrawType(1);
            community.setDirectSampleType(0);
            MapSyncUtils.syncCommunityBuildings(directSampleDao, community);
            MapSyncUtils.syncCommunityLinks(nonEmptySampleDao, community);
            if (!binding.addSampleData.isChecked()) {
                binding.addNotEmptySample.setVisibility(View.GONE);
                binding.addNotEmptySample.setText("导入非空样本(0)");
                MapSyncUtils.syncCommunity(nonEmptySampleDao, community);
            }
            MapSyncUtils.syncCommunityRecords(drawDao, community);
        }

        @Override
        public void onClick(View widget) {
            // An unsaved community, or one not on hand draw, moves to type 1 directly and nothing
            // is synced.
            if (community.getAddDate() != null && community.getDrawType() == 2) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ExcelCommunityActivity.this);
                builder.setTitle("提示");
                builder.setCancelable(false);
                builder.setMessage("改为电绘方式，将删除所有手绘(或直抽)数据~");
                builder.setNegativeButton("取消", (dialog, which) -> onCancelClick(dialog, which));
                builder.setPositiveButton("确定", (dialog, which) -> onConfirmClick(dialog, which));
                builder.show();
            } else {
                binding.electronicDrawRadio.setChecked(true
                );
                community.setDirectSampleType(0);
                community.setDrawType(1);
            }

        }

    };

    /**
     * Both continue handlers follow the draw-standard warning in confirmDrawStandard and resume
     * the chain at checkDirectSampling. This one follows the type 0 warning (under 580 resident
     * households) and the next one follows the warning for other types (under 150).
     */
    private void onContinueDrawUrban(DialogInterface dialog, int which) {
        checkDirectSampling();
    }

    private void onContinueDrawRural(DialogInterface dialog, int which) {
        checkDirectSampling();
    }

    /**
     * Joins up to three numbers with '/' into the contact phone field. The first number is
     * required; when it is empty a toast appears and the dialog stays open. Example: 123, empty,
     * 456 gives 123 and then 123/456, while 123, 789, 456 gives 123/789/456. An empty third number
     * adds no separator, because appending an empty string leaves the value unchanged.
     */
    private void saveContactPhone(EditText provinceEdit, EditText cityEdit, EditText tell3, View view) {
        String province = provinceEdit.getText().toString().trim();
        String cityEditText = cityEdit.getText().toString().trim();
        String tell3Text = tell3.getText().toString().trim();
        if (province.isEmpty()) {
            ToastUtils.showToast(getApplicationContext(), "电话1为必填");
        } else {
            String tellnNumber;
            if (!cityEditText.isEmpty()) {
                tellnNumber = province + "/" + cityEditText;
            } else {
                tellnNumber = province;
            }
            if (!tell3Text.isEmpty()) {
                tellnNumber += "/" + tell3Text;
            } else {
                tellnNumber += tell3Text;
            }
            binding.contactsTell.setText(tellnNumber);
            addressDialog.dismiss();
        }
    }

    /**
     * Positive answer to dropping imported direct samples. It hides the import button and syncs
     * the community through nonEmptySampleDao.
     */
    private void onDeleteImportedSamples(DialogInterface dialog, int which) {
        binding.addNotEmptySample.setVisibility(View.GONE);
        MapSyncUtils.syncCommunity(nonEmptySampleDao, community);
    }

    /**
     * Negative answer. Checking addSampleData again fires onSampleOptionChanged, which shows the
     * import button again with its current count.
     */
    private void onKeepImportedSamples(DialogInterface dialog, int which) {
        binding.addSampleData.setChecked(true);
    }

    /**
     * Reacts to the village/committee choice. Village stores InUse, shows the village-count field
     * instead of committee count and average price, and reapplies the 0.15 ratio rule when both
     * population fields hold integers. Any other choice stores UnUse, shows the committee fields
     * and the draw-type layout, and resets direct sample type to 0.
     */
    private final RadioGroup.OnCheckedChangeListener communityTypeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.village) {
                binding.averagePriceLayout.setVisibility(View.GONE);
                community.setCommunityType(EmGlobalStatus.InUse.value);
                binding.villageNumLayout.setVisibility(View.VISIBLE);
                binding.committeesNumLayout.setVisibility(View.GONE);
                String string = binding.totalPeopleNum.getText().toString();
                String outsier = binding.outsidersNum.getText().toString();
                if (CommonUtils.isInteger(string) && CommonUtils.isInteger(outsier)) {
                    int outsiderCount = Integer.parseInt(outsier);
                    int totalPeople = Integer.parseInt(string);
                    // Float division keeps the fraction. 14 outsiders of 100 gives 0.14 and shows
                    // direct sampling; 15 of 100 gives 0.15 and shows the draw choices. A total of
                    // 0 is excluded first so the division never divides by zero. The type check
                    // reads the value set a few lines above.
                    if (totalPeople != 0 && ((float) outsiderCount) / totalPeople < 0.15 && community.getCommunityType() == 1) {
                        binding.directSamplingLayout.setVisibility(View.VISIBLE);
                        binding.drawTypeLayout.setVisibility(View.GONE);
                        binding.importSampleLayout.setVisibility(View.GONE);
                    } else {
                        binding.directSamplingLayout.setVisibility(View.GONE);
                        binding.drawTypeLayout.setVisibility(View.VISIBLE);
                        binding.importSampleLayout.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            // Runs before setCommunityType below, so it sees the previous type. Values left in the
            // committee-only fields while that type was set are cleared before those fields are
            // shown again.
            if (community.getCommunityType() == 1) {
                binding.averagePrice.setText("");
                binding.committeesNum.setText("");
            }
            binding.averagePriceLayout.setVisibility(View.VISIBLE);
            community.setCommunityType(EmGlobalStatus.UnUse.value);
            binding.committeesNumLayout.setVisibility(View.VISIBLE);
            binding.villageNumLayout.setVisibility(View.GONE);
            binding.directSamplingLayout.setVisibility(View.GONE);
            binding.drawTypeLayout.setVisibility(View.VISIBLE);
            binding.directSampleGroup.check(0);
            community.setDirectSampleType(0);
        }
    };

    /**
     * Handles the add-sample / do-not-add radio pair. Add shows the import button with the number
     * of imported samples for this community. Do-not-add hides the button at once when there are
     * none. When some exist it asks first: yes removes them, no restores the add choice.
     */
    private void onSampleOptionChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.addSampleData) {
            binding.addNotEmptySample.setVisibility(View.VISIBLE);
            int sampleCount = nonEmptySampleDao.findDirectByCommunity(community.getCommunityId()).size();
            binding.addNotEmptySample.setText("导入非空样本(" + sampleCount + ")");
        } else if (checkedId == R.id.doNotAddData) {
            if (nonEmptySampleDao.findDirectByCommunity(community.getCommunityId()).size() > 0) {
                AlertDialog.Builder alert = this.createAlertDialogBuilder(this.context, "提示", "将删除所有导入的直抽数据，是否删除？");
                alert.setPositiveButton("确定", (dialog, which) -> onDeleteImportedSamples(dialog, which));
                alert.setNegativeButton("取消", (dialog, which) -> onKeepImportedSamples(dialog, which));
                alert.create().show();
            } else {
                binding.addNotEmptySample.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reached when the user goes on despite the missing-photo prompt; the chain resumes at the
     * draw-standard check.
     */
    private void onContinueWithoutPhotos(DialogInterface dialog, int which) {
        confirmDrawStandard();
    }

    /**
     * Positive answer when the resident count drops from 2000 or more to fewer. It stores the
     * community and runs the division sync on every division and the division-take sync. It then
     * handles the active coordinates and closes the screen without opening divisions.
     */
    private void onResetDivisions(DialogInterface dialog, int which) {
        communityDao.saveOrUpdate(community);
        dialog.dismiss();
        List<CommunityDivision> divisions = divisionDao.listByCommunityId(community.getCommunityId());
        for (int i2 = 0; i2 < divisions.size(); ++i2) {
            CommunityDivision divItem = divisions.get(i2);
            MapSyncUtils.syncDivision(divisionDao, divItem);
        }
        MapSyncUtils.syncCommunityDivisionTake(sampleDao, community.getCommunityId());
        List<CommunityDivisionCoordinates> coordinates = coordinatesDao.listActiveByCommunityId(community.getCommunityId());
        // A coordinate whose upload status already equals Upload is deleted from the local table.
        // Every other one is kept, given the Delete sample status and the Upload status, and saved
        // again.
        for (CommunityDivisionCoordinates coordinate : coordinates) {
            int s = coordinate.getUploadStatus();
            EmUploadStatus uploadStatus = EmUploadStatus.Upload;
            if (s == uploadStatus.value) {
                coordinatesDao.delete(coordinate);
            } else {
                coordinate.setStatus(EmDrawSampleStatus.Delete.getValue());
                coordinate.setUploadStatus(uploadStatus.value);
                coordinatesDao.saveOrUpdate(coordinate);
            }
        }
        finish();
    }

    /**
     * Shared negative handler that only closes the dialog. The community stays unsaved even if its
     * fields changed in memory.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Last step of the save chain. With editing off and the button labelled for division info
     * (2000 or more residents), nothing is stored and the user goes to the division list. If no
     * division exists, the user is sent back with a hint to divide on the map. In every other case
     * saveCommunity stores the record and chooses the next screen.
     */
    private void navigateAfterSave() {
        Intent intent;
        if (!binding.cutBtn.getText().equals("保存") && !this.editing) {
            // go to divisions
            List<CommunityDivision> divisions = this.divisionDao.listByCommunityId(community.getCommunityId());
            if (divisions.isEmpty()) {
                this.showLongToast("请在地图界面上进行社区分割");
                this.finish();
            } else {
                intent = new Intent(this.context, CommunityDivisionActivity.class);
                intent.putExtra("communityId", community.getCommunityId());
                this.startActivity(intent);
            }
        } else {
            saveCommunity();
        }
    }

    /**
     * Copies the form into community and pushes contact changes into the project's strategy
     * record. It then applies the direct-sampling rule and the 2000-resident division rule before
     * storing. It depends on validateForm having passed, because the required numeric fields go
     * straight to Integer.parseInt.
     */
    private void saveCommunity() {
        community.setContacts(this.binding.contacts.getText().toString().trim());
        community.setContactsDuty(this.binding.contactsDuty.getText().toString().trim());
        community.setContactsTel(this.binding.contactsTell.getText().toString());
        // The strategy keeps its own copy of the contact name, duty and phone. It is flagged
        // Upload and updated only when at least one of them differs, so an unchanged contact
        // writes nothing.
        CommunityStrategy strategy = this.strategyDao.findByCommunityAndProject(community.getCommunityId(), AppPrefs.getProjectId(this.context));
        if (strategy != null) {
            boolean isUpdated = false;
            if (!strategy.getLeadName().equals(community.getContacts())) {
                isUpdated = true;
                strategy.setLeadName(community.getContacts());
            }
            if (!strategy.getLeadDuty().equals(community.getContactsDuty())) {
                isUpdated = true;
                strategy.setLeadDuty(community.getContactsDuty());
            }
            if (!strategy.getLeadCellphone().equals(community.getContactsTel())) {
                isUpdated = true;
                strategy.setLeadCellphone(community.getContactsTel());
            }
            if (isUpdated) {
                strategy.setUploadStatus(EmUploadStatus.Upload.value);
                this.strategyDao.update(strategy);
            }
        }
        community.setGoOutNum(Integer.parseInt(this.binding.goOutNum.getText().toString().trim()));
        // 0 is View.VISIBLE, so the committee count is read only while its layout is shown.
        if (this.binding.committeesNumLayout.getVisibility() == 0) {

            community.setCommitteesNum(Integer.parseInt(this.binding.committeesNum.getText().toString().trim()));
        }
        // An empty average price is stored as 0 and not parsed.
        if (TextUtils.isEmpty(this.binding.averagePrice.getText().toString().trim())) {
            community.setAveragePrice(0D);
        } else {
            community.setAveragePrice(Float.parseFloat(this.binding.averagePrice.getText().toString().trim()));
        }
        community.setOutsidersNum(Integer.parseInt(this.binding.outsidersNum.getText().toString().trim()));
        community.setRemarks(this.binding.remarks.getText().toString().trim());
        community.setResidentNum(Integer.parseInt(this.binding.residentNum.getText().toString().trim()));
        community.setTotalNum(Integer.parseInt(this.binding.totalNum.getText().toString().trim()));
        community.setVacancyRate(this.binding.vacancyRate.getText().toString().trim());
        // The village count is optional here; a blank field leaves the previous value in place.
        if (!TextUtils.isEmpty(this.binding.villageNum.getText().toString().trim())) {
            community.setVillageNum(Integer.parseInt(this.binding.villageNum.getText().toString().trim()));
        }
        // Setting the add date marks the community as saved. From then on the draw-type radio
        // handlers ask for confirmation before switching.
        community.setAddDate(DateTimeUtils.currentDateTime());
        community.setUploadStatus(EmUploadStatus.Upload.value);
        community.setTotlePeNum(Integer.parseInt(this.binding.totalPeopleNum.getText().toString().trim()));
        int residentNumberInput = Integer.parseInt(this.binding.residentNum.getText().toString().trim());
        // The stored row supplies the resident count from before this edit, because residentNum in
        // community has already been overwritten above.
        CommunityInfo info = communityDao.findByCommunityAndProject(community.getCommunityId(), AppPrefs.getProjectId(context));
        int oldResident = info.getResidentNum();
        int totalPeople = community.getTotlePeNum();
        int outsideNum = community.getOutsidersNum();
        // A zero population ends the save with a toast and stores nothing. This also keeps the
        // ratio below from dividing by zero.
        if (totalPeople == 0) {
            this.showLongToast("社区总人口数不能为0");
        } else {
            // The same 0.15 rule as the text watchers, in double precision. For example, 300
            // outsiders of 2500 people gives 0.12, so an InUse community becomes direct sampling
            // with draw type 0. The values 0 and 8 are View.VISIBLE and View.GONE.
            if ((double) outsideNum / totalPeople < 0.15 && community.getCommunityType() == EmGlobalStatus.InUse.value) {
                community.setIsDirectSampling(1);
                this.binding.directSamplingRadio.setChecked(true);
                this.binding.directSamplingLayout.setVisibility(0);
                this.binding.drawTypeLayout.setVisibility(8);
                this.binding.directSampleGroup.check(0);
                community.setDrawType(0);
            } else {
                this.binding.directSamplingLayout.setVisibility(8);
                community.setIsDirectSampling(0);
                int visibility = this.binding.drawTypeLayout.getVisibility();
                // Leaving direct sampling, or having no draw type yet, resets the draw type to
                // electronic (1). Unless the add-sample-data option is checked, it also removes the
                // imported buildings; the family info is always removed.
                if ((community.getDrawType() == 0) || visibility == 8) {
                    this.binding.directSampleGroup.check(0);
                    this.binding.drawTypeLayout.setVisibility(0);
                    this.binding.electronicDrawRadio.setChecked(true
                    );
                    community.setDrawType(1);
                    community.setDirectSampleType(0);
                    if (!this.binding.addSampleData.isChecked()) {
                        MapSyncUtils.syncCommunity(nonEmptySampleDao, community);
                    }
                    this.logHelper.saveLog(EmLogType.DeleteInfo.value, "删除住户信息:" + community.getCommunityId(), "");
                    MapSyncUtils.syncCommunityRecords(drawDao, community);
                    if (community.getIsDirectSampling() == 1) {
                        community.setIsDirectSampling(0);
                        return;
                    }

                }
            }
            // A stored count above 0 means residents were saved before. Dropping from 2000 or more
            // to under 2000 asks before the divisions are wiped. Otherwise the record is stored:
            // more than 2000 opens divisions, and exactly 2000 or fewer finishes.
            if (oldResident > 0) {
                if (oldResident >= 2000 && residentNumberInput < 2000) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("提示！");
                    builder.setCancelable(false);
                    builder.setMessage("社区总人数由大于2000改为小于2000将删除之前所有分区信息，确定要修改吗？");
                    builder.setPositiveButton("确定", (dialog, which) -> onResetDivisions(dialog, which));
                    builder.setNegativeButton("取消", (dialog, which) -> dismissDialog(dialog, which));
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    this.communityDao.saveOrUpdate(community);
                    if (residentNumberInput > 2000) {
                        List<CommunityDivision> divisions = this.divisionDao.listByCommunityId(community.getCommunityId());
                        if (divisions.isEmpty()) {
                            this.showShortToast("请在地图界面上进行社区分割");
                            this.finish();
                        } else {
                            Intent intent = new Intent(this.context, CommunityDivisionActivity.class);
                            intent.putExtra("communityId", community.getCommunityId());
                            this.startActivity(intent);
                        }
                    } else {
                        this.finish();
                    }
                }
            } else {
                // First save of a resident count. Here 2000 or more, including exactly 2000, leads
                // to the division step.
                this.communityDao.saveOrUpdate(community);
                if (residentNumberInput < 2000) {
                    this.finish();
                } else {
                    List<CommunityDivision> divisions = this.divisionDao.listByCommunityId(community.getCommunityId());
                    // With no division yet, the user is sent back with a hint to divide the
                    // community on the map screen.
                    if (divisions.isEmpty()) {
                        this.showShortToast("请在地图界面上进行社区分割");
                        this.finish();
                    } else {
                        Intent intent = new Intent(this.context, CommunityDivisionActivity.class);
                        intent.putExtra("communityId", community.getCommunityId());
                        this.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Switches to viewing a stored community. editing is cleared before the form is filled and
     * locked.
     */
    private void loadReadOnlyView() {
        this.editing = false;
        this.fillFormFields();
    }

    /**
     * 0 locks the form and greys it, 1 unlocks it on a white background, and any other value
     * changes nothing. Radio choices are also locked through each child's clickability, because
     * setEnabled on a ViewGroup does not reach its children.
     */
    private void setFormEnabled(int n) {
        if (n == 0) {
            this.binding.formLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.app_text_tip_color));
            this.binding.communityName.setEnabled(false);
            this.binding.communityTypeGroup.setEnabled(false);
            this.binding.contacts.setEnabled(false);
            this.binding.contactsDuty.setEnabled(false);
            this.binding.contactsTell.setEnabled(false);
            this.binding.goOutNum.setEnabled(false);
            this.binding.committeesNum.setEnabled(false);
            this.binding.averagePrice.setEnabled(false);
            this.binding.outsidersNum.setEnabled(false);
            this.binding.remarks.setEnabled(false);
            this.binding.residentNum.setEnabled(false);
            this.binding.totalNum.setEnabled(false);
            this.binding.vacancyRate.setEnabled(false);
            this.binding.villageNum.setEnabled(false);
            this.binding.totalPeopleNum.setEnabled(false);
            this.binding.directSampleGroup.getChildAt(0).setClickable(false);
            this.binding.drawTypeGroup.getChildAt(0).setClickable(false);
            this.binding.drawTypeGroup.getChildAt(1).setClickable(false);
            this.binding.communityTypeGroup.getChildAt(0).setClickable(false);
            this.binding.communityTypeGroup.getChildAt(1).setClickable(false);
        } else if (n == 1) {
            this.binding.formLayout.setBackgroundColor(ContextCompat.getColor(this.context, R.color.white));
            this.binding.communityName.setEnabled(true);
            this.binding.communityTypeGroup.setEnabled(true);
            this.binding.contacts.setEnabled(true);
            this.binding.contactsDuty.setEnabled(true);
            this.binding.contactsTell.setEnabled(true);
            this.binding.goOutNum.setEnabled(true);
            this.binding.committeesNum.setEnabled(true);
            this.binding.averagePrice.setEnabled(true);
            this.binding.outsidersNum.setEnabled(true);
            this.binding.remarks.setEnabled(true);
            this.binding.residentNum.setEnabled(true);
            this.binding.totalNum.setEnabled(true);
            this.binding.vacancyRate.setEnabled(true);
            this.binding.villageNum.setEnabled(true);
            this.binding.totalPeopleNum.setEnabled(true);
            this.binding.directSampleGroup.getChildAt(0).setClickable(true);
            this.binding.drawTypeGroup.getChildAt(0).setClickable(true);
            this.binding.drawTypeGroup.getChildAt(1).setClickable(true);
            this.binding.communityTypeGroup.getChildAt(0).setClickable(true);
            this.binding.communityTypeGroup.getChildAt(1).setClickable(true);
        }
    }

    /**
     * Keeps the save button label in step with the resident count: 2000 or more shows 区域分割信息 and
     * fewer shows 保存. navigateAfterSave compares the label with 保存, so this watcher also steers
     * that routing. An empty field leaves the button unchanged.
     */
    private void bindResidentWatcher() {
        this.binding.residentNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!ExcelCommunityActivity.this.binding.residentNum.getText().toString().trim().isEmpty()) {
                    int residentNumInput = Integer.parseInt(ExcelCommunityActivity.this.binding.residentNum.getText().toString().trim());
                    ExcelCommunityActivity.this.binding.cutBtn.setVisibility(View.VISIBLE);
                    if (residentNumInput >= 2000) {
                        ExcelCommunityActivity.this.binding.cutBtn.setText("区域分割信息");
                    } else {
                        ExcelCommunityActivity.this.binding.cutBtn.setText("保存");
                    }
                }
            }
        });
    }

    /**
     * Back-button handler. While editing it asks before finishing; otherwise it leaves through the
     * normal back handling.
     */
    private void confirmLeave() {
        if (this.editing) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("编辑数据可能未保存，您确认要离开吗？");
            builder.setTitle("提示");
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("确认离开", (dialog, which) -> finishActivity(dialog, which));
            builder.show();
        } else {
            this.onBackPressed();
        }
    }

    /**
     * Compares the stored direct-sampling flag with what the current form values call for, and
     * warns before a switch that removes sample data. Example for an InUse community stored as not
     * direct: 100 outsiders of 1000 people (0.10) shows the direct-sampling layout and asks before
     * continuing, while 200 of 1000 (0.20) just continues. Cancelling a warning stops the chain
     * without saving.
     */
    private void checkDirectSampling() {
        // The stored row, not community, holds the sampling state from before this edit.
        CommunityInfo savedCommunity = communityDao.findByCommunityAndProject(community.getCommunityId(), AppPrefs.getProjectId(context));

        int totlePeople = Integer.parseInt(binding.totalPeopleNum.getText().toString().trim());
        // A zero population stops here with a toast, before the ratio is computed.
        if (totlePeople == 0) {
            showLongToast("总人口数不能为0");
            return;
        }
        int outsiderPeopleNum = Integer.parseInt(binding.outsidersNum.getText().toString().trim());
        double ratioRes = ((double) outsiderPeopleNum) / totlePeople;
        // community before editing
        if (savedCommunity.getIsDirectSampling() == 0) {
            if (ratioRes < 0.15 && community.getCommunityType() == EmGlobalStatus.InUse.value) {
                binding.directSamplingLayout.setVisibility(View.VISIBLE);
                binding.drawTypeLayout.setVisibility(View.GONE);
                binding.importSampleLayout.setVisibility(View.GONE);
                AlertDialog.Builder alert = this.createAlertDialogBuilder(this.context, "提示", "手绘或电绘改为直抽将删除手绘或电绘样本数据");
                alert.setPositiveButton("确定", (dialog, which) -> onDirectSampleConfirm(dialog, which));
                alert.setNegativeButton("取消", null);
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            } else {
                navigateAfterSave();
            }

        } else {
            // Stored as direct sampling. If the ratio stays under the threshold, the chain
            // continues unchanged. If it rises above, the draw layouts come back and the user is
            // asked before direct samples are removed, unless add-sample-data is checked, in which
            // case the samples are kept.
            if (ratioRes < 0.15 && community.getCommunityType() == EmGlobalStatus.InUse.value) {
                navigateAfterSave();
            } else {
                binding.directSamplingLayout.setVisibility(View.GONE);
                binding.drawTypeLayout.setVisibility(View.VISIBLE);
                binding.importSampleLayout.setVisibility(View.VISIBLE);
                if (binding.addSampleData.isChecked() == false) {
                    AlertDialog.Builder alert = this.createAlertDialogBuilder(this.context, "提示", "直抽改为手绘或电绘将删除直抽样本数据");
                    alert.setPositiveButton("确定", (dialog, which) -> onDeleteDirectSamplesConfirm(dialog, which));
                    alert.setNegativeButton("取消", null);
                    alert.create().show();
                } else {
                    community.setDirectSampleType(0);
                    navigateAfterSave();
                }
            }

        }


    }

    /**
     * Positive answer of the leave prompt in confirmLeave; it closes the screen without saving.
     */
    private void finishActivity(DialogInterface dialog, int which) {
        this.finish();
    }

    @Override
    public void refreshCommunityView() {
        // A non-empty detail name is shown after a slash, as in name/detail.
        String line = !TextUtils.isEmpty(community.getCommunityDetailName()) ? "/" + community.getCommunityDetailName() : "";
        binding.communityName.setText(community.getCommunityName() + line);
        binding.remarks.setText(community.getRemarks());
        // A stored total population above 0 means the form was filled before, so it opens locked.
        // A new record is given the InUse type instead.
        if (community.getTotlePeNum() > 0) {
            loadReadOnlyView();
        } else {
            community.setCommunityType(EmGlobalStatus.InUse.value);
        }
    }

    /**
     * Checks the required fields in form order and stops at the first blank one with a toast
     * naming it. Village count is required only for villages; dwelling count and average price
     * only for committees. Only emptiness after trimming is checked.
     */
    private boolean validateForm() {
        RadioButton village = binding.villageRadio;
        // Residents Committee
        RadioButton committee = binding.committeeRadio;
        EditText villageNum = binding.villageNum;
        // Total number of households
        EditText totalResidents = binding.totalNum;
        // Number of resident households
        EditText totalHomeNum = binding.residentNum;
        // Number of dwellings, required for residents' committees
        EditText outsidersNum = binding.committeesNum;
        // Total population of the community
        EditText communityTotalPop = binding.totalPeopleNum;
        EditText outsideOutNum = binding.outsidersNum;
        EditText goOut = binding.goOutNum;
        EditText contacts = binding.contacts;
        EditText contactsDuty = binding.contactsDuty;
        EditText contactsAddress = binding.contactsTell;
        EditText averagePrice = binding.averagePrice;
        EditText remarks = binding.remarks;

        if (!village.isChecked() && !committee.isChecked()) {
            ToastUtils.showToast(this, "请选择村委会/居委会");
            return false;
        }

        if (villageNum.getText().toString().trim().isEmpty() && village.isChecked()) {
            ToastUtils.showToast(this, "请填写村委会自然村数量");
            return false;
        }

        if (communityTotalPop.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(this, "请填写社区总人口数");
            return false;
        }

        if (totalResidents.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(this, "请填写社区总住户数");
            return false;
        }

        if (totalHomeNum.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(this, "请填写社区常住户数");
            return false;
        }

        if (outsidersNum.getText().toString().trim().isEmpty() && committee.isChecked()) {
            ToastUtils.showToast(this, "请填写社区总住宅数");
            return false;
        }

        if (outsideOutNum.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(this, "请填写外来人口数");
            return false;
        }

        if (goOut.getText().toString().trim().isEmpty()) {

            ToastUtils.showToast(this, "请填写外出人口数");
            return false;
        }

        if (contacts.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(this, "请填写社区联系人");
            return false;
        }

        if (contactsDuty.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(this, "请填写社区联系人职务");
            return false;
        }

        if (contactsAddress.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(this, "请填写社区联系人电话");
            return false;
        }

        if (averagePrice.getText().toString().trim().isEmpty() && committee.isChecked()) {
            ToastUtils.showToast(this, "请填写社区平均房价");
            return false;
        }
        if (remarks.getText().toString().trim().isEmpty()) {
            ToastUtils.showToast(this, "请填写社区信息备注");
            return false;
        }

        return true;
    }

    /**
     * Opens the photo screen for this community's attachment id. It passes a serializable map
     * through IntentMapHolder whose single key joins the 社区图 label with the CameraCommunity attach
     * type value.
     */
    private void openTakePhoto() {
        Intent takePhotoIntent = new Intent(this, TakePhotoTypeActivity.class);
        takePhotoIntent.putExtra("attachid", community.getAttachId());
        HashMap<String, Integer> keyMap = new HashMap<>();
        keyMap.put("社区图," + EmDrawAttachType.CameraCommunity.getValue(), 1);
        IntentMapHolder mapHolder = new IntentMapHolder();
        mapHolder.setMap(keyMap);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", mapHolder);
        takePhotoIntent.putExtras(bundle);
        this.startActivity(takePhotoIntent);
    }

    /**
     * Splits the current contact phone on '/' to fill up to three number fields in order; a value
     * with more than three parts fills none. The first label gets a red asterisk through HTML to
     * mark it as required.
     */
    private void showPhoneDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_edit_adrr, null);
        EditText provinceEdit = dialogView.findViewById(R.id.provinceEdit);
        EditText cityEdit = dialogView.findViewById(R.id.cityEdit);
        EditText tell3 = dialogView.findViewById(R.id.tell3);
        tell3.setInputType(InputType.TYPE_CLASS_NUMBER);
        provinceEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        cityEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        TextView teltv = dialogView.findViewById(R.id.teltv);

        String star = "<font color='#FF0000'>*</font>";
        teltv.setText(Html.fromHtml("电话1" + star));
        Button confirmButton = (Button) dialogView.findViewById(R.id.sureBtn);

        String existingPhone = binding.contactsTell.getText().toString().trim();
        if (!existingPhone.isEmpty()) {
            String[] phones = existingPhone.split("/");
            if (phones.length == 1) {
                provinceEdit.setText(phones[0]);
            } else if (phones.length == 2) {
                provinceEdit.setText(phones[0]);
                cityEdit.setText(phones[1]);
            } else if (phones.length == 3) {
                provinceEdit.setText(phones[0]);
                cityEdit.setText(phones[1]);
                tell3.setText(phones[2]);
            }

        }

        // The confirm button belongs to the dialog view, not to the builder's buttons, so the
        // dialog stays open until saveContactPhone dismisses it.
        confirmButton.setOnClickListener((view) -> saveContactPhone(provinceEdit, cityEdit, tell3, view));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        this.addressDialog = builder.create();
        this.addressDialog.show();
    }

    /**
     * Fills every form field from the stored community, shows the sampling or draw choice it was
     * saved with, and locks the form. Numeric fields are written with String.valueOf. The type
     * listener is attached again before the type radio is set.
     */
    private void fillFormFields() {
        String addr = "";
        if (!TextUtils.isEmpty(community.getCommunityDetailName())) {
            addr = '/' + community.getCommunityDetailName();
        }
        binding.communityName.setText(community.getCommunityName() + addr);
        if (community.getCommunityType() == 0) {
            binding.committeeRadio.setChecked(true);
        } else {
            binding.villageRadio.setChecked(true);
        }
        binding.villageNum.setText(String.valueOf(community.getVillageNum()));
        binding.totalNum.setText(String.valueOf(community.getTotalNum()));
        binding.residentNum.setText(String.valueOf(community.getResidentNum()));
        binding.committeesNum.setText(String.valueOf(community.getCommitteesNum()));
        binding.outsidersNum.setText(String.valueOf(community.getOutsidersNum()));
        binding.totalPeopleNum.setText(String.valueOf(community.getTotlePeNum()));
        binding.goOutNum.setText(String.valueOf(community.getGoOutNum()));
        binding.contacts.setText(community.getContacts());
        binding.contactsDuty.setText(community.getContactsDuty());
        binding.contactsTell.setText(community.getContactsTel());
        binding.averagePrice.setText(String.valueOf(community.getAveragePrice()));
        binding.vacancyRate.setText(community.getVacancyRate());
        binding.remarks.setText(community.getRemarks());
        // showDirectSampling
        if (community.getIsDirectSampling() == 1) {
            binding.drawTypeLayout.setVisibility(View.GONE);
            binding.directSamplingLayout.setVisibility(View.VISIBLE);
            binding.directSamplingRadio.setChecked(true);
            // Loading a direct-sampling community also sets its direct sample type to 1 in memory.
            community.setDirectSampleType(1);
        } else {
            // 非直抽
            binding.directSamplingLayout.setVisibility(View.GONE);
            // Draw type 0 leaves both draw radios unchecked.
            if (community.getDrawType() == 1) {
                binding.electronicDrawRadio.setChecked(true);
            } else if (community.getDrawType() == 2) {
                binding.handDrawRadio.setChecked(true);
            }
            binding.directSamplingRadio.setChecked(false);
        }
        binding.communityTypeGroup.setClickable(false);
        binding.communityTypeGroup.setOnCheckedChangeListener(communityTypeListener);
        if (community.getCommunityType() == EmGlobalStatus.InUse.value) {
            binding.villageRadio.setChecked(true);
        } else {
            binding.committeeRadio.setChecked(true);
        }
        this.setFormEnabled(0);
    }

    /**
     * Creates each DAO on the shared capi database config and loads the community for the
     * communityId extra in the current project. The rest of the screen reads this community, so it
     * must be loaded before the listeners or refreshCommunityView use it.
     */
    @Override
    public void initView() {
        this.context = this;
        DbManager.DaoConfig config = DbConfigs.capiConfig();

        this.communityDao = new CommunityInfoDao(config, this.context);
        this.divisionDao = new CommunityDivisionDao(config, this.context);
        this.strategyDao = new CommunityStrategyDao(config, this.context);
        this.sampleDao = new CommunityDivisionTakeDao(config, this.context);
        this.directSampleDao = new BuildingsInfoDao(config, this.context);
        this.nonEmptySampleDao = new BuildingsDao(config, this.context);
        this.drawDao = new FamilyInfoDao(config, this.context);
        this.logHelper = new ErrorLogDao(this.context);
        this.villageDao = new DrawTrackDb(config);
        this.attachDao = new InterviewAttachDao(config, this.context);
        this.coordinatesDao = new CommunityDivisionCoordinatesDao(config, this.context);

        Intent intent = this.getIntent();
        String communityId = intent.getStringExtra("communityId");
        community = this.communityDao.findByCommunityAndProject(communityId, AppPrefs.getProjectId(this.context));

    }

    /**
     * Sets numeric input on the count fields, sends clicks of the registered views to this
     * activity, and installs the watchers and radio listeners that keep the sampling layouts in
     * step with the form. It reads binding and community, so initData and initView have to run
     * first.
     */
    @Override
    public void initListener() {
        binding.directSamplingLayout.setVisibility(View.GONE);
        // set format of input to be number
        binding.totalPeopleNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        binding.villageNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        binding.totalNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        binding.residentNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        binding.committeesNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        binding.outsidersNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        binding.goOutNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        binding.averagePrice.setInputType(InputType.TYPE_CLASS_NUMBER);
        binding.vacancyRate.setInputType(InputType.TYPE_CLASS_NUMBER);

        binding.contactsTell.setInputType(InputType.TYPE_CLASS_NUMBER);
        binding.contactsTell.setOnClickListener(this);
        binding.cutBtn.setOnClickListener(this);
        binding.communityTypeGroup.setOnCheckedChangeListener(this.communityTypeListener);
        binding.btnEdit.setOnClickListener(this);

        binding.btnBack.setOnClickListener(this);
        binding.btnTrackInfo.setOnClickListener(this);
        binding.communityTakePhoto.setOnClickListener(this);
        this.bindResidentWatcher();

        binding.electronicDrawRadio.setOnClickListener(this.electronicDrawListener);

        binding.handDrawRadio.setOnClickListener(this.paintDrawListener);

        binding.sampleDataGroup.setOnCheckedChangeListener((group, checkedId) -> onSampleOptionChanged(group, checkedId));

        binding.addNotEmptySample.setOnClickListener(this);

        // Recomputes the layouts on each edit, only when both fields hold integers and the total
        // is not 0. Below 0.15 on a type 1 community, direct sampling shows and the import
        // controls hide. Otherwise the draw controls return and the import button follows the
        // add-sample-data option.
        binding.outsidersNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (CommonUtils.isInteger(s.toString())) {
                    String totlePeople = ExcelCommunityActivity.this.binding.totalPeopleNum.getText().toString();
                    if (CommonUtils.isInteger(totlePeople)) {
                        int outsiderCount = Integer.parseInt(s.toString());
                        int totalPeople = Integer.parseInt(totlePeople);
                        if (totalPeople != 0 && ((float) outsiderCount) / totalPeople < 0.15 && community.getCommunityType() == 1) {
                            binding.directSamplingLayout.setVisibility(View.VISIBLE);
                            binding.drawTypeLayout.setVisibility(View.GONE);
                            binding.importSampleLayout.setVisibility(View.GONE);
                            binding.addNotEmptySample.setVisibility(View.GONE);
                        } else {
                            binding.directSamplingLayout.setVisibility(View.GONE);
                            binding.drawTypeLayout.setVisibility(View.VISIBLE);
                            binding.importSampleLayout.setVisibility(View.VISIBLE);
                            if (binding.addSampleData.isChecked()) {
                                binding.addNotEmptySample.setVisibility(View.VISIBLE);
                            } else {
                                binding.addNotEmptySample.setVisibility(View.GONE);
                            }
                        }
                    }

                }
            }
        });

        // Same rule as the outsiders watcher, triggered from the population field.
        binding.totalPeopleNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (CommonUtils.isInteger(s.toString())) {
                    String perString = ExcelCommunityActivity.this.binding.outsidersNum.getText().toString();
                    if (CommonUtils.isInteger(perString)) {
                        int totalPeople = Integer.parseInt(s.toString());
                        int outsiderCount = Integer.parseInt(perString);
                        if (totalPeople != 0 && ((float) outsiderCount) / totalPeople < 0.15 && community.getCommunityType() == 1) {
                            binding.directSamplingLayout.setVisibility(View.VISIBLE);
                            binding.drawTypeLayout.setVisibility(View.GONE);
                            binding.importSampleLayout.setVisibility(View.GONE);
                            binding.addNotEmptySample.setVisibility(View.GONE);
                        } else {
                            binding.directSamplingLayout.setVisibility(View.GONE);
                            binding.drawTypeLayout.setVisibility(View.VISIBLE);
                            binding.importSampleLayout.setVisibility(View.VISIBLE);
                            if (binding.addSampleData.isChecked()) {
                                binding.addNotEmptySample.setVisibility(View.VISIBLE);
                            } else {
                                binding.addNotEmptySample.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
        // The track-info button shows only when at least one track info exists for this community
        // and project.
        List<?> trackInfos = villageDao.findTrackInfos(community.getCommunityId(), community.getProjectId());
        if (trackInfos.isEmpty()) {
            binding.btnTrackInfo.setVisibility(View.GONE);
        } else {
            binding.btnTrackInfo.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Inflates the view binding, sets its root as the content view and tints the status bar.
     */
    @Override
    public void initData() {
        binding = ActivityExcelCommunityBinding.inflate(getLayoutInflater());
        View rootView = binding.getRoot();
        setContentView(rootView);


        StatusBarTint.of(this).apply();

    }

    @Override
    public void onClickEvent(View v) {
        // Dispatches clicks from the views that registered this activity as their listener.
        int id=v.getId();
        if (id==R.id.contacts_tell) {
            this.showPhoneDialog();
        } else if (id == R.id.cutBtn) {
            // Save path: validation first, then the photo check, then confirmDrawStandard.
            if (!this.validateForm()) {
                return;
            }
            // A count of 0 from the attachment query brings up the prompt that the community has
            // not been photographed. Yes continues the save; the other button opens the photo
            // screen instead.
            int unfinishedCnt = attachDao.findUnfinishedByDbGuid(community.getAttachId()).size();
            if (unfinishedCnt == 0) {
                AlertDialog.Builder alert = this.createAlertDialogBuilder(this.context, "提示", "当前社区还未拍照，是否继续操作？");
                alert.setPositiveButton("是", (dialog, which) -> onContinueWithoutPhotos(dialog, which));
                alert.setNegativeButton("去拍照", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openTakePhoto();
                    }
                });
                alert.create().show();
            } else {

                this.confirmDrawStandard();
            }
        } else if (id == R.id.btnEdit) {
            // Unlocks the form, sets editing so that leaving asks first, and moves focus and the
            // keyboard to total population.
            this.editing = true;
            this.setFormEnabled(1);
            binding.totalPeopleNum.setFocusable(true);
            binding.totalPeopleNum.setFocusableInTouchMode(true);
            binding.totalPeopleNum.requestFocus();
            DeviceUtils.showKeyboard(this.currentActivity, binding.totalPeopleNum);

        } else if (id == R.id.btnBack) {
            // show reminder
            this.confirmLeave();
        } else if (id == R.id.community_takePhoto) {
            openTakePhoto();
        } else if (id == R.id.addNotEmptySample) {
            // go to non empty samples
            Intent intent = new Intent(this.context, DirectSamplingActivity.class);
            // Passes the community object with direct sample type 1 and starts the import screen
            // for a result with request code 1.
            intent.putExtra("info", community);
            intent.putExtra("DirectSampleType", 1);
            this.startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.btnTrackInfo) {
            Intent intent = new Intent(this.context, DrawTrackInfoActivity.class);
            intent.putExtra("communityId", community.getCommunityId());
            this.startActivity(intent);
        }
    }

    /**
     * Refreshes the counts whenever the screen comes back, for example from the photo or import
     * screens. For a hand or electronic draw community with imported samples, it shows the import
     * button with the count and checks add-sample-data. The photo button shows the attachment
     * count when it is above 0.
     */
    @Override
    protected void onResume() {
        super.onResume();

        int sampleCnt;
        // update sample button
        if ((community.getDrawType() == 1 || community.getDrawType() == 2) && community.getIsDirectSampling() == 0) {
            sampleCnt = this.nonEmptySampleDao.findDirectByCommunity(this.community.getCommunityId()).size();
            if (sampleCnt > 0) {
                binding.addNotEmptySample.setVisibility(View.VISIBLE);
                binding.addNotEmptySample.setText("导入非空样本(" + sampleCnt + ")");
                // If add-sample-data was not already checked, this also fires
                // onSampleOptionChanged, which recounts and sets the same label.
                binding.addSampleData.setChecked(true);
            }

        }

        // update photo button
        int unfinishedListSize = this.attachDao.findUnfinishedByDbGuid(this.community.getAttachId()).size();
        if (unfinishedListSize > 0) {
            binding.communityTakePhoto.setText("社区拍照(" + unfinishedListSize + ")");
        } else {
            binding.communityTakePhoto.setText("社区拍照");
        }

    }

    /**
     * Warns when the resident household count is under the drawing standard: 580 for community
     * type 0 and 150 for every other type. Example: a type 0 community with 500 households gets
     * the warning, one with 600 goes straight on, and a type 1 community with 500 passes.
     * Continuing resumes at checkDirectSampling; cancelling stops the save.
     */
    public void confirmDrawStandard() {
        int residentSize = Integer.parseInt(this.binding.residentNum.getText().toString().trim());
        if (community.getCommunityType() == 0) {
            if (residentSize < 580) {
                AlertDialog.Builder alertDialog = this.createAlertDialogBuilder(this.context, "提示", "当前社区不满足绘图标准(常住户数小于580)，确定是否要继续绘图工作");
                alertDialog.setPositiveButton("确定", (dialog, which) -> onContinueDrawUrban(dialog, which));
                alertDialog.setNegativeButton("取消", null);
                AlertDialog alert = alertDialog.create();
                alert.show();
            } else {
                this.checkDirectSampling();
            }
        } else {
            if (residentSize < 150) {
                AlertDialog.Builder alertDialog = this.createAlertDialogBuilder(this.context, "提示", "当前社区不满足绘图标准(常住户数小于150)，确定是否要继续绘图工作");
                alertDialog.setPositiveButton("确定", (dialog, which) -> onContinueDrawRural(dialog, which));
                alertDialog.setNegativeButton("取消", null);
                alertDialog.create().show();
            } else {
                this.checkDirectSampling();
            }
        }
    }

}
