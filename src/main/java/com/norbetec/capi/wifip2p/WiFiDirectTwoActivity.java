/*
 * Runs the Wi-Fi Direct screen for passing samples between two devices offline, in one of two
 * roles chosen by the "flag" extra (isInterview). The non-interview side advertises a DNS-SD
 * service whose TXT record carries its user GUID as "buddyname", and creates a group when the
 * receiver reports no connection. The interview side clears and re-adds service requests,
 * discovers services, and builds `devices` from the responses, renaming each device to its
 * advertised buddyname. When the user picks a target, the interview side connects to the device
 * whose name matches the chosen GUID. The fragment drives the rest through the ShareListener
 * callbacks: onEdit/onRefresh show and dismiss the progress dialog, onSelected marks sent samples,
 * and onShare stores received JSON. Every P2P call chains its next step inside the ActionListener
 * callbacks, so flows such as clear → remove group → discover → connect run strictly in that
 * order.
 */
package com.norbetec.capi.wifip2p;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceInfo;
import android.net.wifi.p2p.nsd.WifiP2pDnsSdServiceRequest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.Data;
import com.norbetec.capi.bean.DataExtension;
import com.norbetec.capi.bean.enumm.EmDataExt;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.bean.model.OfflineSendMsgBean;
import com.google.gson.Gson;

import app.util.CommonUtils;
import app.util.DbConfigs;
import app.util.NetworkUtils;
import app.util.StatusBarTint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.share.ShareListener;

import io.reactivex.Observer;

import org.xutils.DbManager;

import prefs.AppPrefs;

import app.dao.DataExtensionDao;
import app.dao.SampleDataDao;

import image.ImageLoader;

import io.reactivex.disposables.Disposable;

public class WiFiDirectTwoActivity extends AppCompatActivity implements ShareListener {

