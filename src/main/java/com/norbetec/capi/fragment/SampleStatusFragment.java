/*
 * One tab of a sample-status screen: it lists locally stored interview samples chosen by a tab
 * index and filtered to one community. It also merges completed samples fetched from the server
 * into the local database, and lets a single row be uploaded on its own. onViewCreated runs
 * initFields and then initViews, which reads the arguments, builds the DAOs and adapter,
 * optionally fetches, loads the list and registers the upload receiver. Network and upload
 * callbacks report back through showMessage; its main-thread handler closes the dialog, stops the
 * spinner, shows a toast and reloads the list.
 */
package com.norbetec.capi.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norbetec.capi.R;
import com.norbetec.capi.activity.SampleDetailInfoActivity;
import com.norbetec.capi.bean.Data;
import com.norbetec.capi.bean.DataExtension;
import com.norbetec.capi.bean.enumm.EmDataExt;
import com.norbetec.capi.bean.enumm.EmSampleStatus;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.client.receive.AbstractUploadServiceReceive;
import com.norbetec.capi.client.services.uploadservice.UploadOneDataService;
import com.norbetec.capi.databinding.FragmentSampStatusBinding;
import com.daimajia.swipe.SwipeLayout;
import com.gardedex.bean.BaseQuestionData;

import app.util.DbConfigs;
import util.HttpClient;
import app.util.NetworkUtils;

import app.device.ListUtils;

import java.util.ArrayList;
import java.util.List;

import app.adapter.SampleInfoAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;

import prefs.AppPrefs;

import app.dao.SampleDataDao;
import app.dao.DataExtensionDao;

public class SampleStatusFragment extends Fragment implements AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener, SampleInfoAdapter.SampleActionListener {
    private SampleDataDao dataManager;
    /**
     * Tab index from the arguments; values 0 to 4 each pick a different query in refreshList, and
     * tab 4's rows do not open details.
     */
    private int position;
    private Context context;
    private DbManager.DaoConfig daoConfig;
    private ProgressDialog progressDialog;
    private SampleInfoAdapter adapter;
    private DataExtensionDao extensionManager;
    private String communityId;

    private FragmentSampStatusBinding binding;
    private final List<Data> dataList = new ArrayList<>();

    /**
     * Rebuilds dataList from the database for the current tab, then keeps only rows of this
     * fragment's community; an index outside 0 to 4 yields an empty list. It notifies the adapter,
     * so callers go through refreshOnUiThread.
     */
    private void refreshList() {
        dataList.clear();
        List<Data> dataTemp = new ArrayList<>();

        if (position == 0) {
            dataTemp.addAll(dataManager.findTopLevel());
        } else if (position == 1) {
            dataTemp.addAll(dataManager.findSortedPersonal());

            // Tab 1 also appends changed samples whose hasPersonal is 1 and isPersonSuccess is 2,
            // after the sorted personal ones.
            List<Data> huf = dataManager.findChangedSamples();
            for (Data data : huf) {
                if (data.getHasPersonal() == 1 && data.getIsPersonSuccess() == 2) {
                    dataTemp.add(data);
                }
            }
        } else if (position == 2) {
            dataTemp.addAll(dataManager.findPendingPersonal());
        } else if (position == 3) {
            dataTemp.addAll(dataManager.findChangedSamples());
        } else if (position == 4) {
            dataTemp.addAll(dataManager.findTopLevelByStatus(EmSampleStatus.Cancel.value));
        }

        // 社区筛选
        List<Data> dataTwice = ListUtils.filterAll(dataTemp, shData -> matchesCommunity((Data) shData));

        // dataList is the adapter's own list, so it is refilled in place rather than replaced.
        dataList.addAll(dataTwice);
        adapter.notifyDataSetChanged();
    }

