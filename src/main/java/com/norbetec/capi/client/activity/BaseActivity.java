/*
 * Shared base for the app's screens. onCreate either finishes at once, when the launch was only
 * brought to the front or launchBlocked is set, or it reads the ForcePosition setting and then
 * calls the subclass set-up hooks; of these hooks, only initView and onClickEvent must be
 * implemented. onClick forwards every view click to onClickEvent, so a subclass can pass itself as
 * the listener. onResume calls refreshData and then, while forcePosition is true, runs the
 * location and permission checks. All subclasses share one progress dialog and the toast helpers.
 */
package com.norbetec.capi.client.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.norbetec.capi.SurveyApplication;
import com.norbetec.capi.bean.enumm.EmConfig;

import app.util.CommonUtils;
import app.util.PermissionHelper;

/**
 * 所有Activity的基类,封装了一些常用方法.
 */
public abstract class BaseActivity extends AppCompatActivity implements
		View.OnClickListener {

	/**
	 * Set to this in onCreate only when the launch goes ahead; onResume uses it as the context for
	 * the location dialog.
	 */
	public BaseActivity currentActivity;

	private ProgressDialog progressDialog;


	/**
	 * Read right after super.onCreate, so only a value set before that, such as one from a
	 * subclass field initializer, makes the launch finish at once.
	 */
	public boolean launchBlocked;// true启动时会被自动销毁
	private AlertDialog locationDialog;
	/**
	 * Starts true, and onCreate can only turn it false from the ForcePosition config value, so a
	 * subclass that sets it false keeps it false.
	 */
	public boolean  forcePosition=true;

	/**
	 * Has the shape of DialogInterface.OnClickListener, so the location dialog can take it as a
	 * method reference; the settings screen opens in a new task.
	 */
	private void openLocationSettings(DialogInterface dialogInterface, int i) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 初始化相关属性
	 */
	public void initData() {
	}

	/**
	 * 加载布局,初始化组件
	 */
	public abstract void initView();

	/**
	 * 加载设置监听器
	 */
	public void initListener() {
	}

	// The screens' own set-up hooks, run by onCreate in the order that each of them needs: the
	// layout first, the listeners before the parts built on them, the loading last.
	public void initLayout() {
	}

	public void setContentLayout() {
	}

	public void initContentView() {
	}

	public void initViewBinding() {
	}

	public void setLayout() {
	}

	public void initFields() {
	}

	public void initStatusBar() {
	}

	public void initConfig() {
	}

	public void initEvent() {
	}

	public void initEvents() {
	}

	public void setClickListeners() {
	}

	public void initParams() {
	}

	public void preInit() {
	}

	public void initIntentData() {
	}

	public void initComponent() {
	}

	public void initServices() {
	}

	public void initRequest() {
	}

	public void initAdapter() {
	}

	public void initMapViews() {
	}

	public void loadData() {
	}

	public void initLogic() {
	}

	public void initLoad() {
	}

	public void reload() {
	}

	public void refreshCommunityView() {
	}

	public void refreshData() {
	}

	/**
	 * 监听界面的点击事件
	 */
	public abstract void onClickEvent(View v);

	/**
	 * 初始化完成后调用
	 */
	public void afterInit() {
	}


	/**
	 * 关闭等待框
	 */
	public void dismissProgressDialog() {
		// Dismisses only when the activity is not finishing and a dialog exists and is showing;
		// otherwise the call does nothing.
		if (!BaseActivity.this.isFinishing() && progressDialog != null
				&& progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 创建AlertDialog.Builder
	 * 
	 * @return Builder
	 */
	public AlertDialog.Builder createAlertDialogBuilder(Context context,
			String title, CharSequence message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message).setTitle(title);
		return builder;
	}

	/**
	 * 显示等待框
	 */
	public void showProgressDialog() {
		// While the activity is not finishing and the current dialog is still showing, the call
		// returns, so repeated calls show one dialog; in every other case a fresh dialog replaces
		// the field.
		if (!isFinishing()) {
			if (progressDialog != null && progressDialog.isShowing()) {
				return;
			}
		}

			progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载请稍后...");
		// The back key can cancel the dialog, but a touch outside it cannot.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);

		// show throws BadTokenException when the window token is no longer valid; the exception is
		// logged and the call returns without a dialog.
		try {
			progressDialog.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在底部显示短时间的Toast
	 * 
	 * @param msg
	 *            提示信息
	 */
	public void showLongToast(String msg) {
		if (!isFinishing()) {
			Toast toast = Toast.makeText(BaseActivity.this, msg,
					Toast.LENGTH_SHORT);
			// Uses the short duration, centred at the bottom and lifted 100 pixels from the edge.
			toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
			toast.show();
		}

	}

	/**
	 * 显示长时间的Toast
	 * 
	 * @param msg
	 *            提示信息
	 */
	public void showShortToast(String msg) {
		if (!isFinishing()) {
			// Uses the long duration at the default position.
			Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onClick(View v) {
		// Every click goes to the subclass handler, whichever view was clicked.
		onClickEvent(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A launch with FLAG_ACTIVITY_BROUGHT_TO_FRONT or with launchBlocked set runs none of the
		// hooks.
		if((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)==0&&!launchBlocked){
			String forcePosition2 = SurveyApplication.getInstance().get(EmConfig.ForcePosition.name());
			// Boolean.parseBoolean returns true only for "true", in any letter case, so any other
			// stored text switches the checks off; an absent value leaves the field as it was.
			if (forcePosition&&!(forcePosition2==null)) {
				this.forcePosition = Boolean.parseBoolean(forcePosition2);
			}
			currentActivity = this;
			// The hooks run in this fixed order: layout, data, views, listeners, afterInit, loading.
			initLayout();
			setContentLayout();
			initContentView();
			initViewBinding();
			setLayout();
			initFields();
			initData();
			initStatusBar();
			initView();
			initConfig();
			initListener();
			initEvent();
			initEvents();
			setClickListeners();
			initParams();
			preInit();
			initIntentData();
			initComponent();
			initServices();
			initRequest();
			initAdapter();
			initMapViews();
			afterInit();
			loadData();
			initLogic();
			initLoad();
			reload();
			refreshCommunityView();
		}else {
			finish();
		}

	}

	//确保ProgressDialog被正常移除
	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen reloads what it shows.
		refreshData();

		if(forcePosition){
			// A permission that is not granted is requested again on every resume until the user
			// grants it.
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
				PermissionHelper.requestPermission(this,
						Manifest.permission.ACCESS_FINE_LOCATION, null,
						"访问过程中需要用到精准定位权限,请重新设置");
			}
			if(!CommonUtils.isLocationEnabled(this)){
				// The dialog is built once and reused. It cannot be cancelled, so its one button,
				// which opens the location settings, is the way out, and it appears again on the
				// next resume while location stays off.
				if(locationDialog==null){
					locationDialog = createAlertDialogBuilder(currentActivity, "提示", "请打开位置服务").setCancelable(false)
							.setPositiveButton("确定", this::openLocationSettings)
							.create();
				}
				if(!locationDialog.isShowing())
					locationDialog.show();

			}
			// FOREGROUND_SERVICE_DATA_SYNC exists only from API 34, hence the version check; the
			// request uses code 1001.
			if (android.os.Build.VERSION.SDK_INT >= 34) {
				if (checkSelfPermission(Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC) != PackageManager.PERMISSION_GRANTED) {
					// 请求权限
					requestPermissions(new String[]{Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC}, 1001);
				}
			}
		}

	}
}