  private Context context;
  private ProgressDialog progressDialog;
  /**
   * WifiP2pDevice entries collected by handleDnsSdResponse, one per device address. A device's
   * name is replaced by its buddyname when one is cached, which is what connectToTargetDevice
   * compares with targetDeviceName.
   */
  private List devices;
  /**
   * The user GUID chosen in onDelete. It matches entries in `devices` only after their names have
   * been replaced by advertised buddynames.
   */
  private String targetDeviceName;
  private boolean isInterview;
  /**
   * Set by WiFiDirectTwoBroadcastReceiver from the P2P state broadcast; resetServiceRequests and
   * clearLocalServices finish the activity instead of calling the manager when it is false.
   */
  private boolean wifiEnabled = true;
  private WifiP2pManager.Channel p2pChannel;
  private WifiP2pManager p2pManager;
  private BroadcastReceiver receiver = null;
  private LinearLayout cancelButton;
  private final IntentFilter intentFilter = new IntentFilter();
  private DbManager.DaoConfig daoConfig;
  /**
   * Device address → buddyname from TXT records, filled by cacheBuddyName and read by
   * handleDnsSdResponse.
   */
  private HashMap deviceBuddyNames = new HashMap();
  private SampleDataDao dataService;
  View topView;
  /**
   * Intent extra key for the Data list handed to the share fragment; only launchAssignSample sets
   * it, so pDatas stays null for receive launches.
   */
  public static String datasExtraKey = "pDatas";
  private ShareInterviewInfoDataFragment shareFragment;
  private InterviewManFragment interviewManFragment;
  private FragmentManager fragmentManager;
  /**
   * Name of the device a connect was last requested for, or empty when none. connectToTargetDevice
   * uses it to decide whether to reuse the current link or tear it down.
   */
  private String connectedDeviceName = "";
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_wifidirecttwo);
    String title = getIntent().getStringExtra("title");
    if (title != null) {
      TextView titleView = findViewById(R.id.tv_title);
      titleView.setText(title);
    }
    StatusBarTint.of(this).apply();
    context = this;
    ImageView imageView = findViewById(R.id.backgroundView);
    ImageLoader.with(this).load(R.drawable.background1).centerCrop().into(imageView);
    this.daoConfig = DbConfigs.capiConfig();
    this.initProgressDialog();
    topView = this.findViewById(R.id.view_top);
    // The zero-height top view gets a bottom margin equal to the status bar height, which pushes
    // the content below the tinted status bar.
    LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
    topLayoutParams.setMargins(0, 0, 0, StatusBarTint.getStatusBarHeight(this));
    topView.setLayoutParams(topLayoutParams);
    this.cancelButton = findViewById(R.id.btnAddSmpleCancel);
    this.cancelButton.setOnClickListener(this::onCancelClick);

    // These are the platform's WIFI_P2P_*_ACTION broadcasts. The receiver acts on the state and
    // connection ones.
    this.intentFilter.addAction("android.net.wifi.p2p.STATE_CHANGED");
    this.intentFilter.addAction("android.net.wifi.p2p.PEERS_CHANGED");
    this.intentFilter.addAction("android.net.wifi.p2p.CONNECTION_STATE_CHANGE");
    this.intentFilter.addAction("android.net.wifi.p2p.THIS_DEVICE_CHANGED");
    this.p2pManager = (WifiP2pManager) this.getSystemService(Context.WIFI_P2P_SERVICE);
    // The single channel created here is passed to every later p2pManager call.
    this.p2pChannel = this.p2pManager.initialize(this, this.getMainLooper(), null);
    isInterview = getIntent().getBooleanExtra("flag", false);
    fragmentManager = this.getSupportFragmentManager();
    ArrayList<Data> pDatas = null;
    if (getIntent().hasExtra(datasExtraKey)) {
      pDatas = getIntent().getParcelableArrayListExtra(datasExtraKey);
    }
    shareFragment = ShareInterviewInfoDataFragment.newInstance(isInterview, pDatas);
    fragmentManager.beginTransaction().add(R.id.interviews_share, shareFragment).commit();
    // Only the interview role gets the second fragment; the share fragment is added in both roles.
    if (isInterview) {
      interviewManFragment = InterviewManFragment.newInstance();
      fragmentManager.beginTransaction().add(R.id.interviews, interviewManFragment).commit();
    }
    devices = new ArrayList();
    dataService = new SampleDataDao(daoConfig, context);
  }

  @Override
  public void onPause() {
    // Pairs with the registration in onResume, so a fresh receiver is registered on each resume.
    unregisterReceiver(receiver);
    super.onPause();
  }


  @Override
  public void onResume() {
    super.onResume();
    this.receiver = new WiFiDirectTwoBroadcastReceiver(p2pManager, p2pChannel, this);
    // From API 34 a runtime-registered receiver needs an export flag; it is registered as not
    // exported.
    if (android.os.Build.VERSION.SDK_INT >= 34) {
      registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    } else {
      registerReceiver(receiver, intentFilter);
    }
    // Wi-Fi is checked after registration; finishing here still goes through onPause, which
    // unregisters the receiver.
    if (!NetworkUtils.isWifiEnabled(context)) {
      Toast.makeText(context, "请确保wifi开启状态", Toast.LENGTH_LONG).show();
      finish();
      return;
    }
    // On resume the advertising side re-publishes its service. The interview side restarts service
    // discovery with (false, false), meaning no group removal and no connect afterwards.
    if (!isInterview) {
      this.clearLocalServices(false);
    } else {
      this.resetServiceRequests(false, false);
    }
  }

  @Override
  public void onEdit(String title) {
    this.progressDialog.setTitle(title);
    if (!this.progressDialog.isShowing()) {
      this.progressDialog.show();
    }

  }

  /**
   * For each selected Data, reloads the stored row by sid, writes targetDeviceName into its
   * UserEmailVice field and sets the Upload status. Rows no longer in the database are skipped.
   */
  @Override
  public void onSelected(ArrayList selectedList) {
    for (int i = 0; i < selectedList.size(); ++i) {
      Data sampledata = this.dataService.findBySid(((Data) selectedList.get(i)).getSid());
      if (sampledata != null) {
        sampledata.setUserEmailVice(this.targetDeviceName);
        sampledata.setUploadStatus(EmUploadStatus.Upload.value);
        this.dataService.saveOrUpdateSample(sampledata);
      }
    }
  }

  /**
   * Only reached when the connect countdown ends with nothing sent. For that reason both outcomes
   * dismiss the progress dialog and report the connection as failed.
   */
  private void cancelConnection() {
    this.p2pManager.cancelConnect(this.p2pChannel, new WifiP2pManager.ActionListener() {
      public void onSuccess() {
        WiFiDirectTwoActivity.this.onRefresh();
        WiFiDirectTwoActivity.this.showToast("请求连接失败，请重试");
      }

      public void onFailure(int reason) {
        WiFiDirectTwoActivity.this.onRefresh();
        WiFiDirectTwoActivity.this.showToast("请求连接失败，请重试");
      }
    });
  }

  private void connectToDevice(WifiP2pConfig config) {
    // checkSelfPermission returns 0 (PERMISSION_GRANTED) when allowed. Otherwise it asks for
    // location permission with request code 101 and does not connect on this call.
    if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0) {
      ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 101);
    } else {
      this.p2pManager.connect(this.p2pChannel, config, new WifiP2pManager.ActionListener() {
        public void onSuccess() {
          WiFiDirectTwoActivity.this.showToast("请求连接成功，等待建立连接，请稍后");
          // Once the connect request is accepted, a 20-step countdown runs; its values and errors
          // are ignored, and only completion acts.
          CommonUtils.countdown(20).subscribe(new Observer<Integer>() {
            public void onNext(Integer value) {
            }

            public void onError(Throwable error) {
            }

            public void onSubscribe(Disposable disposable) {
            }

            public void onComplete() {
              // Cancel the pending connection if nothing was sent before the countdown ended
              if (!shareFragment.isDataSent()) {
                WiFiDirectTwoActivity.this.cancelConnection();
              }
            }
          });
        }

        public void onFailure(int reason) {
          WiFiDirectTwoActivity.this.onRefresh();
          WiFiDirectTwoActivity.this.showToast("请求连接失败，请重试");
        }
      });
    }
  }

  /**
   * Despite the name, this starts service discovery. With connectAfter true, success continues
   * into connectToTargetDevice, and failure dismisses the dialog and shows a toast. With
   * connectAfter false, the outcome is ignored.
   */
  private void discoverPeers(final boolean connectAfter) {
    if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0) {
      ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 101);
    } else {
      this.p2pManager.discoverServices(this.p2pChannel, new WifiP2pManager.ActionListener() {
        public void onSuccess() {
          if (connectAfter) {
            WiFiDirectTwoActivity.this.connectToTargetDevice();
          }
        }

        public void onFailure(int reason) {
          if (connectAfter) {
            WiFiDirectTwoActivity.this.onRefresh();
            WiFiDirectTwoActivity.this.showToast("请求连接失败，请重试");
          }
        }
      });
    }
  }

  /**
   * The "flag" extra carries the role and `datasExtraKey` carries the samples to assign.
   * launchReceiveSample sends the same role flag without samples.
   */
  public static void launchAssignSample(Context context, boolean isInterview, ArrayList<Data> pDatas) {
    Intent intent = new Intent();
    intent.setClass(context, WiFiDirectTwoActivity.class);
    intent.putExtra("flag", isInterview);
    intent.putExtra("title", "离线分配样本");
    intent.putExtra(datasExtraKey, pDatas);
    context.startActivity(intent);
  }

  public static void launchReceiveSample(Context context, boolean isInterview) {
    Intent intent = new Intent();
    intent.putExtra("title", "接收离线样本");
    intent.setClass(context, WiFiDirectTwoActivity.class);
    intent.putExtra("flag", isInterview);
    context.startActivity(intent);
  }

  /**
   * Publishes instance "_test" of type "_presence._tcp" with a TXT record of listen port 8988,
   * buddyname = this user's GUID, and "available". The buddyname is what the interview side caches
   * and matches against its target. The add result is ignored.
   */
  private void addLocalService() {
    HashMap record = new HashMap();
    record.put("listenport", String.valueOf(8988));
    record.put("buddyname", AppPrefs.getUserGuid(context));
    record.put("available", "visible");
    WifiP2pDnsSdServiceInfo service = WifiP2pDnsSdServiceInfo.newInstance("_test", "_presence._tcp", record);
    if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0) {
      ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 101);
    } else {
      this.p2pManager.addLocalService(this.p2pChannel, service, new WifiP2pManager.ActionListener() {
        public void onSuccess() {
        }

        public void onFailure(int reason) {
        }
      });
    }
  }

  /**
   * Looks up the first device in `devices` whose name equals targetDeviceName and builds a config
   * for its address, with WPS setup 0 (push-button).
   */
  private void connectToTargetDevice() {
    WifiP2pConfig config = null;
    if (this.devices != null) {
      for (int i = 0; i < this.devices.size(); ++i) {
        if (((WifiP2pDevice) this.devices.get(i)).deviceName.equals(this.targetDeviceName)) {
          config = new WifiP2pConfig();
          config.deviceAddress = ((WifiP2pDevice) this.devices.get(i)).deviceAddress;
          config.wps.setup = 0;
          break;
        }
      }
    }
    // The target is not among discovered devices. The user is told, the dialog is dismissed, and
    // discovery restarts without connecting so that a later tap may find the device.
    if (config == null) {
      this.showToast("没有发现陪访，请确保陪访进入到了接收界面,或再次点击");
      this.onRefresh();
      this.discoverPeers(false);
    } else {
      // Data was already sent over a link to this same target, so the selection is sent again
      // without reconnecting.
      if (shareFragment.isDataSent() && connectedDeviceName.equals(targetDeviceName)) {
        shareFragment.sendSelectedData();
        return;
      }
      // The existing link belongs to another device. Trace: resetServiceRequests(true,false) →
      // removeGroup(false) → resetServiceRequests(false,true) → startServiceDiscovery(true) →
      // connectToTargetDevice. By then connectedDeviceName is empty, so the call falls through to
      // connectToDevice.
      if (shareFragment.isDataSent() && !TextUtils.isEmpty(connectedDeviceName) && !targetDeviceName.equals(connectedDeviceName)) {
        shareFragment.setDataSent(false);
        connectedDeviceName = "";
        resetServiceRequests(true,false);
        return;
      }
      this.connectToDevice(config);
      // Recorded as soon as the connect is requested, before the connect result arrives.
      connectedDeviceName = targetDeviceName;
    }
  }
  /**
   * Response listeners are set before the request is added and discovery starts, so every response
   * reaches cacheBuddyName and handleDnsSdResponse. The no-argument request asks for all DNS-SD
   * services, and the add result is ignored.
   */
  private void startServiceDiscovery(final boolean connectAfter) {
    WifiP2pManager.DnsSdTxtRecordListener txtRecordListener = (fullDomainName, txtRecord, srcDevice) -> this.cacheBuddyName(fullDomainName, txtRecord, srcDevice);
    WifiP2pManager.DnsSdServiceResponseListener serviceResponseListener = (instanceName, registrationType, srcDevice) -> this.handleDnsSdResponse(instanceName, registrationType, srcDevice);
    this.p2pManager.setDnsSdResponseListeners(this.p2pChannel, serviceResponseListener, txtRecordListener);
    WifiP2pDnsSdServiceRequest request = WifiP2pDnsSdServiceRequest.newInstance();
    this.p2pManager.addServiceRequest(this.p2pChannel, request, new WifiP2pManager.ActionListener() {
      public void onSuccess() {
      }

      public void onFailure(int reason) {
      }
    });
    this.discoverPeers(connectAfter);
  }

  private void initProgressDialog() {
    this.progressDialog = new ProgressDialog(this);
    this.progressDialog.setIndeterminate(false);
    this.progressDialog.setCancelable(false);
  }

  /**
   * TXT records without "buddyname" are ignored, and a later record for the same address
   * overwrites the earlier name.
   */
  private void cacheBuddyName(String fullDomainName, Map txtRecord, WifiP2pDevice srcDevice) {
    String buddyName = (String) txtRecord.get("buddyname");
    if (buddyName != null) {
      this.deviceBuddyNames.put(srcDevice.deviceAddress, buddyName);
    }
  }

  private void handleDnsSdResponse(String instanceName, String registrationType, WifiP2pDevice srcDevice) {
    // Renames srcDevice in place. For example, a response from address A whose TXT record gave
    // buddyname G is stored with name G; without a cached record it keeps its system name.
    String deviceName = this.deviceBuddyNames.containsKey(srcDevice.deviceAddress) ? (String) this.deviceBuddyNames.get(srcDevice.deviceAddress) : srcDevice.deviceName;
    srcDevice.deviceName = deviceName;
    List list = new ArrayList();
    for (Object device : devices) {
      list.add(((WifiP2pDevice) device).deviceAddress);
    }
    // Deduplicates by address, so the first response per device is kept and later ones do not
    // update its name.
    if (!list.contains(srcDevice.deviceAddress)) {
      this.devices.add(srcDevice);
    }
  }

  public void setWifiEnabled(boolean enabled) {
    this.wifiEnabled = enabled;
  }

  public void showToast(String message) {
    // Callbacks may call this after finish(); no toast is shown once the activity is finishing.
    if (!this.isFinishing()) {
      Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
      toast.setGravity(81, 0, 100);
      toast.show();
    }
  }

  /**
   * Shares the shutdown path with onBackPressed. The interview side runs clear requests →
   * removeGroup(true) → finish. The other side closes the server, clears local services, then
   * removeGroup(true) → finish.
   */
  private void onCancelClick(View view) {
    this.onEdit("请稍后，正在保存数据");
    if (isInterview) {
      resetServiceRequests(true, true);
    } else {
      clearLocalServices(true);
    }
  }

  @Override
  public void onBackPressed() {
    this.onEdit("请稍后，正在保存数据");
    if (isInterview) {
      resetServiceRequests(true, true);
    } else {
      clearLocalServices(true);
    }
  }

  @Override
  public void onDelete(String userGuid) {
    //开始链接
    this.onEdit("正在建立连接");
    // The chosen GUID becomes the match key for connectToTargetDevice and is handed to the
    // fragment before connecting.
    this.targetDeviceName = userGuid;
    this.shareFragment.setUserGuid2(userGuid);
    this.connectToTargetDevice();
  }

  public void removeGroup(final boolean finishAfter) {
    // Success and failure take the same route, so a failed removal (for example, when no group
    // exists) never stops the activity from finishing or discovery from restarting.
    this.p2pManager.removeGroup(this.p2pChannel, new WifiP2pManager.ActionListener() {
      public void onSuccess() {
        if (finishAfter) {
          WiFiDirectTwoActivity.this.onRefresh();
          WiFiDirectTwoActivity.this.finish();
        } else {
          WiFiDirectTwoActivity.this.resetServiceRequests(false, true);
        }

      }

      public void onFailure(int reason) {
        if (finishAfter) {
          WiFiDirectTwoActivity.this.onRefresh();
          WiFiDirectTwoActivity.this.finish();
        } else {
          WiFiDirectTwoActivity.this.resetServiceRequests(false, true);
        }

      }
    });
  }

  public void requestConnectionInfo() {
    // The share fragment receives the connection info as the manager's ConnectionInfoListener.
    this.p2pManager.requestConnectionInfo(this.p2pChannel, this.shareFragment);
  }

  /**
   * Called by the receiver whenever the connection broadcast reports no connection; only the
   * non-interview side creates a group.
   */
  public void createGroup() {
    if (!isInterview) {
      if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0) {
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 101);
      } else {
        this.p2pManager.createGroup(this.p2pChannel, new WifiP2pManager.ActionListener() {
          public void onSuccess() {
          }

          public void onFailure(int reason) {
          }
        });
      }

    }
  }

  @Override
  public void onRefresh() {
    if (this.progressDialog != null) {
      if (this.progressDialog.isShowing()) {
        this.progressDialog.dismiss();
      }

    }
  }

  /**
   * Rejects empty input or "[]", then parses an OfflineSendMsgBean and marks every child
   * UploadSuccess. The parent is taken from the first child's pSid. Any exception is printed and
   * no success toast is shown.
   */
  @Override
  public void onShare(String json) {
    try {
      if (TextUtils.isEmpty(json) || json.equals("[]")) {
        Toast.makeText(context, getResources().getString(R.string.send_data_is_null), Toast.LENGTH_SHORT).show();
        return;
      }
      Gson gson = new Gson();
      OfflineSendMsgBean offlineSendMsgBean = gson.fromJson(json, OfflineSendMsgBean.class);
      List<Data> childrenList = offlineSendMsgBean.getChildrenList();//同步样本
      for (Data data : childrenList) {
        data.setUploadStatus(EmUploadStatus.UploadSuccess.value);
      }
      if (childrenList.size() > 0) {
        Data sampleData = dataService.findBySid(childrenList.get(0).getPSid());
        // Example: children A and B with pSid P, and P absent locally. A parent P is built from
        // A's fields and this user's GUID, giving a list [A, B, P] that is saved together.
        if (sampleData == null) {//样本不存在，同步父样本
          Data parentSample = new Data();
          parentSample.setSid(childrenList.get(0).getPSid());
          parentSample.setUserGuid(AppPrefs.getUserGuid(context));
          parentSample.setUploadStatus(EmUploadStatus.UploadSuccess.value);
          parentSample.setAddress(childrenList.get(0).getAddress());
          parentSample.setDIY("PERSONAL");
          parentSample.setStatus(0);
          parentSample.setServerStatus(10);
          parentSample.setLat(childrenList.get(0).getLat());
          parentSample.setLng(childrenList.get(0).getLng());
          parentSample.setProjectId(childrenList.get(0).getProjectId());
          parentSample.setUpdateTime(System.currentTimeMillis());
          parentSample.setCreateUserEmail(childrenList.get(0).getCreateUserEmail());
          childrenList.add(parentSample);
        }else{//父样本已经存在，修改已有样本
          sampleData.setStatus(0);
          dataService.saveOrUpdateSample(sampleData);
        }
      }
      dataService.saveAll(childrenList);
      // The parent's Parameter extensions are replaced rather than merged: existing ones for pSid
      // are deleted, then the received ones are saved under this user's GUID.
      if (childrenList.size() > 0) {//同步父样本参数
        DbManager.DaoConfig localDaoConfig = DbConfigs.capiConfig();
        DataExtensionDao sampleExtraDao = new DataExtensionDao(localDaoConfig, context);
        sampleExtraDao.deleteBySidAndType(childrenList.get(0).getPSid(), EmDataExt.Parameter.value);
        List<DataExtension> parentExtensionList = offlineSendMsgBean.getParentExtensionList();
        for (DataExtension dataExtension : parentExtensionList) {
          dataExtension.setUserGuid(AppPrefs.getUserGuid(context));
        }
        sampleExtraDao.saveAll(parentExtensionList);
      }
      Toast.makeText(context, getResources().getString(R.string.receive_success), Toast.LENGTH_SHORT).show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Argument pairs used: (false,false) discovers without connecting. (false,true) discovers then
   * connects. (true,false) removes the group, then re-enters with (false,true). (true,true)
   * removes the group and finishes. Failing to clear requests finishes the activity.
   */
  private void resetServiceRequests(final boolean removeGroupFirst, final boolean restartDiscovery) {
    if (!wifiEnabled) {
      Toast.makeText(context, "请打开wifi", Toast.LENGTH_SHORT).show();
      finish();
      return;
    }
    this.p2pManager.clearServiceRequests(this.p2pChannel, new WifiP2pManager.ActionListener() {
      public void onSuccess() {
        if (removeGroupFirst) {
          WiFiDirectTwoActivity.this.removeGroup(restartDiscovery);
        } else {
          WiFiDirectTwoActivity.this.startServiceDiscovery(restartDiscovery);
        }

      }

      public void onFailure(int reason) {
        WiFiDirectTwoActivity.this.showToast("请打开wifi");
        WiFiDirectTwoActivity.this.finish();
      }
    });
  }

  /**
   * With closing true, the fragment's server is closed before services are cleared, then
   * removeGroup(true) finishes the activity. With closing false, the service is re-added after
   * clearing.
   */
  private void clearLocalServices(final boolean closing) {
    if (!wifiEnabled) {
      Toast.makeText(context, "请打开wifi", Toast.LENGTH_SHORT).show();
      finish();
      return;
    }
    if (closing) {
      shareFragment.closeServer();
    }
    this.p2pManager.clearLocalServices(this.p2pChannel, new WifiP2pManager.ActionListener() {
      public void onSuccess() {
        if (closing) {
          WiFiDirectTwoActivity.this.removeGroup(closing);
        } else {
          WiFiDirectTwoActivity.this.addLocalService();
        }

      }

      public void onFailure(int reason) {
        WiFiDirectTwoActivity.this.showToast("请打开wifi");
        WiFiDirectTwoActivity.this.finish();
      }
    });
  }
}
