/*
 * Lists, generates and imports the households of one community for direct sampling, storing them
 * in a buildings table or, when the community's direct-sample type is 2, in a family table.
 * Records arrive by three paths: a typed number range (onGenerateClick, then checkSerialRange,
 * then generateBuildings, all on the UI thread), or an .xls workbook picked after a storage
 * permission request (onActivityResult, then an import method on a worker thread, then
 * readWorkbook and saveImported). Deletions end in refreshList. Work on the import threads reports
 * back through handler, which dismisses the progress dialog and then either refreshes the list or
 * shows a toast. refreshList rebuilds displayList and the duplicate-GUID lists in place, because
 * the adapter holds those same list objects. The init methods read each other's fields, so they
 * need the order initData, initView, initListener, initAdapter.
 */
package com.norbetec.capi.draw.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.enumm.EmGlobalStatus;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivityDirectsamplingBinding;
import com.norbetec.capi.draw.been.BuildingsDetailInfo;
import com.norbetec.capi.draw.been.CommunityInfo;
import com.norbetec.capi.draw.been.DrawTrackInfo;
import com.norbetec.capi.draw.been.FamilyInfo;
import com.norbetec.capi.draw.been.enumm.EmDrawSampleStatus;

import app.util.StatusBarTint;
import app.util.PermissionHelper;
import app.util.DbConfigs;

import image.ImageLoader;

import app.device.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;

import org.xutils.DbManager;

import app.draw.adapter.BuildingDetailAdapter;

import app.dao2.BuildingsDao;
import app.dao2.FamilyInfoDao;
import app.dao2.DrawTrackDb;

import app.survey.util.UriPathResolver;
import app.survey.util.DirectBuildingFactory;
import app.survey.util.MapSyncUtils;

import prefs.AppPrefs;

