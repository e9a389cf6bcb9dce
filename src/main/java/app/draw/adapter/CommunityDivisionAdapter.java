/*
 * Backs a list of community division rows, each showing a sequence number, the division number and
 * three editable fields (address, resident count, house description). Tapping the number or
 * long-pressing a row opens one shared popup menu anchored to the touched view. The edit entry
 * enables that row's fields, focuses the address field, and marks the record for upload through
 * CommunityDivisionDao. The delete entry asks for confirmation, passes the record to
 * MapSyncUtils.syncDivision and removes it from the list. The editable flag, cleared by
 * disableEditing, decides whether fields start enabled each time a row is bound.
 */
package app.draw.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.enumm.EmSampleStatus;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.draw.been.CommunityDivision;

import app.util.DbConfigs;

import app.util.ScreenUtils;

import app.device.DeviceUtils;

import app.survey.util.MapSyncUtils;

import app.dao2.CommunityDivisionDao;

import java.util.ArrayList;
import java.util.List;

public class CommunityDivisionAdapter extends BaseAdapter {
    private PopupWindow popupWindow;
    private final Context context;
    /**
     * Raw list whose elements are cast to CommunityDivision wherever they are read; the
     * constructor keeps the caller's reference, so deletions here remove items from that same
     * list.
     */
    private final List divisions;
    private final CommunityDivisionDao communityDao;
    /**
     * Starts true and is cleared only by disableEditing; getView applies it to all three fields on
     * every bind.
     */
    private boolean editable = true;

    public CommunityDivisionAdapter(Context context, List divisions) {
        this.context = context;
        this.divisions = divisions;
        this.communityDao = new CommunityDivisionDao(DbConfigs.capiConfig(), context);
    }

    @Override
    public int getCount() {
        return divisions.size();
    }

    @Override
    public Object getItem(int i) {
        return divisions.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View v = LayoutInflater.from(context).inflate(R.layout.baidu_2000_addtable, null);
        TextView no = v.findViewById(R.id.number);
        TextView divNum = v.findViewById(R.id.div_num);
        EditText address = v.findViewById(R.id.addr);
        EditText residentNum = v.findViewById(R.id.resident_num);
        EditText houseDesc = v.findViewById(R.id.house_desc);
        no.setText(String.valueOf(i + 1));

        // The tap and long-press closures capture this position and this row's three EditTexts, so
        // the popup acts on the row that was touched.
        no.setOnClickListener((view)->{
            onEditClick(i,address,residentNum,houseDesc,view);
        });

        v.setOnLongClickListener((view)->{
            return onItemLongClick(i,address,residentNum,houseDesc,view);
        });

        CommunityDivision division = (CommunityDivision) divisions.get(i);
        divNum.setText(String.valueOf(division.getNo()));
        // An address that is null or the literal text "null" is shown as an empty field.
        String addr = division.getAddress() != null && !division.getAddress().equals("null") ?
                division.getAddress() : "";
        address.setText(addr);
        // A resident count of 0 is shown as an empty field rather than "0".
        String num = division.getResidentNum() == 0 ? "" : "" + division.getResidentNum();
        residentNum.setText(num);
        String residenInfo = division.getResidentInfo() != null && !division.getResidentInfo().equals(
                "null") ? division.getResidentInfo() : "";
        houseDesc.setText(residenInfo);

        // The edit menu enables fields directly, but any later rebind (for example after
        // notifyDataSetChanged) resets them to the editable flag.
        address.setEnabled(editable);
        residentNum.setEnabled(editable);
        houseDesc.setEnabled(editable);
        return v;
    }

    /**
     * Rebinds the visible rows so getView disables every row's fields.
     */
    public void disableEditing() {
        editable = false;
        notifyDataSetChanged();
    }

    private void onEditClick(int i, EditText address, EditText residentNum,  EditText houseDesc, View v) {
        showPopupMenu(v, i, address,residentNum,houseDesc);
    }

    /**
     * Returning false reports the long click as not consumed.
     */
    private boolean onItemLongClick(int i, EditText address, EditText residentNum, EditText houseDesc, View v) {
        showPopupMenu(v, i,address,residentNum,houseDesc);
        return false;
    }

    /**
     * Runs only from the delete confirmation; it syncs the record before removing it by its
     * bind-time position, then rebinds so the numbering closes up.
     */
    private void deleteDivision(int position, DialogInterface dialog, int which) {
        CommunityDivision division = (CommunityDivision) divisions.get(position);
        MapSyncUtils.syncDivision(communityDao, division);
        divisions.remove(position);
        notifyDataSetChanged();

    }

    /**
     * Menu index i follows the list built in showPopupMenu: 0 is edit, 1 is delete; the popup is
     * dismissed before either action runs.
     */
    private void onPopupItemClick(View[] childViews, int position,  AdapterView<?> parent, View view, int i, long l) {

        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (i == 0) {
            for (View childView : childViews) {
                childView.setEnabled(true);
            }
            if (childViews.length > 0) {
                childViews[0].requestFocus();
                DeviceUtils.showKeyboard(context, childViews[0]);
            }
            CommunityDivision division = (CommunityDivision) divisions.get(position);
            // A record that was already uploaded successfully has its status changed to
            // ChangeSample; in every edit case the upload status becomes Upload and both are saved
            // together.
            if (division.getUploadStatus() == EmUploadStatus.UploadSuccess.value) {
                division.setStatus(EmSampleStatus.ChangeSample.value);
            }
            division.setUploadStatus(EmUploadStatus.Upload.value);
            communityDao.updateStatusAndUpload(division);
        } else if (i == 1) {
            new AlertDialog.Builder(context)
                    .setMessage("是否删除该条分割信息")
                    .setTitle(context.getString(R.string.hint))
                    .setPositiveButton(context.getString(R.string.confirm), (dialog, which)->{
                        this.deleteDivision(position,dialog,which);
                    })
                    .setNegativeButton(context.getString(R.string.cancel), null)
                    .create()
                    .show();
        }
    }

    @SuppressLint("InflateParams")
    private void showPopupMenu(View clickView, int position, View... childViews) {
        View popView = LayoutInflater.from(context).inflate(R.layout.lv_menu_popwindow, null);
        ListView popListView = popView.findViewById(R.id.lv_pop);
        List retract = new ArrayList();
        retract.add("编辑");
        retract.add("删除");
        popListView.setAdapter(new ArrayAdapter(context, R.layout.item_adapter_chat_msg, R.id.tv_sampleType, retract));
        popListView.setOnItemClickListener((parent, view, i, l)->{
            this.onPopupItemClick(childViews,position,parent,view,i,l);
        });

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The window is created once at one third of the screen width; later calls reuse it and
        // replace its content view and item listener, so the menu acts on the most recent row.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popView, ScreenUtils.screenWidth() / 3,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        popupWindow.setContentView(popView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // The background drawable goes together with outside-touchable so a touch outside the
        // popup can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        if (wm != null) {
            // Shown 4 pixels below the touched view, and only when the window manager service
            // could be obtained.
            popupWindow.showAsDropDown(clickView, 0, 4);
        }
    }


}
