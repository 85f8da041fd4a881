/*
 * Hosts the IM connection inside an Android Service. onBind returns a RemoteImService.Stub whose
 * methods forward to an ImClient built lazily by client(). The client info and server address are
 * kept in fields, so a client rebuilt after stop() gets the same settings. Events from ImClient
 * reach the anonymous MessageListener, which relays each one to the single registered
 * RemoteCallback. Every binder method except stop and registerCallback goes through client(), so
 * any such call after stop() creates a new client.
 */
package com.talreren.im.api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.talreren.im.RemoteCallback;
import com.talreren.im.RemoteImService;
import com.talreren.im.api.listener.MessageListener;
import com.talreren.im.api.model.ClientInfo;
import com.talreren.im.api.model.ConnectState;
import com.talreren.im.api.model.ImPacket;
import com.talreren.im.api.model.LogRecord;
import com.talreren.im.api.model.ResultPacket;
import com.talreren.im.api.model.ServerAddress;
import com.talreren.im.connection.ImClient;

/**
 * The IM service that ImSdkClient binds: runs the socket client (ImClient) and reports its events
 * to the registered RemoteCallback. stop() releases the client; the next start() builds a new one.
 */
public class ZAIMService extends Service {
    /**
     * Null until the first client() call, and null again after releaseClient(). It is read and
     * written only inside the synchronized helpers.
     */
    private ImClient client;
    /**
     * Together with serverAddress, these are the last values received, so that client() can apply
     * them to a client it builds later.
     */
    private ClientInfo clientInfo;
    private ServerAddress serverAddress;
    /**
     * There is one slot: each registerCallback replaces the earlier callback. While it is null,
     * events are dropped.
     */
    private RemoteCallback callback;

    /**
     * Each method forwards one event unchanged when a callback is set. A RemoteException from the
     * cross-process call is swallowed, so the ImClient that raised the event never sees it.
     */
    private final MessageListener listener = new MessageListener() {
        @Override
        public void onLog(LogRecord logRecord) {
            try {
                if (callback != null) callback.onLog(logRecord);
            } catch (RemoteException ignored) {
            }
        }

        @Override
        public void onChatReceived(ImPacket imPacket) {
            try {
                if (callback != null) callback.onChatReceived(imPacket);
            } catch (RemoteException ignored) {
            }
        }

        @Override
        public void onConnectResult(int type, ResultPacket resultPacket) {
            try {
                if (callback != null) callback.onConnectResult(type, resultPacket);
            } catch (RemoteException ignored) {
            }
        }

        @Override
        public void onBeClickedAway(ResultPacket resultPacket) {
            try {
                if (callback != null) callback.onBeClickedAway(resultPacket);
            } catch (RemoteException ignored) {
            }
        }

        @Override
        public void onStateChange(ConnectState connectState, String reason) {
            try {
                if (callback != null) callback.onStateChange(connectState, reason);
            } catch (RemoteException ignored) {
            }
        }

        @Override
        public void onLoginResult(boolean isSuccess, ResultPacket resultPacket) {
            try {
                if (callback != null) callback.onLoginResult(isSuccess, resultPacket);
            } catch (RemoteException ignored) {
            }
        }

        @Override
        public void onNoticeReceived(ImPacket imPacket) {
            try {
                if (callback != null) callback.onNoticeReceived(imPacket);
            } catch (RemoteException ignored) {
            }
        }

        @Override
        public void onSendChatResult(boolean isSuccess, ResultPacket rtPacket) {
            try {
                if (callback != null) callback.onSendChatResult(isSuccess, rtPacket);
            } catch (RemoteException ignored) {
            }
        }

        @Override
        public void onSendCommandResult(boolean isSuccess, ResultPacket rtPacket) {
            try {
                if (callback != null) callback.onSendCommandResult(isSuccess, rtPacket);
            } catch (RemoteException ignored) {
            }
        }
    };

    /**
     * Calls from another process arrive on binder pool threads and may overlap. This is why
     * creating and releasing the client is serialized through the synchronized client() and
     * releaseClient().
     */
    private final RemoteImService.Stub binder = new RemoteImService.Stub() {
        @Override
        public void setClientInfo(ClientInfo info) {
            clientInfo = info;
            client().setUserInfo(info);
        }

        @Override
        public void setServerAddress(ServerAddress address) {
            serverAddress = address;
            client().setServerInfo(address);
        }

        @Override
        public void start() {
            // Builds a client with the stored settings if none exists, then connects it.
            client().connect();
        }

        @Override
        public void stop() {
            // Discards the client. The next setter, send, start, checkConnection or getStatus call
            // builds a new one.
            releaseClient();
        }

        @Override
        public void sendChat(ImPacket packet) {
            client().sendChatMessage(packet);
        }

        @Override
        public void sendInstruction(ImPacket packet) {
            client().sendCommandMessage(packet);
        }

        @Override
        public void sendPacket(ImPacket packet, boolean keepCurrent) {
            client().sendMessageAsync(packet, keepCurrent);
        }

        @Override
        public void checkConnection(String source) {
            client().checkConnection(source);
        }

        @Override
        public ConnectState getStatus() {
            // Called on a stopped service, this creates a new client (including its network watch)
            // just to report that client's state.
            return client().getCurrentState();
        }

        @Override
        public void registerCallback(RemoteCallback remoteCallback) {
            callback = remoteCallback;
        }
    };

    /**
     * Lazy construction: the listener and the stored settings are applied before startNetworkWatch
     * is called, and either setting may still be null if it was never set.
     */
    private synchronized ImClient client() {
        if (client == null) {
            client = new ImClient(this);
            client.setMessageListener(listener);
            client.setUserInfo(clientInfo);
            client.setServerInfo(serverAddress);
            client.startNetworkWatch();
        }
        return client;
    }

    private synchronized void releaseClient() {
        // Shares the instance lock with client(), so creating and releasing a client never
        // interleave.
        if (client != null) client.release();
        client = null;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Releases any live client before the service goes away.
        releaseClient();
        super.onDestroy();
    }
}
