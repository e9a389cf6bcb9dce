/*
 * Holds one TCP chat connection to the chat server through Netty, as a process-wide singleton.
 * restart() queues connect() on a single-thread executor. connect() reads host and port from
 * preferences, builds a channel whose pipeline PipelineInitializer creates, and blocks until the
 * attempt finishes. On success, onConnected gives the new ChatNettyHandler the connection details,
 * context and DAOs, then sends a join frame. Failures and network-available broadcasts queue
 * reconnect(), which waits 3 seconds, calls close2() and restarts. setContext must be called
 * before restart, because connect uses the context.
 */
package com.norbetec.capi.activity.chat.netty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.chat.ChatNettyHandler;

import app.dao.ChatMessageDao;
import app.dao.UserExtensionDao;
import prefs.AppPrefs;
import util.DbConfigProvider;

public class NettyClient {
    /**
     * Assigned when the class loads and never cleared in this class, so the null checks in
     * getInstance find it already set.
     */
    private static NettyClient instance = new NettyClient();

    private EventLoopGroup eventLoopGroup;
    private String address;
    private int port;
    private int timeout;
    private Context context;
    private ChatMessageDao chatMessage;
    private UserExtensionDao chatParam;

    /**
     * Replaced by PipelineInitializer for every new channel; null until the first channel is
     * initialised.
     */
    ChatNettyHandler messageHandler;
    private ChannelFuture connectFuture;
    /**
     * One worker thread runs connect and reconnect in queue order, so the blocking sync() and the
     * retry sleeps never overlap or block the caller.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Written from the executor thread, the Netty listener and the handler's callback; connect()
     * proceeds only while it is false.
     */
    private boolean connected = false;


    private NetworkReceiver networkReceiver;

    /**
     * Queues a reconnect only when the active network is Wi-Fi or mobile; any other type, or no
     * network, is ignored.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo actually = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            if (actually != null && (actually.getType() == ConnectivityManager.TYPE_WIFI || actually.getType() == ConnectivityManager.TYPE_MOBILE)) {
                // 有网络
                scheduleReconnect();
            }

        }
    }

    public static NettyClient getInstance() {
        if (null == instance) {
            synchronized (NettyClient.class) {
                if (null == instance) {
                    instance = new NettyClient();
                }
            }
        }
        return instance;
    }

    /**
     * Reduced by one on each reconnect pass; at Integer.MAX_VALUE retries practically never run
     * out.
     */
    private int maxRetries = Integer.MAX_VALUE; // 最大重试次数
    private long retryDelay = 3000; // 重试延迟时间，单位为毫秒

    /**
     * Passed to the handler in onConnected, so the handler can report later results and keep
     * connected current.
     */
    private void updateConnectState(ChannelFuture f) {
        if (f.isSuccess()) {
            connected = true;
        } else {
            connected = false;
        }
    }

    /**
     * Runs as the connect future's listener on the Netty event loop; a failure only clears the
     * flag, and the retry is queued by connect's catch.
     */
    private void onConnected(ChannelFuture f) {
        if (f.isSuccess()) {
            connected = true;
            messageHandler.setConnectionInfo(port, timeout, address, this::updateConnectState);
            messageHandler.setAppContext(context);
            messageHandler.initRepositories(chatMessage, chatParam);
            // The join frame tells the server this user and group: group id, project id, user guid.
            messageHandler.sendTypeOneMessage(AppPrefs.getGroupId(context), AppPrefs.getProjectId(context), AppPrefs.getUserGuid(context), f2 -> { });
        } else {
            connected = false;
        }

    }

    private void connect() {
        if (!connected) {
            //监听网络
            eventLoopGroup = new NioEventLoopGroup();
            networkReceiver = new NetworkReceiver();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            LocalBroadcastManager.getInstance(context).registerReceiver(networkReceiver, filter);

            Bootstrap bootstrap = new Bootstrap();
            bootstrap.group(eventLoopGroup)
                    .channel(NioSocketChannel.class)
                    .option(ChannelOption.TCP_NODELAY, true)
                    .handler(new PipelineInitializer(this));
            try {
                // sync() blocks the executor thread until the attempt completes. A failure ends up
                // in the catch, leaves connected false and schedules the next attempt.
                address = AppPrefs.openPrefs(context, "path").getString("chatHost", "10.197.15.93");
                port = AppPrefs.openPrefs(context, "path").getInt("chatPort", 61677);
                connectFuture = bootstrap.connect(address, port)
                        .addListener(f -> onConnected((ChannelFuture) f))
                        .sync();
            } catch (Exception e) {
                e.toString();
                // A failed attempt queues another reconnect, so attempts repeat every retryDelay
                // until one succeeds or maxRetries reaches zero.
                scheduleReconnect();
            }
        }
    }


    private void reconnect() {
        // Each pass uses one retry, sleeps retryDelay on the executor thread, then tears down and
        // queues a fresh connect; otherwise it only calls close2.
        if (maxRetries > 0 && !connected) {
            maxRetries--;
            try {
                Thread.sleep(retryDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            close2();
            restart();
        } else {
            close2();
        }
    }

    /**
     * 重连
     *
     * @return 当前实例
     */
    public synchronized NettyClient restart() {
        close2();
        executor.execute(this::connect);
        return this;
    }

    /**
     * Each resource is null-checked, so this can run before the first connect; it always leaves
     * connected false.
     */
    public void close2() {
        if (connectFuture != null) {
            connectFuture.channel().close();
        }
        if (eventLoopGroup != null) {
            eventLoopGroup.shutdownGracefully();
        }
        connected = false;

        if (networkReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(networkReceiver);
        }
    }

    /**
     * The context and the DAOs of the signed-in user, handed to each new channel's handler.
     */
    public NettyClient setContext(Context context) {
        this.context = context;
        this.chatMessage = new ChatMessageDao(context);
        this.chatParam = new UserExtensionDao(DbConfigProvider.capiConfig(), context);
        return this;
    }

    public ChatNettyHandler getMessageHandler() {
        return messageHandler;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Queued on the same executor, so it runs only after any connect already in progress has
     * finished.
     */
    public void scheduleReconnect() {
        executor.execute(this::reconnect);
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
