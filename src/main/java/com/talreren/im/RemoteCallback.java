/*
 * Defines a Binder callback interface with a hand-written Stub and Proxy in the AIDL style. The
 * Proxy turns each of the nine methods into a transaction whose code is FIRST_CALL_TRANSACTION
 * plus the method's index. It writes the interface token, an optional int flag and then the
 * payload. The Stub checks the token and reads the same fields in the same order before calling
 * its own implementation. Both sides parcel through the read and write helpers of
 * RemoteImService.Stub, so changing one method's fields means changing both the Proxy and the Stub
 * case for that index.
 */
package com.talreren.im;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.talreren.im.api.model.ConnectState;
import com.talreren.im.api.model.ImPacket;
import com.talreren.im.api.model.LogRecord;
import com.talreren.im.api.model.ResultPacket;

import static com.talreren.im.RemoteImService.Stub.read;
import static com.talreren.im.RemoteImService.Stub.write;

/**
 * Binder callback through which the IM service reports to the app (same calls as MessageListener).
 */
public interface RemoteCallback extends IInterface {

    void onConnectResult(int type, ResultPacket packet) throws RemoteException;

    void onLoginResult(boolean success, ResultPacket packet) throws RemoteException;

    void onBeClickedAway(ResultPacket packet) throws RemoteException;

    void onSendChatResult(boolean success, ResultPacket packet) throws RemoteException;

    void onSendCommandResult(boolean success, ResultPacket packet) throws RemoteException;

    void onChatReceived(ImPacket packet) throws RemoteException;

    void onNoticeReceived(ImPacket packet) throws RemoteException;

    void onStateChange(ConnectState connectState, String reason) throws RemoteException;

    void onLog(LogRecord record) throws RemoteException;

    abstract class Stub extends Binder implements RemoteCallback {
        /**
         * The Proxy writes the descriptor as the interface token and enforceInterface checks it,
         * so both processes must use the same string.
         */
        private static final String DESCRIPTOR = "com.talreren.im.RemoteCallback";

        public Stub() {
            // Registering this object under the descriptor lets asInterface find it with
            // queryLocalInterface in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static RemoteCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In-process callers get the Stub directly and skip parceling; only a binder from
            // another process is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RemoteCallback) {
                return (RemoteCallback) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                // Answering INTERFACE_TRANSACTION with the descriptor lets a client ask which
                // interface the binder implements.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Only codes for indices 0 through 8 are handled here, which is why the switch default
            // can stand for index 8, onLog.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 8) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // The index is the code minus FIRST_CALL_TRANSACTION, so FIRST_CALL_TRANSACTION + 3
            // reaches onSendChatResult.
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0: onConnectResult(data.readInt(), read(data, ResultPacket.CREATOR)); break;
                // Booleans travel as ints, and any nonzero value is read as true.
                case 1: onLoginResult(data.readInt() != 0, read(data, ResultPacket.CREATOR)); break;
                case 2: onBeClickedAway(read(data, ResultPacket.CREATOR)); break;
                case 3: onSendChatResult(data.readInt() != 0, read(data, ResultPacket.CREATOR)); break;
                case 4: onSendCommandResult(data.readInt() != 0, read(data, ResultPacket.CREATOR)); break;
                case 5: onChatReceived(read(data, ImPacket.CREATOR)); break;
                case 6: onNoticeReceived(read(data, ImPacket.CREATOR)); break;
                case 7: onStateChange(read(data, ConnectState.CREATOR), data.readString()); break;
                default: onLog(read(data, LogRecord.CREATOR)); break;
            }
            // This empty exception header is what reply.readException in the Proxy expects on
            // success.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements RemoteCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // The Proxy's binder is the remote one it wraps, not itself.
                return mRemote;
            }

            private Parcel data() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Flags 0 makes a two-way call, so transact waits for the other side to finish the
             * method.
             */
            private void call(int index, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(FIRST_CALL_TRANSACTION + index, data, reply, 0);
                    // readException rethrows an exception the other process wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels are recycled here, so a caller must not use data after passing
                    // it in.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * A null flag writes no int, matching the Stub cases that read only the parcelable.
             */
            private void callWith(int index, Integer flag, android.os.Parcelable value) throws RemoteException {
                Parcel data = data();
                if (flag != null) data.writeInt(flag);
                write(data, value);
                call(index, data);
            }

            @Override
            public void onConnectResult(int type, ResultPacket packet) throws RemoteException {
                // The int type is boxed into the flag and written before the packet, as case 0
                // reads it.
                callWith(0, type, packet);
            }

            @Override
            public void onLoginResult(boolean success, ResultPacket packet) throws RemoteException {
                callWith(1, success ? 1 : 0, packet);
            }

            @Override
            public void onBeClickedAway(ResultPacket packet) throws RemoteException {
                callWith(2, null, packet);
            }

            @Override
            public void onSendChatResult(boolean success, ResultPacket packet) throws RemoteException {
                callWith(3, success ? 1 : 0, packet);
            }

            @Override
            public void onSendCommandResult(boolean success, ResultPacket packet) throws RemoteException {
                callWith(4, success ? 1 : 0, packet);
            }

            @Override
            public void onChatReceived(ImPacket packet) throws RemoteException {
                callWith(5, null, packet);
            }

            @Override
            public void onNoticeReceived(ImPacket packet) throws RemoteException {
                callWith(6, null, packet);
            }

            @Override
            public void onStateChange(ConnectState connectState, String reason) throws RemoteException {
                Parcel data = data();
                // The state is written before the reason because case 7 of the Stub reads them in
                // that order.
                write(data, connectState);
                data.writeString(reason);
                call(7, data);
            }

            @Override
            public void onLog(LogRecord record) throws RemoteException {
                callWith(8, null, record);
            }
        }
    }
}