public class DirectSamplingActivity extends BaseActivity {
    private ActivityDirectsamplingBinding binding;
    private Context context;
    /**
     * Community passed in the "info" extra; its direct-sample type decides which table refreshList
     * reads, and initView may override that type from the "DirectSampleType" extra.
     */
    private CommunityInfo community;
    private BuildingsDao buildingsDao;
    private FamilyInfoDao familyDao;
    /**
     * Shown before each workbook import thread starts and dismissed only by handler, for either
     * message, so every import path must end by sending message 0 or 1.
     */
    private ProgressDialog progressDialog13;
    /**
     * The adapter holds this very list, so it is cleared and refilled in place and never
     * reassigned; readWorkbook also uses its size to number appended rows.
     */
    private List displayList = new ArrayList();
    /**
     * Set once in initListener: 2 only when the direct-sample type is 2, otherwise 1, including
     * type 0.
     */
    private int mode = 0; // 1: buildings table, 2: family table
    private final int minValue = 1;
    private BuildingDetailAdapter adapter;
    private String userGuid;
    private int projectId;
    // what 0: import finished, what 1: show message in obj
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    progressDialog13.dismiss();
                    // Switches back to the list only when the entry form is showing; an import
                    // started from the list leaves the layout as it is.
                    if (binding.addLayout.getVisibility() == View.VISIBLE) {
                        binding.addLayout.setVisibility(View.GONE);
                        binding.detailLinear.setVisibility(View.VISIBLE);
                        binding.btnDelete.setVisibility(View.VISIBLE);
                        binding.btnEdite.setVisibility(View.VISIBLE);
                    }
                    // Passing true makes refreshList show the duplicate warning dialog after an
                    // import whenever duplicates or track matches are found.
                    refreshList(true);
                    break;
                case 1:
                    progressDialog13.dismiss();
                    String obj = (String) msg.obj;
                    if (!TextUtils.isEmpty(obj)) {
                        showLongToast(obj);
                    }
                    break;

            }
            return false;
        }
    });
    /**
     * Household GUIDs flagged by refreshList; the adapter receives these same list objects, so
     * refreshList clears and refills them rather than replacing them.
     */
    private final ArrayList nameDuplicateGuids = new ArrayList<>();
    private final ArrayList nameTelDuplicateGuids = new ArrayList<>();
    private final ArrayList telDuplicateGuids = new ArrayList<>();
    /**
     * Non-empty draw-track names for the community, loaded once in initListener and never cleared;
     * households whose name is in it are listed first by refreshList.
     */
    private final ArrayList trackNames = new ArrayList<>();

    private void setupClickListeners() {
        // The generate button is wired here, not through onClickEvent.
        binding.sureButton.setOnClickListener(view -> onGenerateClick(view));
    }

    /**
     * Copies a family record into the buildings type so refreshList can group both tables alike;
     * projectId comes from preferences rather than the source, and remark, upload status and
     * status are not copied.
     */
    private BuildingsDetailInfo toBuildingsInfo(FamilyInfo from) {
        BuildingsDetailInfo f = new BuildingsDetailInfo();
        f.setId(from.getId());
        f.setFloorNo(from.getFloorNo());
        f.setHouseholdNo(from.getHouseholdNo());
        f.setIsEmpty(from.getIsEmpty());
        f.setBuildingsNo(from.getBuildingsNo());
        f.setAddress(from.getAddress());
        f.setNo(from.getNo());
        f.setLongitude(from.getLongitude());
        f.setLatitude(from.getLatitude());
        f.setCurrentUnit(from.getCurrentUnit());
        f.setHouseholdGuid(from.getHouseholdGuid());
        f.setCommunityId(from.getCommunityId());
        f.setHouseholdName(from.getHouseholdName());
        f.setHouseholdTel(from.getHouseholdTel());
        f.setVillageName(from.getVillageName());
        f.setUserGuid(from.getUserGuid());
        f.setAddDate(from.getAddDate());
        f.setProjectId(AppPrefs.getProjectId(context));
        f.setIMEI(from.getIMEI());
        return f;
    }

    /**
     * Request code 1 here is the one onActivityResult checks; the type filter accepts any file,
     * and readWorkbook decides later whether it can be read.
     */
    private void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(Intent.createChooser(intent, "选择表格文件"), 1);
        } catch (ActivityNotFoundException ex) {
            ToastUtils.showToast(this, "选择文件失败");
        }
    }

    /**
     * Looks up every number from start to end inclusive in the table chosen by mode and collects
     * the ones already used, keyed by their number as a string. Example: start 3, end 5 with
     * number 4 taken shows a message listing [4] and generates nothing; with none taken,
     * generateBuildings receives an empty map and list.
     */
    private void checkSerialRange(int start, int end) {
        HashMap map = new HashMap();
        for (int i = start; i < end + 1; i++) {
            if (mode == 1) {
                BuildingsDetailInfo bdInfo = buildingsDao.findByCommunityAndNo(community.getCommunityId(), String.valueOf(i));
                if (bdInfo != null)
                    map.put("" + bdInfo.getNo(), bdInfo);
            } else if (mode == 2) {
                FamilyInfo familyInfo = familyDao.findByCommunityAndNo(community.getCommunityId(), String.valueOf(i));
                if (familyInfo != null)
                    map.put("" + familyInfo.getNo(), familyInfo);
            }
        }
        List list = new ArrayList();
        if (!map.isEmpty()) {
            // Keys come out in HashMap order, so the numbers in the message are not necessarily
            // sorted.
            for (Object objects : map.keySet()) {
                list.add(objects);
            }
            showMessage("序号" + list + "重复请确认后重新输入");
        } else {
            generateBuildings(start, end, 1, map, list);
        }
    }

    /**
     * Rebuilds displayList from the database in groups: households matching a track name, then
     * name-and-phone duplicates, name duplicates, phone duplicates, and the rest. isCheck decides
     * whether a warning dialog follows when any duplicate or track match exists.
     */
    private void refreshList(boolean isCheck) {
        displayList.clear();
        nameDuplicateGuids.clear();
        telDuplicateGuids.clear();
        nameTelDuplicateGuids.clear();
        List<BuildingsDetailInfo> moduleList = new ArrayList<>();
        // Types 0 and 1 read the buildings table and type 2 the family table; any other type
        // leaves the list empty.
        if (community.getDirectSampleType() == 1 || community.getDirectSampleType() == 0) {
            moduleList = buildingsDao.findDirectByCommunity(community.getCommunityId());

        } else if (community.getDirectSampleType() == 2) {
            List<FamilyInfo> familyInfos = familyDao.findByCommunity(community.getCommunityId());
            for (int i = 0; i < familyInfos.size(); i++) {
                moduleList.add(toBuildingsInfo(familyInfos.get(i)));
            }
        }
        Map<String, List<BuildingsDetailInfo>> nameMap = new HashMap<>();
        Map<String, List<BuildingsDetailInfo>> nameTelMap = new HashMap<>();
        Map<String, List<BuildingsDetailInfo>> telMap = new HashMap<>();
        List<String> nameList = new ArrayList<>();
        List<String> nameTelList = new ArrayList<>();
        List<String> telList = new ArrayList<>();
        // The first pass walks records in stored order and flags a record only when an earlier one
        // shared its value. It tests name plus phone first, then name, then phone, and flags only
        // the first test that matches, so the first holder of a value is never flagged. Blank
        // names or phones are never added to the seen lists, so blanks never match each other.
        for (BuildingsDetailInfo info : moduleList) {
            if (nameTelList.contains(info.getHouseholdName() + "/" + info.getHouseholdTel())) {
                if (!nameTelMap.containsKey(info.getHouseholdName() + "/" + info.getHouseholdTel()))
                    nameTelMap.put(info.getHouseholdName() + "/" + info.getHouseholdTel(), new ArrayList<BuildingsDetailInfo>());
                nameTelDuplicateGuids.add(info.getHouseholdGuid());//数据校验 检查姓名和电话重复
            } else if (!nameTelList.contains(info.getHouseholdName() + "/" + info.getHouseholdTel()) && nameList.contains(info.getHouseholdName())) {
                nameDuplicateGuids.add(info.getHouseholdGuid());//数据校验 检查姓名重复
                if (!nameMap.containsKey(info.getHouseholdName()))
                    nameMap.put(info.getHouseholdName(), new ArrayList<BuildingsDetailInfo>());
            } else if (!nameTelList.contains(info.getHouseholdName() + "/" + info.getHouseholdTel()) && telList.contains(info.getHouseholdTel())) {
                telDuplicateGuids.add(info.getHouseholdGuid());//数据校验 检查电话重复
                if (!telMap.containsKey(info.getHouseholdTel()))
                    telMap.put(info.getHouseholdTel(), new ArrayList<BuildingsDetailInfo>());
            }
            if (!TextUtils.isEmpty(info.getHouseholdTel())) telList.add(info.getHouseholdTel());
            if (!TextUtils.isEmpty(info.getHouseholdName())) nameList.add(info.getHouseholdName());
            if (!TextUtils.isEmpty(info.getHouseholdName()) && !TextUtils.isEmpty(info.getHouseholdTel()))
                nameTelList.add(info.getHouseholdName() + "/" + info.getHouseholdTel());
        }
        List otherList = new ArrayList();
        List trackList = new ArrayList();//轨迹
        // The second pass places every record, first holders included, into a group, testing name,
        // then phone, then name plus phone. Example: A (name a, tel 1), B (name a, tel 2), C (name
        // c, tel 1). Pass one flags B for its name and C for its phone; pass two puts A and B
        // under name a and C under tel 1, so A appears only in the name group.
        for (BuildingsDetailInfo info : moduleList) {
            if (trackNames.contains(info.getHouseholdName())) {
                trackList.add(info);
            } else {
                if (nameMap.containsKey(info.getHouseholdName()))
                    nameMap.get(info.getHouseholdName()).add(info);
                else if (telMap.containsKey(info.getHouseholdTel()))
                    telMap.get(info.getHouseholdTel()).add(info);
                else if (nameTelMap.containsKey(info.getHouseholdName() + "/" + info.getHouseholdTel()))
                    nameTelMap.get(info.getHouseholdName() + "/" + info.getHouseholdTel()).add(info);
                else {
                    otherList.add(info);
                }
            }

        }
        // Groups are appended as track, name plus phone, name, phone, other; within each map the
        // groups follow HashMap order.
        if (!trackList.isEmpty()) displayList.addAll(trackList);
        if (!nameTelMap.isEmpty()) {
            Collection<List<BuildingsDetailInfo>> values = nameTelMap.values();
            for (List<BuildingsDetailInfo> items : values) {
                displayList.addAll(items);
            }
        }
        if (!nameMap.isEmpty()) {
            Collection<List<BuildingsDetailInfo>> values = nameMap.values();
            for (List<BuildingsDetailInfo> items : values) {
                displayList.addAll(items);
            }
        }
        if (!telMap.isEmpty()) {
            Collection<List<BuildingsDetailInfo>> values = telMap.values();
            for (List<BuildingsDetailInfo> items : values) {
                displayList.addAll(items);
            }
        }
        displayList.addAll(otherList);
        // The adapter shares displayList, so notifying it is enough to redraw.
        adapter.notifyDataSetChanged();
        if (isCheck) {
            // Track matches also count, so households sharing a track name trigger the warning
            // even without any duplicates.
            if (!nameDuplicateGuids.isEmpty()
                    || !nameTelDuplicateGuids.isEmpty()
                    || !telDuplicateGuids.isEmpty()
                    || !trackList.isEmpty()) {
                AlertDialog.Builder alert = createAlertDialogBuilder(context, getString(R.string.hint), "存在重复数据请核对,如需删除请点击对应编号删除");
                alert.setPositiveButton(getString(R.string.confirm), null);
                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }
        }

    }

    /**
     * Reads the first sheet with jxl, which handles only the older .xls format. Row 0 is skipped
     * as a header, and columns 0 to 3 are taken as name, phone, address and remark. This runs on
     * an import thread. On any exception it posts the failure message through showMessage and
     * returns the rows gathered so far, which is none when the file cannot be opened.
     */
    private List readWorkbook(String filePath, boolean isRefresh) {
        List list = new ArrayList();
        File souceFile;
        Sheet sheet;
        souceFile = new File(filePath);
        souceFile.setWritable(true);
        Workbook book;
        try {
            book = Workbook.getWorkbook(new FileInputStream(souceFile));
            sheet = book.getSheet(0);
            int rows = sheet.getRows();
            int columns = sheet.getColumns();
            for (int i = 1; i < rows; i++) {
                BuildingsDetailInfo buildingsInfo = DirectBuildingFactory.createDirectBuilding(community, context, userGuid, projectId);
                // With isRefresh the number is the row index; otherwise it continues after the
                // rows currently shown. Example: three data rows with five rows shown give 6, 7, 8
                // when appending and 1, 2, 3 when overwriting. The number is set before the blank
                // check, so a skipped blank row leaves a gap.
                if (isRefresh) buildingsInfo.setNo(i);
                else buildingsInfo.setNo(displayList.size() + i);
                String householdName = "", phoneNo = "", addrName = "", remark = "";
                // The column-count guards keep narrow sheets from reading past their last column;
                // a missing column leaves that field unset.
                if (columns > 0) {
                    Cell cell = sheet.getCell(0, i);
                    if (null != cell) {
                        householdName = cell.getContents();
                        buildingsInfo.setHouseholdName(householdName.trim());
                    }
                }
                if (columns > 1) {
                    Cell cell = sheet.getCell(1, i);
                    if (null != cell) {
                        phoneNo = cell.getContents();
                        buildingsInfo.setHouseholdTel(phoneNo.trim());
                    }
                }
                if (columns > 2) {
                    Cell cell = sheet.getCell(2, i);
                    if (null != cell) {
                        addrName = cell.getContents();
                        buildingsInfo.setAddress(addrName.trim());
                    }
                }
                if (columns > 3) {
                    Cell cell = sheet.getCell(3, i);
                    if (null != cell) {
                        remark = cell.getContents();
                        buildingsInfo.setRemark(remark.trim());
                    }
                }
                // The emptiness test uses the untrimmed text, so a cell of only spaces keeps the
                // row even though the stored value is trimmed to empty.
                if (!TextUtils.isEmpty(householdName) || !TextUtils.isEmpty(phoneNo) || !TextUtils.isEmpty(addrName) || !TextUtils.isEmpty(remark))
                    list.add(buildingsInfo);
            }
            book.close();
            // Overwrite mode runs the same syncCommunity step as the delete-all button, after a
            // successful read and before the caller saves the new rows; a failed read skips it.
            if (isRefresh)
                MapSyncUtils.syncCommunity(buildingsDao, community);
        } catch (Exception ex) {
            showMessage("添加失败，请选择后缀名为xls的表格文件或联系管理人员");
        }
        return list;
    }

    /**
     * Neither back nor an outside touch can cancel it, so the dialog stays up until handler
     * dismisses it.
     */
    private void initProgressDialog() {
        progressDialog13 = new ProgressDialog(DirectSamplingActivity.this);
        progressDialog13.setMessage("Loading..."); // Setting Message
        progressDialog13.setCancelable(false);
        progressDialog13.setCanceledOnTouchOutside(false);
    }

    /**
     * Worker-thread body for keeping existing rows: appended numbering, save, then message 0.
     * Message 0 is sent even after a read failure, so the list refreshes either way.
     */
    private void importWorkbook(String filePath) {
        List list = readWorkbook(filePath, false);
        saveImported(list);
        handler.sendEmptyMessage(0);
    }

    /**
     * The progress dialog is shown on the UI thread before the thread starts, so handler has a
     * showing dialog to dismiss.
     */
    private void onImportWithoutClearClick(String path, DialogInterface dialog, int which) {
        progressDialog13.show();
        new Thread(() -> importWorkbook(path)).start();
    }

    /**
     * Worker-thread body for the clear choice: readWorkbook numbers rows from 1 and runs
     * syncCommunity before the rows are saved.
     */
    private void importWorkbookOverwrite(String filePath) {
        List list = readWorkbook(filePath, true);
        saveImported(list);
        handler.sendEmptyMessage(0);
    }

    private void onImportWithClearClick(String path, DialogInterface dialog, int which) {
        progressDialog13.show();
        new Thread(() -> importWorkbookOverwrite(path)).start();
    }

    /**
     * Used when the buildings table holds no direct records for the community; numbering still
     * starts after displayList's size.
     */
    private void importWorkbookNew(String filePath) {
        List list = readWorkbook(filePath, false);
        saveImported(list);
        handler.sendEmptyMessage(0);
    }

    /**
     * Chooses the table by mode; family rows go through toFamilyInfo, which does not carry the
     * remark column, and are marked InUse for sampleIsChecked.
     */
    private void saveImported(List list) {
        if (mode == 2) {
            List<FamilyInfo> families = new ArrayList<>();
            for (Object o : list) {
                FamilyInfo info = toFamilyInfo((BuildingsDetailInfo) o);
                info.setSampleIsChecked(EmGlobalStatus.InUse.value);
                families.add(info);
            }
            familyDao.saveAll(families);
        } else {
            buildingsDao.saveAll(list);
        }
    }

    /**
     * Positive button of the delete-all dialog; runs syncCommunity on the UI thread, then
     * refreshes without the warning dialog.
     */
    private void clearAllHouseholds(DialogInterface dialog, int which) {
        MapSyncUtils.syncCommunity(buildingsDao, community);
        refreshList(false);
    }

    /**
     * Validates the typed range before checkSerialRange: both fields must be filled, start must
     * not be 0, and end must not be below start. Example: 5 to 5 passes with end minus start equal
     * to 0 and makes one record; 5 to 4 gives -1 and is rejected.
     */
    private void onGenerateClick(View v) {
        String startNum = binding.startNum.getText().toString().trim();
        String endNum = binding.endNum.getText().toString().trim();
        if (startNum.isEmpty()) {
            ToastUtils.showToast(getApplicationContext(), "请填写起始编号");
            return;
        }
        if (endNum.isEmpty()) {
            ToastUtils.showToast(getApplicationContext(), "请填写结束编号");
            return;
        }
        int start = Integer.parseInt(startNum);
        int end = Integer.parseInt(endNum);
        if (start == 0) {
            ToastUtils.showToast(getApplicationContext(), "起始编号不能小于1");
            return;
        }
        if ((end - start) < 0) {
            ToastUtils.showToast(getApplicationContext(), "生成的建筑物不能小于1");
            return;
        }
        checkSerialRange(start, end);
    }

    /**
     * Reverse of toBuildingsInfo: copies the shared household fields, takes projectId from
     * preferences, sets unitRemark to empty and does not carry remark.
     */
    private FamilyInfo toFamilyInfo(BuildingsDetailInfo from) {
        FamilyInfo f = new FamilyInfo();
        f.setUserGuid(from.getUserGuid());
        f.setId(from.getId());
        f.setFloorNo(from.getFloorNo());
        f.setProjectId(AppPrefs.getProjectId(context));
        f.setHouseholdNo(from.getHouseholdNo());
        f.setIsEmpty(from.getIsEmpty());
        f.setBuildingsNo(from.getBuildingsNo());
        f.setAddress(from.getAddress());
        f.setNo(from.getNo());
        f.setHouseholdGuid(from.getHouseholdGuid());
        f.setLongitude(from.getLongitude());
        f.setLatitude(from.getLatitude());
        f.setCurrentUnit(from.getCurrentUnit());
        f.setCommunityId(from.getCommunityId());
        f.setHouseholdName(from.getHouseholdName());
        f.setVillageName(from.getVillageName());
        f.setUnitRemark("");
        f.setHouseholdTel(from.getHouseholdTel());
        f.setAddDate(from.getAddDate());
        f.setIMEI(from.getIMEI());
        return f;
    }

    /**
     * Routes a toast through handler message 1 so it can be called from an import thread; handling
     * that message also dismisses the progress dialog.
     */
    private void showMessage(String msg) {
        Message message = new Message();
        message.what = 1;
        message.obj = msg;
        handler.sendMessage(message);
    }

    /**
     * Creates one blank record per number from startNum to endNum inclusive through
     * DirectBuildingFactory, saves them to the table chosen by mode, refreshes without the
     * warning, and switches from the entry form to the list. Example: 1 to 3 saves records
     * numbered 1, 2, 3 with empty address, name and phone.
     */
    private void generateBuildings(int startNum, int endNum, int i, HashMap map, List list) {
        List<BuildingsDetailInfo> buildingsInfos = new ArrayList<>();
        for (int j = startNum; j < (endNum + 1); j++) {
            BuildingsDetailInfo buildingsInfo = DirectBuildingFactory.createDirectBuilding(community, context, userGuid, projectId);
            buildingsInfo.setNo(j);
            buildingsInfo.setAddress("");
            buildingsInfo.setHouseholdName("");
            buildingsInfo.setHouseholdTel("");
            boolean isOverWrite = false;
            if (list.contains("" + buildingsInfo.getNo())) {
                isOverWrite = true;
                if (i == 1) {
                    if (mode == 1) {
                        BuildingsDetailInfo bdInfo = (BuildingsDetailInfo) map.get("" + j);
                        if (bdInfo.getUploadStatus() == EmUploadStatus.Upload.value && bdInfo.getStatus() == EmDrawSampleStatus.normal.getValue()) {
                            buildingsDao.deleteHouseholdActive(bdInfo.getHouseholdGuid());
                        } else if (bdInfo.getUploadStatus() == EmUploadStatus.UploadSuccess.value || (bdInfo.getStatus() == EmDrawSampleStatus.ChangeData.getValue() && bdInfo.getUploadStatus() == EmUploadStatus.Upload.value)) {
                            buildingsDao.markHouseholdDeleted(bdInfo.getHouseholdGuid());
                        }
                    } else if (mode == 2) {
                        FamilyInfo familyInfo = (FamilyInfo) map.get("" + j);
                        if (familyInfo.getUploadStatus() == EmUploadStatus.Upload.value && familyInfo.getStatus() == EmDrawSampleStatus.normal.getValue()) {
                            familyDao.deleteByHouseholdGuid(familyInfo.getHouseholdGuid());
                        } else if (familyInfo.getUploadStatus() == EmUploadStatus.UploadSuccess.value || (familyInfo.getStatus() == EmDrawSampleStatus.ChangeData.getValue() && familyInfo.getUploadStatus() == EmUploadStatus.Upload.value)) {
                            familyDao.markHouseholdDeleted(familyInfo.getHouseholdGuid());
                        }
                    }
                    buildingsInfos.add(buildingsInfo);
                }
            }
            if (!isOverWrite) {
                buildingsInfos.add(buildingsInfo);
            }
        }
        if (mode == 1) {
            buildingsDao.saveAll(buildingsInfos);
        } else if (mode == 2) {
            // In family mode each record is converted and marked InUse, the same way saveImported
            // does it.
            List<FamilyInfo> list12 = new ArrayList<>();
            for (int j = 0; j < buildingsInfos.size(); j++) {
                FamilyInfo info = toFamilyInfo(buildingsInfos.get(j));
                info.setSampleIsChecked(EmGlobalStatus.InUse.value);
                list12.add(info);
            }
            familyDao.saveAll(list12);
        }
        refreshList(false);
        binding.btnDelete.setVisibility(View.VISIBLE);
        binding.btnEdite.setVisibility(View.VISIBLE);
        binding.addLayout.setVisibility(View.GONE);
        binding.detailLinear.setVisibility(View.VISIBLE);
    }

    @Override
    public void initAdapter() {
        // The adapter keeps references to displayList, the three duplicate lists and trackNames,
        // and calls back after deleting an item so the list rebuilds without the warning.
        adapter = new BuildingDetailAdapter(context, displayList, community.getDirectSampleType(), nameDuplicateGuids, telDuplicateGuids, nameTelDuplicateGuids, trackNames, new BuildingDetailAdapter.OnItemDeletedListener() {
            @Override
            public void onDeleted() {
                refreshList(false);
            }
        });
        binding.listview.setAdapter(adapter);
        // The first load passes true, so existing duplicates are reported when the screen opens; a
        // non-empty list then hides the entry form.
        refreshList(true);
        if (!displayList.isEmpty()) {
            binding.addLayout.setVisibility(View.GONE);
            binding.detailLinear.setVisibility(View.VISIBLE);
            binding.btnDelete.setVisibility(View.VISIBLE);
            binding.btnEdite.setVisibility(View.VISIBLE);
        }
        setupClickListeners();
    }

    @Override
    public void initView() {
        context = DirectSamplingActivity.this;
        // The "info" extra must hold a CommunityInfo; a non-zero "DirectSampleType" extra
        // overrides its type before initListener derives mode from it.
        community = (CommunityInfo) getIntent().getExtras().get("info");
        int directSampleType = getIntent().getIntExtra("DirectSampleType", 0);
        if (directSampleType != 0)
            community.setDirectSampleType(directSampleType);
        userGuid = AppPrefs.getUserGuid(this);
        projectId = AppPrefs.getProjectId(this);
        ImageLoader.with(this).load(R.drawable.background1).into(binding.backgroundView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.viewTop.getLayoutParams();
        // Pushes the top bar down by the status bar height so its content sits below the status
        // bar.
        layoutParams.setMargins(0, StatusBarTint.getStatusBarHeight(currentActivity), 0, 0);
        binding.viewTop.setLayoutParams(layoutParams);
    }

    @Override
    public void initListener() {
        // Reads context and community set in initView; the DAOs and trackNames it fills are needed
        // by the first refreshList in initAdapter.
        initProgressDialog();
        DbManager.DaoConfig config = DbConfigs.capiConfig();
        buildingsDao = new BuildingsDao(config, context);
        familyDao = new FamilyInfoDao(config, context);
        DrawTrackDb drawDb = new DrawTrackDb(config);
        List<DrawTrackInfo> trackInfos = drawDb.findTrackInfos(community.getCommunityId(), community.getProjectId());
        for (DrawTrackInfo trackInfo : trackInfos) {
            if (!TextUtils.isEmpty(trackInfo.getName()))
                trackNames.add(trackInfo.getName());
        }
        mode = community.getDirectSampleType() == 2 ? 2 : 1;
        RadioButton radioButton = findViewById(R.id.all_samp);
        radioButton.setChecked(true);
        TextView btnInput = findViewById(R.id.btn_inPut);
        btnInput.setOnClickListener(this);
        binding.btnEdite.setOnClickListener(this);
        binding.btnDelete.setOnClickListener(this);
        binding.cancelButton.setOnClickListener(this);
        binding.llBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The binding is inflated first because every other init method reaches views through it.
        binding = ActivityDirectsamplingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        StatusBarTint.of(this).apply();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches openFilePicker.
        if (resultCode == RESULT_OK && requestCode == 1) {
            String filePath = UriPathResolver.getFilePath(context, data.getData());
            // Only the buildings table is checked for existing records before asking whether to
            // clear them.
            List<BuildingsDetailInfo> buildingsDetailInfoList = buildingsDao.findDirectByCommunity(community.getCommunityId());
            if (!buildingsDetailInfoList.isEmpty()) {
                AlertDialog.Builder builder = createAlertDialogBuilder(this, "提示：", "是否删除之前填写的数据？");
                // Choosing no appends after the shown rows; choosing yes restarts numbering at 1
                // and runs syncCommunity before saving.
                builder.setNegativeButton("否", (dialog, which) -> onImportWithoutClearClick(filePath, dialog, which))
                        .setPositiveButton("是", (dialog, which) -> onImportWithClearClick(filePath, dialog, which));
                AlertDialog ad = builder.create();
                ad.show();
            } else {
                progressDialog13.show();
                new Thread(() -> importWorkbookNew(filePath)).start();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClickEvent(View v) {
        // Dispatches by view id among back, edit, import, delete-all and cancel.
        int id = v.getId();
        if (id == R.id.ll_back) {
            onBackPressed();
        } else if (id == R.id.btnEdite) {
            // Edit and cancel toggle the same four views in opposite directions: entry form
            // visible with the list and both buttons hidden, or the reverse.
            binding.addLayout.setVisibility(View.VISIBLE);
            binding.detailLinear.setVisibility(View.GONE);
            binding.btnDelete.setVisibility(View.GONE);
            binding.btnEdite.setVisibility(View.GONE);
        } else if (id == R.id.btn_inPut) {
            List<String> permisions = new ArrayList<>();
            // Android 13+ asks for the media read permissions, earlier versions for external
            // storage, and the picker opens only once they are granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permisions.add(Manifest.permission.READ_MEDIA_IMAGES);
                permisions.add(Manifest.permission.READ_MEDIA_AUDIO);
                permisions.add(Manifest.permission.READ_MEDIA_VIDEO);
            } else {
                permisions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            PermissionHelper.requestPermissions(this, permisions, () -> openFilePicker(), "【读取文件】权限申请未通过，请重新设置");
        } else if (id == R.id.btn_delete) {
            // Nothing is deleted unless the positive button is pressed, which runs
            // clearAllHouseholds.
            AlertDialog.Builder alert = createAlertDialogBuilder(this, "注意：", "是否删除所有的住户信息？");
            alert.setNegativeButton("否", null);
            alert.setPositiveButton("是", (dialog, which) -> clearAllHouseholds(dialog, which));
            AlertDialog alertDialog1 = alert.create();
            alertDialog1.show();
        } else if (id == R.id.cancelBtn) {
            binding.btnDelete.setVisibility(View.VISIBLE);
            binding.btnEdite.setVisibility(View.VISIBLE);
            binding.addLayout.setVisibility(View.GONE);
            binding.detailLinear.setVisibility(View.VISIBLE);
        }
    }
}
