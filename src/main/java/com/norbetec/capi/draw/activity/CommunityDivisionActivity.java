/*
 * Lets a user fill in the divisions of one community, save them, and then draw one division number
 * at random as the sample. The divisions for the intent's community id are loaded into a list
 * backed by an adapter. The next button runs checkInput, which copies each row into the same
 * division objects, then persists them and switches from the division layout to the sample layout.
 * The save-sample button picks a number from the distinct division numbers, stores or updates the
 * single take record for the community, and shows the addresses of the divisions with that number.
 * The binding must be inflated in initData before initView reads it.
 */
package com.norbetec.capi.draw.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActivityCommunityDivisionBinding;
import com.norbetec.capi.draw.been.CommunityDivision;
import com.norbetec.capi.draw.been.CommunityDivisionTake;
import com.norbetec.capi.draw.been.enumm.EmDrawSampleStatus;

import app.dao2.CommunityDivisionDao;
import app.dao2.CommunityDivisionTakeDao;
import app.device.ToastUtils;
import app.draw.adapter.CommunityDivisionAdapter;
import app.util.CommonUtils;
import app.util.DateTimeUtils;
import app.util.DbConfigs;
import app.util.StatusBarTint;

import image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;

import prefs.AppPrefs;

/**
 * 小区分片管理界面
 */
public class CommunityDivisionActivity extends BaseActivity {


    private ActivityCommunityDivisionBinding binding;
    private CommunityDivisionDao divisionDao;
    /**
     * Reads and writes the one take record per community; whether it exists decides, on next and
     * in onResume, whether a sample has already been drawn.
     */
    private CommunityDivisionTakeDao takeDao;
    /** 社区Id */
    private String communityId;
    /** 数据集合 */
    private List divisions;
    private Context context;
    /** 小区适配器 */
    private CommunityDivisionAdapter adapter;

    @Override
    public void loadData() {
    }

    @Override
    public void initView() {

        ImageLoader.with(this).load(R.drawable.background1).into(binding.background);
        //改变导航栏
        ViewGroup.MarginLayoutParams lp = (RelativeLayout.LayoutParams) binding.titleBar.getLayoutParams();
        // A top margin equal to the status bar height keeps the title bar below the status bar;
        // the cast above requires the title bar's layout params to be RelativeLayout params.
        lp.setMargins(0, StatusBarTint.getStatusBarHeight(currentActivity), 0, 0);
        binding.titleBar.setLayoutParams(lp);

        context = this;
        DbManager.DaoConfig config= DbConfigs.capiConfig();
        divisionDao=new CommunityDivisionDao(config,context);
        takeDao=new CommunityDivisionTakeDao(config,context);
        communityId=getIntent().getStringExtra("communityId");
        // This is the same list instance the adapter shows and checkInput writes into by index;
        // the count text below shows its size, e.g. 5 rows loaded shows 5.
        divisions=divisionDao.listByCommunityId(communityId);
        adapter = new CommunityDivisionAdapter(context, divisions);
        binding.divisionList.setAdapter(adapter);

        binding.nextButton.setOnClickListener(this);
        binding.sampleInfo.saveSampleButton.setOnClickListener(this);
        binding.backButton.setOnClickListener(this);
        binding.sampleInfo.divisionCountText.setText(String.valueOf(divisions.size()));

        binding.closeButton.setOnClickListener(this);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {
        binding = ActivityCommunityDivisionBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);
        StatusBarTint.of(this).apply();
    }