    /**
     * The "position" and "communityId" keys must match the ones read back in initViews.
     */
    public static SampleStatusFragment newInstance(int position, String communityId) {
        SampleStatusFragment newFragment = new SampleStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("communityId", communityId);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * Merges each entry of the response's "Data" array into the local sample table. When a Sid is
     * not yet stored, it creates a sample marked finished and already uploaded for the current
     * user and project. It is synchronized on the fragment so two responses cannot interleave
     * their database writes.
     */
    private synchronized void parseSampleResponse(String response) throws JSONException {
        // An empty body, or one ending in "null" such as the literal null, leaves nothing to
        // merge.
        if (TextUtils.isEmpty(response) || response.endsWith("null")) {
            return;
        }

        int projectId = AppPrefs.getProjectId(context);

        JSONObject jsonObject = new JSONObject(response);
        JSONArray dtArray = jsonObject.optJSONArray("Data");
        if (dtArray != null) {
            for (int i = 0; i < dtArray.length(); i++) {
                JSONObject object = dtArray.optJSONObject(i);

                int status = object.optInt("RevisitStatus");

                String sid = object.optString("Sid");

                Data rb_data = dataManager.findBySid(sid);
                if (rb_data == null) {
                    rb_data = new Data();
                    rb_data.setSid(sid);
                    rb_data.setStatus(EmSampleStatus.Finish.value);
                    rb_data.setUploadStatus(EmUploadStatus.UploadSuccess.value);
                    rb_data.setUserGuid(AppPrefs.getUserGuid(context));
                    rb_data.setProjectId(projectId);
                }

                String pSid = object.optString("PSid");
                // A JSON null and an empty string both clear the parent Sid; isNull is checked
                // because optString gives the text "null" for a JSON null.
                if (object.isNull("PSid")) {
                    rb_data.setPSid(null);
                } else if (TextUtils.isEmpty(pSid)) {
                    rb_data.setPSid(null);
                } else {
                    rb_data.setPSid(pSid);
                }

                // 样本类型
                JSONArray sampleType = object.optJSONArray("SampleType");
                List<DataExtension> extensionSampleList = new ArrayList<>();
                if (sampleType != null) {
                    for (int j = 0; j < sampleType.length(); j++) {
                        // getJSONObject throws if an entry is not an object, which ends the whole
                        // parse; onSuccess catches and logs it.
                        JSONObject object2 = sampleType.getJSONObject(j);
                        String key = object2.optString("SampleType");
                        String value = object2.optString("TypeName");

                        DataExtension extension = new DataExtension();
                        extension.setSid(sid);
                        extension.setProjectId(projectId);
                        extension.setKey(key);
                        extension.setValue(value);
                        extension.setEmType(EmDataExt.SampleType.value);
                        extensionSampleList.add(extension);
                    }
                }

                // Joins the sample-type keys with commas: keys A and B give "A,B", and no entries
                // give "".
                StringBuilder sampleTypeBu = new StringBuilder();
                for (int j = 0; j < extensionSampleList.size(); j++) {
                    String keyValue = extensionSampleList.get(j).getKey();
                    if (j == extensionSampleList.size() - 1) {
                        sampleTypeBu.append(keyValue);
                    } else {
                        sampleTypeBu.append(keyValue).append(",");
                    }
                }

                // 社区查询条件
                rb_data.setSampleType(sampleTypeBu.toString());
                String lCommunityId = object.optString("CommunityId");
                String lCommunityName = object.optString("CommunityName");

                // Blank community fields from the server keep whatever the stored sample already
                // had.
                if (!TextUtils.isEmpty(lCommunityId)) {
                    rb_data.setCommunityId(lCommunityId);
                }

                if (!TextUtils.isEmpty(lCommunityName)) {
                    rb_data.setCommunityName(lCommunityName);
                }

                try {
                    JSONArray extend = object.optJSONArray("Extend");
                    List<DataExtension> extensionList = new ArrayList<>();
                    if (extend != null) {
                        for (int j = 0; j < extend.length(); j++) {
                            JSONObject object2 = extend.getJSONObject(j);
                            String pName = object2.optString("PName");
                            String pValue = object2.optString("PValue");

                            DataExtension extension = new DataExtension();
                            extension.setSid(sid);
                            extension.setKey(pName);
                            extension.setProjectId(projectId);
                            extension.setValue(pValue);
                            extension.setEmType(EmDataExt.Check.value);
                            extension.setUserGuid(AppPrefs.getUserGuid(context));
                            extensionList.add(extension);
                        }
                    }

                    // Old Check-type extensions for this Sid are deleted before the new set is
                    // saved, so repeated fetches replace them rather than pile up. A failure here
                    // is only logged, and the sample below is still saved.
                    extensionManager.deleteBySidAndType(sid, EmDataExt.Check.value);
                    extensionManager.saveAll(extensionList);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // 后台状态
                if (status == 0) {
                    // A status of 0, which optInt also returns when RevisitStatus is missing, is
                    // stored as -1.
                    rb_data.setServerStatus(-1);
                } else {
                    rb_data.setServerStatus(status);
                }

                dataManager.saveOrUpdateSample(rb_data);
            }
        }
    }

    // 样本回传状态
    private AbstractUploadServiceReceive uploadReceiver;

    /**
     * Any earlier receiver is unregistered before a new one replaces it, so the activity never
     * holds two; its callbacks drive the dialog opened by onItemClick2.
     */
    private void initUploadReceiver() {
        if (uploadReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(uploadReceiver);
        }
        uploadReceiver = new AbstractUploadServiceReceive() {
            @Override
            public void onUploadFailed(String errMsg, String t) {
                super.onUploadFailed(errMsg, t);
                // Failures are shown only for the BaseQuestionData upload type; other types just
                // get the base handling.
                if (t.equals(BaseQuestionData.class.getName())) {
                    showMessage(errMsg);
                }
            }

            @Override
            public void onUploadProgress(String type, String name, long byteTransferred, long byteTotal) {
                super.onUploadProgress(type, name, byteTransferred, byteTotal);
                progressDialog.setMessage("正在回传:" + name);
            }

            @Override
            public void onUploadComplete(String complete) {
                super.onUploadComplete(complete);
                // Completion of that same type is shown as a connection-failure toast, and the
                // handler message also closes the dialog and reloads the list.
                if (complete.equals(BaseQuestionData.class.getName())) {
                    showMessage("连接服务器失败，请检查网络后重试");
                }
            }

            @Override
            public void onUploadErrorCode(int errorCode, boolean isInfoChanged) {
                // Dismisses the dialog directly, then shows the "upload complete" toast, whose
                // handler message reloads the list.
                progressDialog.dismiss();
                adapter.notifyDataSetChanged();
                showMessage("回传完成");
            }
        };

        if (getActivity() != null) {
            uploadReceiver.registerUploadReceiver(getActivity());
        }
    }

    /**
     * Sends what=1 to the main-thread handler, so any thread can end a load; an empty msg ends it
     * without a toast.
     */
    private void showMessage(String msg) {
        Message message = new Message();
        message.what = 1;
        message.obj = msg;
        handler.sendMessage(message);
    }

    /**
     * Bound to the main looper so network and receiver callbacks can touch views. what 0 only
     * redraws the rows; what 1 closes the dialog, stops the spinner, toasts any non-empty text and
     * reloads from the database.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                adapter.notifyDataSetChanged();
            } else if (msg.what == 1) {
                progressDialog.dismiss();
                binding.refreshLayout.setRefreshing(false);
                String m = (String) msg.obj;
                if (!TextUtils.isEmpty(m)) {
                    Toast.makeText(context, m, Toast.LENGTH_SHORT).show();
                }

                refreshOnUiThread();
            }
        }
    };

    private synchronized void fetchCompleteSamples() {
        // The API path is concatenated first, then %d and %s are filled with the stored project id
        // and user guid.
        String format = String.format(AppPrefs.getApiPath(context) + "/api/CAPI/InterviewSample/GetCompleteSamples?ProjectId=%d&UserGuid=%s", AppPrefs.getProjectId(context), AppPrefs.getUserGuid(context));

        // Both callbacks end in showMessage; success passes an empty text, so only the list
        // reloads.
        HttpClient.get(context, format, null, new HttpClient.HttpCallback() {
            @Override
            public void onError(String msg, int errorCode) {
                showMessage(msg);
            }

            @Override
            public void onSuccess(String result) {
                try {
                    parseSampleResponse(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                showMessage("");
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // 初始化
    ///////////////////////////////////////////////////////////////////////////
    private void initProgressDialog() {
        // Not cancelable, so it stays up until a callback or onDestroy dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    private Boolean matchesCommunity(Data shData) {
        // A null community id is compared as "", so with an empty filter, samples without a
        // community match too.
        String dataCommunityId = shData.getCommunityId() == null ? "" : shData.getCommunityId();
        if (dataCommunityId.equals(communityId)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onItemClick2(Data shData) {
        int nw = NetworkUtils.getNetworkType(context);
        // A network type of -1 is treated as offline; otherwise the upload service starts and the
        // dialog stays up until the receiver or a handler message closes it.
        if (nw != -1) {
            UploadOneDataService.startUpload(getActivity(), shData.getSid());
            progressDialog.show();
        } else {
            showMessage("当前没有网络");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentSampStatusBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver registered in initViews and dismisses the dialog so it does not
        // outlive the fragment.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(uploadReceiver);
        }

        // 释放资源
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // Indexes at or past the data size belong to the footer view added in initViews, which has
        // no sample behind it.
        if (index >= dataList.size()) {
            return;
        }

        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(R.id.swipe);
        if (swipeLayout != null) {
            // A tap on a row that is swiped open or mid-swipe only closes it, instead of opening
            // the details.
            if (adapter.isOpen(index)
                    || swipeLayout.getOpenStatus() == SwipeLayout.Status.Open
                    || swipeLayout.getOpenStatus() == SwipeLayout.Status.Middle) {
                swipeLayout.close();
                return;
            }
        }

        Data data = dataList.get(index);
        // Rows on the cancelled-samples tab have no detail screen.
        if (position == 4) {
            return;
        }

        Intent intent = new Intent(getActivity(), SampleDetailInfoActivity.class);
        intent.putExtra("sid", data.getSid());

        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Tabs 0 and 1 refresh from the server, and the handler stops the spinner later, including
        // in the offline case. Other tabs only reload local data and stop the spinner at once.
        if (position == 0 || position == 1) {
            int nw = NetworkUtils.getNetworkType(context);
            if (nw == -1) {
                showMessage(getString(R.string.not_network));
                return;
            }

            // 刷新时获取完成样本
            fetchCompleteSamples();

        } else {
            refreshOnUiThread();
            binding.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initFields must run first, because initViews needs the context and database config it
        // sets.
        initFields();
        initViews();
    }

    public void refreshOnUiThread() {
        // Skipped when the fragment is detached, since requireActivity would throw; otherwise it
        // posts refreshList to the UI thread so background callbacks can use it.
        if (isAdded()) {
            SampleStatusFragment fragment = this;
            requireActivity().runOnUiThread(() -> fragment.refreshList());
        }
    }

    public void initFields() {
        context = getActivity();
        daoConfig = DbConfigs.capiConfig();

        initProgressDialog();
    }

    public void initViews() {
        position = getArguments().getInt("position", 0);
        communityId = getArguments().getString("communityId", "");

        dataManager = new SampleDataDao(daoConfig, context);
        extensionManager = new DataExtensionDao(daoConfig, context);

        View footview = LayoutInflater.from(getActivity()).inflate(R.layout.footview_pulltorefresh, null);

        // The footer is added before setAdapter, which older ListView versions require.
        binding.listView.addFooterView(footview);
        binding.listView.setFooterDividersEnabled(false);

        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setColorSchemeResources(
                android.R.color.holo_green_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_dark,
                android.R.color.holo_red_light
        );

        // The adapter shares dataList, so refreshList's changes show once it is notified, and it
        // gets this fragment as its action listener.
        adapter = new SampleInfoAdapter(dataList, context, this);
        binding.listView.setAdapter(adapter);
        binding.listView.setOnItemClickListener(this);

        // Only the first tab fetches on open, and only when online; the local list shows at once
        // and reloads when the fetch ends.
        if (NetworkUtils.getNetworkType(context) != -1) {
            if (position == 0) {
                fetchCompleteSamples();
            }
        }

        refreshOnUiThread();
        initUploadReceiver();
    }
}
