/*
 * Shows one community's sample record, found by the "CommunityId" intent extra, as read-only
 * fields that the edit button unlocks. The save button copies the edited fields back into the
 * CommunitySampleBean, marks it with the Upload status and updates it through CommunitySampleDao,
 * then closes the screen. The contact phone field is edited in a dialog that splits and joins up
 * to three numbers with "/".
 */
package com.norbetec.capi.draw.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivityExamincommunityBinding;
import com.norbetec.capi.draw.been.CommunitySampleBean;

import app.util.DbConfigs;
import app.util.StatusBarTint;

import app.dao2.CommunitySampleDao;

import app.device.ToastUtils;

import org.xutils.DbManager;

public class ExamineCommunity extends BaseActivity implements View.OnClickListener {


    private Context context;
    /**
     * The two modes accepted by setEditable. Any other value leaves the fields unchanged.
     */
    private final int modeView = 0;
    private final int modeEdit = 1;

    private ActivityExamincommunityBinding binding;
    private CommunitySampleDao sampleDao;
    private CommunitySampleBean communitySample;
    private String communityId;


    @Override
    public void initData() {
        setEditable(modeView);
    }

    @Override
    public void initView() {
        StatusBarTint.of(this).apply();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.viewTop.getLayoutParams();
        lp.setMargins(0, StatusBarTint.getStatusBarHeight(currentActivity), 0, 0);
        binding.viewTop.setLayoutParams(lp);

        context = this;
        DbManager.DaoConfig config = DbConfigs.capiConfig();
        sampleDao = new CommunitySampleDao(config, context);
        // Without this extra communityId stays null, no record is looked up and the fields stay
        // empty.
        if (getIntent().hasExtra("CommunityId")) {
            communityId = getIntent().getExtras().getString("CommunityId");
        }
    }

    @Override
    public void initEvent() {
        binding.btnEdit.setOnClickListener(this);
        binding.linBack.setOnClickListener(this);
        binding.cutBtn.setOnClickListener(this);
        binding.contactsTell.setOnClickListener(this);


        if (communityId != null) {
            // communitySample stays null if no record matches. saveSample then writes nothing.
            communitySample = sampleDao.findByCommunityId(communityId);
        }

        if (communitySample != null) {
            binding.communityName.setText(communitySample.getCommunityName());
            binding.contacts.setText(communitySample.getContacts());
            binding.contactsDuty.setText(communitySample.getContactsDuty());
            binding.contactsTell.setText(communitySample.getContactsTel());
            binding.commmunityDetail.setText(communitySample.getCommunityDetailName());
            binding.communityRemark.setText(communitySample.getRemarks());
        }

    }

    @Override
    public void initViewBinding() {
        binding = ActivityExamincommunityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }


    @Override
    public void onClickEvent(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btnEdit) {
            setEditable(modeEdit);
            // The save button appears only once edit mode is entered.
            binding.cutBtn.setVisibility(View.VISIBLE);

        } else if (viewId == R.id.lin_back) {
            finish();
        } else if (viewId == R.id.cutBtn) {
            // The screen closes whether or not a record was loaded and saved.
            saveSample();
            finish();
        }
        else if(v.getId() == R.id.contacts_tell){
            showAddressDialog();
        }


    }


    /**
     * Edits the contact phone string as up to three parts in the three input boxes. On confirm it
     * writes the joined string back to contactsTell only, and persistence happens later in
     * saveSample.
     */
    private void showAddressDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.dialog_edit_adrr, null);
        EditText provinceEdit = view.findViewById(R.id.provinceEdit);
        EditText cityEdit = view.findViewById(R.id.cityEdit);
        EditText tell3 = view.findViewById(R.id.tell3);
        tell3.setInputType(InputType.TYPE_CLASS_NUMBER);

        provinceEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        cityEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

        TextView teltv = view.findViewById(R.id.teltv);
        TextView mobiltv = view.findViewById(R.id.mobiltv);

        teltv.setText("电话1（必填）：");
        mobiltv.setText("电话2:");

        Button sureBtn = view.findViewById(R.id.sureBtn);


        String text = binding.contactsTell.getText().toString().trim();
        if (!text.equals("")) {
            // One to three parts fill the boxes in order. A string with four or more parts fills
            // none of them.
            String[] strs = text.split("/");
            if (strs.length == 1) {
                provinceEdit.setText(strs[0]);
            } else if (strs.length == 2) {
                provinceEdit.setText(strs[0]);
                cityEdit.setText(strs[1]);
            } else if (strs.length == 3) {
                provinceEdit.setText(strs[0]);
                cityEdit.setText(strs[1]);
                tell3.setText(strs[2]);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.show();

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String pro = provinceEdit.getText().toString().trim();
                String city = cityEdit.getText().toString().trim();
                String street = tell3.getText().toString().trim();

                // The first number is required. On failure the dialog stays open.
                if (pro.equals("")) {
                    ToastUtils.showToast(getApplicationContext(), "电话1为必填");
                    return;
                }

                String adrr = pro;
                // The separator after the first number is added only when the second is present.
                // Example: "123", "", "789" gives "123/789". When reopened that splits into two
                // parts, so 789 moves into the second box.
                if (!pro.equals("") && !city.equals("")) {
                    adrr += "/";
                }
                adrr += city;
                if (!street.equals("")) {
                    adrr += "/" + street;
                }


                binding.contactsTell.setText(adrr);
                dialog.dismiss();
            }
        });

    }


    /**
     * Toggles the editable fields. communityName is never enabled, so the community name stays
     * read-only in both modes.
     */
    private void setEditable(int modeView2) {
        if (modeView2 == modeView) {
            binding.contacts.setEnabled(false);
            binding.contactsDuty.setEnabled(false);
            binding.contactsTell.setEnabled(false);
            binding.commmunityDetail.setEnabled(false);
            binding.communityRemark.setEnabled(false);
        } else if (modeView2 == modeEdit) {
            // Moves focus to the remarks field when editing starts.
            binding.communityRemark.setFocusable(true);
            binding.communityRemark.requestFocus();
            binding.contacts.setEnabled(true);
            binding.contactsDuty.setEnabled(true);
            binding.contactsTell.setEnabled(true);
            binding.commmunityDetail.setEnabled(true);
            binding.communityRemark.setEnabled(true);
        }

    }

    private void saveSample() {
        if (communitySample != null) {
            communitySample.setContacts(binding.contacts.getText().toString().trim());
            communitySample.setContactsTel(binding.contactsTell.getText().toString().trim());
            communitySample.setContactsDuty(binding.contactsDuty.getText().toString().trim());
            communitySample.setCommunityDetailName(binding.commmunityDetail.getText().toString().trim());
            communitySample.setRemarks(binding.communityRemark.getText().toString().trim());
            // Every save marks the record with EmUploadStatus.Upload, whether or not any field
            // actually changed.
            communitySample.setUploadStatus(EmUploadStatus.Upload.value);

            sampleDao.update(communitySample);
        }
    }
}