    @Override
    public void onClickEvent(View v) {
        if (v.getId() == R.id.next_Btn) {
            // Nothing is saved unless every checked row passes; on true the division objects
            // already hold the typed values.
            if (checkInput()){
                // Locks the rows so the saved values can't be changed once the sample view is
                // shown.
                adapter.disableEditing();
                //更新分片数据
                divisionDao.saveOrUpdateAll(divisions);
                binding.sampleLayout.setVisibility(View.VISIBLE);
                binding.divisionLayout.setVisibility(View.GONE);
                //采样完成数据显示
                CommunityDivisionTake take=takeDao.findByCommunityId(communityId);
                if (take !=null){
                    List<CommunityDivision> list=divisionDao.listByNoAndCommunity(take.getCutAreaNum(),communityId);
                    StringBuilder sBuilder = new StringBuilder();
                    // Commas go only between items, e.g. A, B, C gives "A,B,C", and an empty list
                    // gives an empty string.
                    for (int i=0;i<list.size();i++){
                        sBuilder.append(list.get(i).getAddress());
                        if (i!=list.size()-1){
                            sBuilder.append(",");
                        }
                    }
                    binding.sampleInfo.saveSampleButton.setVisibility(View.GONE);
                    binding.sampleInfo.dateText.setText(take.getAddDate());
                    binding.sampleInfo.cutAreaNumText.setText(String.valueOf(take.getCutAreaNum()));
                    binding.sampleInfo.addressText.setText(sBuilder.toString());

                }
            }

        } else if (v.getId() == R.id.saveSamp_Btn) {
            saveSample();
        } else if (v.getId() == R.id.close){
            this.finish();
        } else if (v.getId() == R.id.ll_back) {
            // Back works in two levels: from the division view it leaves the screen, and from the
            // sample view it returns to the division view.
            if (binding.divisionLayout.getVisibility() == View.VISIBLE) {
                this.onBackPressed();
            } else {
                //二级返回抽样页面
                if (binding.sampleLayout.getVisibility() == View.VISIBLE) {
                    binding.sampleLayout.setVisibility(View.GONE);
                    binding.divisionLayout.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * 获取抽样片区组成数组
     */

    private List getCutAreaNums(){
        // Reads the divisions again from the database rather than the in-memory list, so it sees
        // what next saved.
        List list = divisionDao.listByCommunityId(communityId);
        List<Integer> nums=new ArrayList<>();
        for (int i=0;i<list.size();i++){
            // Keeps the order of first occurrence: numbers 1,1,2,3,2 give [1,2,3], so each number
            // has the same chance of being drawn however many divisions share it.
            if (!nums.contains(((CommunityDivision)list.get(i)).getNo())){
                nums.add(((CommunityDivision)list.get(i)).getNo());
            }
        }
        return nums;
    }

    /**
     * 保存抽样片区
     */

    private  void  saveSample(){
        String userGuid=AppPrefs.getUserGuid(context);
        CommunityDivisionTake take=new CommunityDivisionTake();
        List nums=getCutAreaNums();
        //随机抽取一个片区号
        int cutAreaNum = (Integer) nums.get((int) (Math.random() * nums.size() + 0.0));
        take.setCutAreaNum(cutAreaNum);
        take.setCommunityId(communityId);
        take.setUserGuid(userGuid);
        take.setProjectId(AppPrefs.getProjectId(context));
        take.setAddDate(DateTimeUtils.currentDateTime());
        take.setStatus(EmDrawSampleStatus.normal.getValue());
        take.setUploadStatus(EmUploadStatus.Upload.value);
        // One take per community: a new row is saved when none exists or its add date is null,
        // otherwise the existing one is overwritten with the new draw.
        CommunityDivisionTake sameTake = takeDao.findByCommunityId(communityId);
        if (sameTake==null||sameTake.getAddDate()==null){
            takeDao.save(take);
        }else {
            takeDao.updateTake(take);
        }
        List<CommunityDivision> sameDivisions = divisionDao.listByNoAndCommunity(cutAreaNum, communityId);
        StringBuilder sBuilder = new StringBuilder();
        // Every address gets a trailing comma here, which the substring below removes; e.g. A, B
        // becomes "A,B," and then "A,B".
        for (int i=0;i<sameDivisions.size();i++){
            sBuilder.append(sameDivisions.get(i).getAddress());
            sBuilder.append(",");
        }
        //显示采样信息
        binding.sampleInfo.saveSampleButton.setVisibility(View.GONE);
        String names=sBuilder.toString();
        String com = names.substring(0, names.length() - 1);
        binding.sampleInfo.addressText.setText(com);
        binding.sampleInfo.cutAreaNumText.setText(String.valueOf(cutAreaNum));
        // The date shown is read from the clock again, so it can differ slightly from the stored
        // add date.
        binding.sampleInfo.dateText.setText(DateTimeUtils.currentDateTime());
    }

    @Override
    protected void onResume() {
        // Runs each time the screen comes to the foreground; an existing take keeps the rows
        // read-only so the divisions of a drawn sample stay as saved.
        CommunityDivisionTake communityDivisionTake = takeDao.findByCommunityId(communityId);
        if (communityDivisionTake!=null){
            adapter.disableEditing();//禁用输入框编辑
        }
        super.onResume();
    }

    /**
     * 检查输入
     */
    private boolean checkInput() {
        // Checks only the row views currently attached to divisionList, treating child i as item i
        // of divisions.
        for (int i = 0; i < binding.divisionList.getChildCount(); i++) {
            View childAt = binding.divisionList.getChildAt(i);
            EditText resident_num = (EditText) childAt.findViewById(R.id.resident_num);
            EditText area = (EditText) childAt.findViewById(R.id.addr);
            EditText house_desc = (EditText) childAt.findViewById(R.id.house_desc);
            String aString = area.getText().toString();
            // Fields are checked in the order address, description, resident count; the first
            // empty or invalid field stops the loop with a toast.
            if (TextUtils.isEmpty(aString)) {
                ToastUtils.showToast(context, "【小区名/社/队/组/路名】没有填写完整");
                return false;
            }
            //居民情况描述
            String dString = house_desc.getText().toString();
            if (TextUtils.isEmpty(dString)) {
                ToastUtils.showToast(context, "【住宅及居民情况描述】没有填写完整");
                return false;
            }
            String nString = resident_num.getText().toString();
            // The count must be an integer of at least 800: "799" and "abc" fail, and "800"
            // passes.
            if (TextUtils.isEmpty(nString)||!CommonUtils.isInteger(nString)||(CommonUtils.isInteger(nString)&&Integer.parseInt(nString)<800)) {
                ToastUtils.showToast(context,"常住户数不能小于800");
                return false;
            }
            ((CommunityDivision) divisions.get(i)).setAddress(aString);
            ((CommunityDivision) divisions.get(i)).setResidentInfo(dString);
            ((CommunityDivision) divisions.get(i)).setResidentNum(Integer.parseInt(nString));
        }

        return true;
    }
}
