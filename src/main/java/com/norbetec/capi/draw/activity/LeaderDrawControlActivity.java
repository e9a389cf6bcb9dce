/*
 * Leader screen with two tabs, one for a distribution fragment and one for a check fragment, shown
 * in the frameLayout_leader container. Both fragments are created once in initView. The
 * distribution fragment is added first in initEvent. Tab clicks then hide the current fragment and
 * show or add the target, so both keep their state. currentFragment records which tab is active
 * and drives icon reset, reloading and switching. Calls on it must run in order: updateTabIcons,
 * then switchFragment, then reassigning currentFragment.
 */
package com.norbetec.capi.draw.activity;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.norbetec.capi.R;
import com.norbetec.capi.client.activity.BaseActivity;
import com.norbetec.capi.databinding.ActicityLeaderDarwLayoutBinding;
import com.norbetec.capi.draw.fragment.DrawLeaderCheckFragment;
import com.norbetec.capi.draw.fragment.DrawLeaderDistributionFragment;

import app.util.StatusBarTint;

public class LeaderDrawControlActivity extends BaseActivity {
    private ActicityLeaderDarwLayoutBinding binding;
    private Context context;

    private DrawLeaderDistributionFragment distributionFragment;
    private DrawLeaderCheckFragment checkFragment;
    /**
     * Must always be one of the two fragments above. switchFragment hides it, so it cannot be
     * null.
     */
    private Fragment currentFragment;


    @Override
    public void initData() {

    }

    /**
     * 初始化控件或全局变量
     */
    @Override
    public void initView() {

        StatusBarTint.of(this ).apply();
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) binding.viewTop.getLayoutParams();
        lp.setMargins(0, StatusBarTint.getStatusBarHeight(currentActivity), 0, 0);
        binding.viewTop.setLayoutParams(lp);


        context = this;
        binding.titleText.setText("绘图分配");
        binding.imgTitle.setVisibility(View.VISIBLE);

        // Created once and reused, so switching tabs never builds a new fragment instance.
        distributionFragment = DrawLeaderDistributionFragment.newInstance();
        checkFragment = DrawLeaderCheckFragment.newInstance();

        binding.imgTitle.setOnClickListener(this);
        binding.linearBack.setOnClickListener(this);


    }

    /**
     * 初始化控件事件等
     */
    @Override
    public void initEvent() {

        binding.dutyContainer.setOnClickListener(this);
        binding.checkContainer.setOnClickListener(this);

        // Only the distribution fragment is attached at start. The check fragment is added the
        // first time its tab is chosen.
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout_leader, distributionFragment).commit();
        currentFragment = distributionFragment;

    }

    /**
     * 生成该布局的ViewBinding
     */
    @Override
    public void initViewBinding() {
        binding = ActicityLeaderDarwLayoutBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

    }

    @Override
    public void onClickEvent(View view) {


        int id = view.getId();

        if (id == R.id.ll_duty) {
            binding.imgTitle.setVisibility(View.VISIBLE);
            binding.titleText.setText("核户分配");
            // Reads the old currentFragment to grey out the tab being left, so it must run before
            // currentFragment is updated. Tapping the active tab greys its icon, and the next line
            // turns it blue again.
            updateTabIcons();
            binding.imgDuty.setImageResource(R.drawable.duty_blue);
            binding.dutyText.setTextColor(ContextCompat.getColor(context, R.color.main_text));
            // With the active tab this does nothing, because the target equals the current
            // fragment.
            switchFragment(distributionFragment);
            currentFragment = distributionFragment;

        } else if (id == R.id.ll_check) {
            binding.imgTitle.setVisibility(View.VISIBLE);
            binding.titleText.setText("绘图抽样");
            updateTabIcons();
            binding.imgCheck.setImageResource(R.drawable.check_blue);
            binding.checkText.setTextColor(ContextCompat.getColor(context, R.color.main_text));
            switchFragment(checkFragment);
            currentFragment = checkFragment;
        }
        //重新加载当前页面
        else if (id == R.id.img_title) {
            // Reloads only the visible fragment, by calling its own page-loading method.
            if (currentFragment instanceof DrawLeaderDistributionFragment) {
                distributionFragment.loadDistributionPage();
            } else if (currentFragment instanceof DrawLeaderCheckFragment) {
                checkFragment.loadIndexPage();
            }
        }
        else if (id == R.id.linBack) {
            onBackPressed();
        }

    }


    private void updateTabIcons() {
        if (currentFragment instanceof DrawLeaderDistributionFragment) {
            binding.imgDuty.setImageResource(R.drawable.duty_gray);
            binding.dutyText.setTextColor(ContextCompat.getColor(context, R.color.main_text));
        } else if (currentFragment instanceof DrawLeaderCheckFragment) {
            binding.imgCheck.setImageResource(R.drawable.check_gray);
            binding.checkText.setTextColor(ContextCompat.getColor(context, R.color.main_text));
        }
    }

    private void switchFragment(Fragment targetFragment) {
        if (currentFragment != targetFragment) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Hide, not remove, so the fragment keeps its state while hidden.
            transaction.hide(currentFragment);
            // Add happens only once per fragment. Adding the same fragment twice would throw, so
            // show is used after the first time.
            if (targetFragment.isAdded()) {
                transaction.show(targetFragment).commit();
            } else {
                transaction.add(R.id.frameLayout_leader, targetFragment).commit();
            }
        }
    }


}
