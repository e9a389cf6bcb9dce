/*
 * Backs a list of household rows for one building: each row shows sequence number, address, phone,
 * respondent name and remark, with a background colour chosen by GUID or name lookups. Tapping a
 * text field opens an edit dialog, and saveEdit writes the trimmed input back to the row object.
 * What gets persisted, through BuildingsDao or FamilyInfoDao, depends on the mode given to the
 * constructor. Long-pressing a row or tapping its number asks for confirmation, then hands the row
 * to a MapSyncUtils method chosen by mode and notifies the OnItemDeletedListener.
 */
package app.draw.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.draw.been.BuildingsDetailInfo;
import com.norbetec.capi.draw.been.FamilyInfo;
import com.norbetec.capi.draw.been.enumm.EmDrawSampleStatus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;

import app.survey.util.MapSyncUtils;

import app.dao2.BuildingsDao;
import app.dao2.FamilyInfoDao;

/**
 *
 *创建各户详情列表适配器
 */

public class BuildingDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;//布局填充器
    /**
     * Holds BuildingsDetailInfo objects; every access casts to that type, so any other element
     * type fails with a ClassCastException.
     */
    private List items;
    private final int KIND_NAME = 0;//查看户主姓名
    private final int KIND_TEL = 1;//查看户电话号码
    private final int KIND_ADDRESS = 2;//查看户所在地址
    private final int KIND_REMARK = 3;//查看户备注
    private BuildingsDao buildingDao;
    private FamilyInfoDao familyDao;
    /**
     * Selects the storage path: 0 and 1 go through buildingDao on delete, 1 also persists edits
     * through buildingDao, 2 goes through familyDao, and mode 0 edits only change the in-memory
     * row.
     */
    private int mode;
    /**
     * The constructor fills these four lists under different names (markedAddrs, selectedAddrs,
     * selectedAddrs2, highLightHouseAddrs); any of them may be null, and getView then skips that
     * check.
     */
    private ArrayList markedGuids;
    private ArrayList pendingGuids;
    private ArrayList selectedGuids;
    private ArrayList flaggedNames;
    private OnItemDeletedListener deleteListener;

    /**
     * Called after the confirmed delete action; the adapter itself neither removes the row from
     * items nor calls notifyDataSetChanged.
     */
    public interface OnItemDeletedListener {
        void onDeleted();
    }

    private Context context;
    /**
     * Both DAOs share the single DaoConfig built here.
     */
    public BuildingDetailAdapter(Context context, List items, int mode, ArrayList markedAddrs, ArrayList selectedAddrs, ArrayList selectedAddrs2, ArrayList highLightHouseAddrs,OnItemDeletedListener onItemDeletedListener) {
        DbManager.DaoConfig daoConfig = app.util.DbConfigs.capiConfig();
        this.context=context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.mode = mode;
        this.buildingDao = new BuildingsDao(daoConfig, context);
        this.familyDao = new FamilyInfoDao(daoConfig, context);
        this.markedGuids = markedAddrs;
        this.pendingGuids = selectedAddrs;
        this.selectedGuids = selectedAddrs2;
        this.deleteListener = onItemDeletedListener;
        this.flaggedNames = highLightHouseAddrs;
    }

    /**
     *展示删除弹框的方法
     * @param position
     */
    private void confirmDelete(final int position) {
        AlertDialog.Builder alertvDialog = new AlertDialog.Builder(context);
        alertvDialog.setTitle("提示");
        // The number shown is position + 1, matching the sequence number getView displays, not
        // info.getNo().
        alertvDialog.setMessage("确定要删除序号为" + (position + 1) + "的住户信息吗?");
        alertvDialog.setPositiveButton("确定", (dialogInterface, i) -> deleteItem(position, dialogInterface, i));
        alertvDialog.setNegativeButton("取消", null);
        alertvDialog.show();
    }
    /**
     *删除某项方法
     * @param position 序号索引号
     * @param dialogInterface 打开的弹框
     * @param i
     */
    private void deleteItem(int position,DialogInterface dialogInterface,int i) {
        // Modes other than 0, 1 and 2 call no MapSyncUtils method, yet the listener below is still
        // notified.
        switch (this.mode) {
            case 0:
            case 1:
                MapSyncUtils.syncHousehold(this.buildingDao, (BuildingsDetailInfo) this.items.get(position));
                break;
            case 2:
                MapSyncUtils.syncHouseholdRecord(this.familyDao, (BuildingsDetailInfo) this.items.get(position));
                break;
        }

        if (this.deleteListener != null) {
            this.deleteListener.onDeleted();
        }
    }

    /**
     *长按监听事件
     * @param position 序号索引号
     * @param view 长按的view
     * @return
     */
    private boolean onItemLongClick(int position,View view){
        // Returning true consumes the long press so no click is delivered as well.
        confirmDelete(position);
        return true;
    }

    private void editAddress(BuildingsDetailInfo info,int position,View view){
        // The dialog title uses the stored number from getNo(), which can differ from the
        // position-based number shown in the row.
        showEditDialog("正在编辑序号为" + (info.getNo()) + "的【地址】信息", position, KIND_ADDRESS);
    }

    private void editTel(BuildingsDetailInfo info,int position,View view){
        showEditDialog("正在编辑序号为" + (info.getNo()) + "的【联系电话】信息", position, KIND_TEL);

    }

    private void editHouseholder(BuildingsDetailInfo info,int position,View view){
        showEditDialog("正在编辑序号为" + (info.getNo()) + "的【受访对象】信息", position, KIND_NAME);

    }

    private void editRemark(BuildingsDetailInfo info,int position,View view){
        showEditDialog("正在编辑序号为" + (info.getNo()) + "的【备注】信息", position, KIND_REMARK);

    }

    private void onNoClick(int position,View view){
        confirmDelete(position);
    }
    /**
     * Prefills the EditText with the current value of the chosen field, using an empty string when
     * it is null or editItem is unknown.
     */
    private void showEditDialog(String msg, int position, int editItem) {
        final EditText edittext = new EditText(context);
        String value;
        if (editItem == KIND_NAME) {
            if (((BuildingsDetailInfo) items.get(position)).getHouseholdName() != null) {
                value = ((BuildingsDetailInfo) items.get(position)).getHouseholdName();
            } else {
                value = "";
            }
        } else if (editItem == KIND_TEL) {
            // Only the phone field restricts input to digits.
            edittext.setInputType(InputType.TYPE_CLASS_NUMBER);
            if (((BuildingsDetailInfo) items.get(position)).getHouseholdTel() != null) {
                value = ((BuildingsDetailInfo) items.get(position)).getHouseholdTel();
            } else {
                value = "";
            }
        } else if (editItem == KIND_ADDRESS) {
            if (((BuildingsDetailInfo) items.get(position)).getAddress() != null) {
                value = ((BuildingsDetailInfo) items.get(position)).getAddress();
            } else {
                value = "";
            }
        } else if (editItem == KIND_REMARK) {
            if (((BuildingsDetailInfo) items.get(position)).getRemark() != null) {
                value = ((BuildingsDetailInfo) items.get(position)).getRemark();
            } else {
                value = "";
            }
        } else {
            value = "";
        }
        edittext.setText(value);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("提示：");
        alertDialog.setMessage(msg);
        alertDialog.setView(edittext);
        // The negative button does nothing beyond the dialog's default dismissal.
        alertDialog.setNegativeButton("取消", (dialog, which) -> noOp(dialog, which));
        alertDialog.setPositiveButton("确定", (dialog, which) -> saveEdit(position, editItem, edittext, dialog, which));
        alertDialog.show();
    }

    private static void noOp(DialogInterface dialog, int which) {

    }

    /**
     *保存某项数据
     * @param position 序号索引号
     * @param editItem 编辑项
     * @param edittext 输入文本框
     * @param dialog 弹框
     * @param which
     */
    private void saveEdit(int position,int editItem,EditText edittext,DialogInterface dialog, int which) {
        // Re-reads the row by position when OK is pressed, so it edits whatever object sits at
        // that index at that moment.
        BuildingsDetailInfo buildingsDetailInfo = (BuildingsDetailInfo) this.items.get(position);
        if (editItem == KIND_NAME) {
            buildingsDetailInfo.setHouseholdName(edittext.getText().toString().trim());
        } else if (editItem == KIND_TEL) {
            buildingsDetailInfo.setHouseholdTel(edittext.getText().toString().trim());
        } else if (editItem == KIND_ADDRESS) {
            buildingsDetailInfo.setAddress(edittext.getText().toString().trim());
        } else if (editItem == KIND_REMARK) {
            buildingsDetailInfo.setRemark(edittext.getText().toString().trim());
        }
        // In mode 0 neither branch runs, so the edit stays only on the in-memory row.
        if (this.mode == 1) {
            // Marks the row ChangeData unless it is already Delete, or it is both Upload and
            // normal; for example, a normal row whose upload status differs from Upload becomes
            // ChangeData, while an Upload and normal row stays normal. Upload status is then set
            // to Upload either way.
            if ((buildingsDetailInfo.getUploadStatus() != EmUploadStatus.Upload.value || buildingsDetailInfo.getStatus() != EmDrawSampleStatus.normal.getValue()) && buildingsDetailInfo.getStatus() != EmDrawSampleStatus.Delete.getValue()) {
                buildingsDetailInfo.setStatus(EmDrawSampleStatus.ChangeData.getValue());
            }
            buildingsDetailInfo.setUploadStatus(EmUploadStatus.Upload.value);
            this.buildingDao.updateDetail(buildingsDetailInfo);
        } else if (this.mode == 2) {
            // The matching family record is looked up by household GUID, and its own upload status
            // and status decide ChangeData, although the Delete check reads the building row.
            FamilyInfo familyInfo = this.familyDao.findByHouseholdGuid(buildingsDetailInfo.getHouseholdGuid());
            if (familyInfo == null) {
                // Returning here also skips notifyDataSetChanged, even though the in-memory row
                // already holds the new text.
                return;
            }
            if ((familyInfo.getUploadStatus() != EmUploadStatus.Upload.value || familyInfo.getStatus() != EmDrawSampleStatus.normal.getValue()) && buildingsDetailInfo.getStatus() != EmDrawSampleStatus.Delete.getValue()) {
                familyInfo.setStatus(EmDrawSampleStatus.ChangeData.getValue());
            }
            // Only phone, name and address are copied; a remark edit in mode 2 stays on the
            // in-memory row.
            familyInfo.setHouseholdTel(buildingsDetailInfo.getHouseholdTel());
            familyInfo.setHouseholdName(buildingsDetailInfo.getHouseholdName());
            familyInfo.setAddress(buildingsDetailInfo.getAddress());
            familyInfo.setUploadStatus(EmUploadStatus.Upload.value);
            this.familyDao.updateHouseholdData(familyInfo);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the ID, so IDs are not stable when items are reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Views are inflated only when none is recycled; the ViewHolder stored as the tag avoids
        // repeated findViewById calls.
        if (view == null) {
            view = this.inflater.inflate(R.layout.adapter_directsampling_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.addressView = view.findViewById(R.id.Addr);
            viewHolder.householderView = view.findViewById(R.id.householder);
            viewHolder.tellView = view.findViewById(R.id.tell);
            viewHolder.noView = view.findViewById(R.id.no);
            viewHolder.remarkView = view.findViewById(R.id.remark);
            // Disabling long click on the child views leaves the row-level long-press listener as
            // the only delete trigger.
            viewHolder.addressView.setLongClickable(false);
            viewHolder.tellView.setLongClickable(false);
            viewHolder.householderView.setLongClickable(false);
            viewHolder.remarkView.setLongClickable(false);
            viewHolder.noView.setLongClickable(false);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final BuildingsDetailInfo info = (BuildingsDetailInfo) this.items.get(i);
        // Colour priority is selected, then marked, then pending (each checked by household GUID),
        // then flagged (checked by household name); a row in none of these lists gets a white
        // background.
        if (this.selectedGuids != null && this.selectedGuids.contains(info.getHouseholdGuid())) {
            view.setBackgroundResource(R.drawable.table_list_item_background3);
        } else if (this.markedGuids != null && this.markedGuids.contains(info.getHouseholdGuid())) {
            view.setBackgroundResource(R.drawable.table_list_item_background2);
        } else if (this.pendingGuids != null && this.pendingGuids.contains(info.getHouseholdGuid())) {
            view.setBackgroundResource(R.drawable.table_list_item_background4);
        } else if (this.flaggedNames != null && this.flaggedNames.contains(info.getHouseholdName())) {
            view.setBackgroundResource(R.drawable.table_list_item_background6);
        } else {
            view.setBackgroundColor(Color.WHITE);
        }
        // Listeners are rebound on every call because recycled views would otherwise keep the
        // lambda for an earlier position.
        view.setOnLongClickListener( v -> onItemLongClick(i, v));
        viewHolder.addressView.setText(info.getAddress());
        // The sequence number is the list position plus one.
        viewHolder.noView.setText(String.valueOf(i + 1));
        viewHolder.tellView.setText(info.getHouseholdTel());
        viewHolder.householderView.setText(info.getHouseholdName());
        viewHolder.remarkView.setText(info.getRemark());

        viewHolder.addressView.setOnClickListener( v -> editAddress(info, i, v));

        viewHolder.tellView.setOnClickListener( v -> editTel(info, i, v));

        viewHolder.householderView.setOnClickListener( v -> editHouseholder(info, i, v));

        viewHolder.remarkView.setOnClickListener( v -> editRemark(info, i, v));

        viewHolder.noView.setOnClickListener( v ->  onNoClick(i, v) );

        return view;
    }

    class ViewHolder {
        TextView addressView, tellView, householderView, noView, remarkView;

    }


}
