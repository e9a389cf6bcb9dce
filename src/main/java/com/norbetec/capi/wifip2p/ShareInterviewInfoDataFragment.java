/*
 * Transfers interview Data records between two devices over a Wi-Fi P2P link using one plain TCP
 * socket on port 8988. In sender mode the list passed to newInstance is shown. When connection
 * info arrives, the selected records, plus two DataExtension rows of their parent, are serialized
 * with Gson into an OfflineSendMsgBean and written to the group owner address. In receiver mode a
 * worker thread accepts one connection, stores the payload in a timestamped file and parses it.
 * Both worker threads report to messageHandler on the main thread, which updates the list and
 * calls back into the host activity's ShareListener.
 */
package com.norbetec.capi.wifip2p;

import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.norbetec.capi.R;
import com.norbetec.capi.bean.Data;
import com.norbetec.capi.bean.DataExtension;
import com.norbetec.capi.bean.enumm.EmDataExt;
import com.norbetec.capi.bean.enumm.EmUploadStatus;
import com.norbetec.capi.bean.model.OfflineSendMsgBean;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import app.dao.DataExtensionDao;
import app.share.ShareInfoAdapter;
import app.share.ShareListener;
import util.DbConfigProvider;
import app.util.FilePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ShareInterviewInfoDataFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ShareInterviewInfoDataFragment extends Fragment implements WifiP2pManager.ConnectionInfoListener {

    private TextView dataView;

    /**
     * 服务端socket
     */
    private ServerSocket serverSocket;

    /**
     * 所有传输数据
     */
    private ArrayList dataList;

    /**
     * Bundle key under which newInstance stores the records to send and onCreateView reads them
     * back.
     */
    public static String DATAS_KEY = "pDatas";

    public ShareInterviewInfoDataFragment() {

    }

    /**
     * The flag value true creates a sender and false a receiver; the list is stored only when
     * non-null.
     */
    public static ShareInterviewInfoDataFragment newInstance(boolean flag, ArrayList pDatas) {
        ShareInterviewInfoDataFragment fragment = new ShareInterviewInfoDataFragment();
        Bundle args = new Bundle();
        args.putBoolean("flag", flag);
        if (pDatas != null)
            args.putParcelableArrayList(DATAS_KEY, pDatas);

        fragment.setArguments(args);
        return fragment;
    }

    private ListView listView;

    private ShareInfoAdapter dataAdapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private View rootView;

    private TextView acceptDataView;

    private boolean isSender;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_interviewinfodata, null);
        acceptDataView = (TextView) rootView.findViewById(R.id.tv_acceptdata);
        listView = (ListView) rootView.findViewById(R.id.list_interviews);
        dataView = (TextView) rootView.findViewById(R.id.tv_data);
        Bundle bundle = getArguments();
        // Needs the bundle from newInstance; without arguments, getArguments returns null here.
        isSender = bundle.getBoolean("flag");
        if (isSender) {
            dataList = bundle.getParcelableArrayList(DATAS_KEY);
            rootView.findViewById(R.id.status_bar).setVisibility(View.GONE);
            dataView.setText(getResources().getString(R.string.can_send_data));
        } else {
            dataView.setText(getResources().getString(R.string.receive_datas));
        }
        // When no list came with the arguments, an empty list is created, so the adapter and
        // messageHandler always have a non-null dataList.
        if (dataList != null)
            dataAdapter = new ShareInfoAdapter(getActivity(), dataList, isSender);
        else {
            dataList = new ArrayList();
            dataAdapter = new ShareInfoAdapter(getActivity(), dataList, isSender);
        }
        listView.setAdapter(dataAdapter);
        return rootView;
    }


    /**
     * Keeps the connection info for sendData. A receiver starts its server once, because receiving
     * stays true after startReceiving; a sender records that it sent and sends the current
     * selection.
     */
    @Override
    public void onConnectionInfoAvailable(WifiP2pInfo info) {
        p2pInfo = info;
        if (!isSender) {
            if (!receiving) {
                startReceiving();
                rootView.findViewById(R.id.status_bar).setVisibility(View.VISIBLE);
            }
        } else {
            dataSent = true;
            sendSelectedData();
        }
    }

    /**
     * Closing the socket makes a pending accept in receiveData throw, which that method reports as
     * a SOCKET_IO_EXCEPTION message.
     */
    public void closeServer() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on a worker thread and handles exactly one incoming connection per call. It posts the
     * raw text (what 6) before parsing, so the host receives the content even when the JSON is
     * invalid and an error (what 3) follows.
     */
    private void receiveData() {
        Socket client;
        try {
            // The socket is closed at the end of both the success and failure paths, so the next
            // startReceiving can bind port 8988 again.
            serverSocket = new ServerSocket(8988);
            client = serverSocket.accept();

            File f = new File(FilePaths.externalDataDir(getActivity()) + "/wifip2pshared-" + System.currentTimeMillis()
                    + ".txt");
            File dirs = new File(f.getParent());
            if (!dirs.exists())
                dirs.mkdirs();
            f.createNewFile();
            // Reads until the sender closes its socket, since copyStream stops only at end of
            // stream.
            copyStream(client.getInputStream(), new FileOutputStream(f));
            byte[] b = readFileBytes(f.getAbsolutePath());
            String s = new String(b, "UTF-8");
            Message msg = Message.obtain();
            msg.what = 6;
            msg.obj = s;
            messageHandler.sendMessage(msg);
            //解析
            OfflineSendMsgBean msgBean = new Gson().fromJson(s, OfflineSendMsgBean.class);
            Message msg2 = Message.obtain();
            msg2.what = 4;
            msg2.obj = msgBean;
            messageHandler.sendMessage(msg2);
            serverSocket.close();
        } catch (IOException | JsonParseException e) {
            closeServer();
            Message msg = Message.obtain();
            msg.what = 3;
            msg.obj = e.toString();
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, then closes the output and then the input;
     * on an IOException it returns false without closing either stream.
     */
    public boolean copyStream(InputStream inputStream, OutputStream outputStream) {
        byte[] buffer = new byte[1024];

        int num = -1;
        try {
            while ((num = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, num);
            }
            outputStream.close();
            inputStream.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private String userGuid;

    /**
     * When a non-empty guid is set, sendData rewrites every selected record's user guid, vice
     * email, server status 10 and upload status before serializing.
     */
    public void setUserGuid2(String userGuid) {
        this.userGuid = userGuid;
    }

    /**
     * Runs on a worker thread. The selected records are modified in place, so the objects shown in
     * the list carry the new user fields too.
     */
    private void sendData() {
        Gson gson = new Gson();
        List list = null;
        list = dataAdapter.getSelectedItems();
        String data = null;
        if (!TextUtils.isEmpty(userGuid)) {
            for (int i = 0; i < list.size(); i++) {
                ((Data) list.get(i)).setUserGuid(userGuid);
                ((Data) list.get(i)).setUserEmailVice(userGuid);
                ((Data) list.get(i)).setServerStatus(10);
                ((Data) list.get(i)).setUploadStatus(EmUploadStatus.UploadSuccess.value);

            }
        }
        if (list != null && list.size() > 0) {
            DbManager.DaoConfig daoConfig = DbConfigProvider.capiConfig();
            DataExtensionDao dataExtensionDao = new DataExtensionDao(daoConfig, getActivity());
            // Only the first selected record's parent sid is used to look up the out-parameter and
            // first Parameter extensions sent as the parent list.
            String parentSid = ((Data) list.get(0)).getPSid();
            DataExtension outComeDe = dataExtensionDao.findOutParameter(parentSid);
            DataExtension parameterDe = dataExtensionDao.findFirstByType(EmDataExt.Parameter.value, parentSid);
            List<DataExtension> pParent = new ArrayList<>();
            pParent.add(outComeDe);
            pParent.add(parameterDe);
            OfflineSendMsgBean msgBean = new OfflineSendMsgBean();
            msgBean.setChildrenList(list);
            msgBean.setParentExtensionList(pParent);
            data = gson.toJson(msgBean);
        }
        Socket socket = new Socket();
        try {
            socket.bind(null);
            // Binds to any local address, then connects to the group owner on the receiver's port
            // 8988, waiting up to 10000 ms.
            socket.connect((new InetSocketAddress(p2pInfo.groupOwnerAddress.getHostAddress(), 8988)), 10000);
            OutputStream stream = socket.getOutputStream();
            // The finally block closes the socket, which ends the stream and lets the receiver's
            // copy loop finish.
            stream.write(data.getBytes());
            Message msg = Message.obtain();
            // Carries the sent list so the handler can remove exactly those records from dataList.
            msg.obj = list;
            msg.what = 1;
            messageHandler.sendMessage(msg);
        } catch (IOException e) {
            // No text is attached, so the handler's message string is null and no toast is shown,
            // only the host refresh.
            messageHandler.sendEmptyMessage(3);
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Allocates an array of the file's length and fills it with one read; errors are only logged,
     * so the caller always gets an array of that length.
     */
    public byte[] readFileBytes(String filePath) {
        File file = new File(filePath);
        byte[] c = new byte[(int) file.length()];
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            in.read(c);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return c;

    }

    private boolean receiving;

    /**
     * Starts a new worker thread on every call; the handler calls this again after each received
     * payload so the next transfer can be accepted.
     */
    public void startReceiving() {
        receiving = true;
        new Thread(this::receiveData).start();
    }

    public boolean isDataSent() {
        return dataSent;
    }

    /**
     * 是否发送过数据
     */
    private boolean dataSent;

    /**
     * An empty or null selection posts DATAS_SEND_FAIL instead of opening a socket; otherwise the
     * host is told sending has started before the worker thread runs.
     */
    public void sendSelectedData() {
        List selectedItems = dataAdapter.getSelectedItems();
        if (selectedItems != null && selectedItems.size() != 0) {
            ((ShareListener) getActivity()).onEdit(getResources().getString(R.string.sending_data));
            new Thread(this::sendData).start();
        } else {
            messageHandler.sendEmptyMessage(2);
        }
    }

    public void setDataSent(boolean sent) {
        dataSent = sent;
    }

    /**
     * Message codes for messageHandler; receiveData and sendData also post the literal values 6,
     * 4, 3 and 1, which equal these constants.
     */
    public static final int DATAS_SEND_SUCCESS = 1;//数据发送成功

    public static final int DATAS_SEND_FAIL = 2;//没有选中要发送的数据

    public static final int DATAS_SEND_FAIL2 = 5;//未连接

    public static final int SOCKET_IO_EXCEPTION = 3;//连接异常

    public static final int DATAS_RECEIVE_SUCCESS = 4;//数据接收成功

    public static final int APPTOAST = 6;//接收到的原始内容

    /**
     * Set in onConnectionInfoAvailable; sendData reads its group owner address, so sending must
     * follow that callback.
     */
    private WifiP2pInfo p2pInfo;

    /**
     * Bound to the main looper so worker threads can update views and show toasts; messages
     * arriving after the fragment has detached are dropped by the getActivity check.
     */
    private final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case DATAS_SEND_SUCCESS:
                    ((ShareListener) getActivity()).onRefresh();

                    ArrayList data = (ArrayList) msg.obj;
                    ((ShareListener) getActivity()).onSelected(data);
                    // Removes the sent records from the displayed list using Data equality, then
                    // clears the selection and redraws.
                    dataList.removeAll(data);
                    // 清空选择
                    dataAdapter.clearSelection();
                    // 提示刷新
                    dataAdapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.transfer_success),
                            Toast.LENGTH_LONG).show();
                    break;
                case DATAS_SEND_FAIL:
                    ((ShareListener) getActivity()).onRefresh();
                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.check_it_send_it),
                            Toast.LENGTH_LONG).show();
                    break;
                case DATAS_SEND_FAIL2:
                    Toast.makeText(getActivity(),
                            getResources().getString(R.string.no_link),
                            Toast.LENGTH_SHORT).show();
                    break;
                case SOCKET_IO_EXCEPTION:
                    //socket收发失败
                    ((ShareListener) getActivity()).onRefresh();
                    String m = (String) msg.obj;
                    // Messages containing "Socket closed", as produced when closeServer interrupts
                    // accept, are not shown as toasts.
                    if (!TextUtils.isEmpty(m) && !m.contains("Socket closed"))
                        Toast.makeText(getActivity(), m, Toast.LENGTH_SHORT).show();
                    break;
                case DATAS_RECEIVE_SUCCESS:
                    OfflineSendMsgBean msgBean = (OfflineSendMsgBean) msg.obj;
                    List<Data> dataLists = msgBean != null ? msgBean.getChildrenList() : null;
                    // A payload without records still restarts listening, so the receiver stays
                    // ready.
                    if (dataLists == null) {
                        startReceiving();
                        break;
                    }
                    // Merges by sid: if the list holds sids A and B and the payload brings B and
                    // C, only C is appended.
                    List sids = new ArrayList();
                    for (Data d : (ArrayList<Data>) dataList) {
                        sids.add(d.getSid());
                    }
                    for (Data d : dataLists) {
                        if (!sids.contains(d.getSid())) {
                            dataList.add(d);
                        }
                    }
                    dataAdapter.notifyDataSetChanged();
                    startReceiving();
                    break;
                case APPTOAST:
                    // Passes the raw received JSON text to the host's onShare.
                    String s = (String) msg.obj;
                    ((ShareListener) getActivity()).onShare(s);
                    break;
            }
        }
    };
}
