/*
 * Carries IM event callbacks across a Binder boundary. The receiving side subclasses Stub, whose
 * onTransact unpacks each incoming Parcel and calls the matching callback. A caller holding only
 * an IBinder gets a Proxy from asInterface, which packs the same arguments and sends them with
 * transact. Both halves must agree on the DESCRIPTOR token, on each method's transaction code, and
 * on the order and encoding of every field, because the Stub reads exactly what the Proxy writes.
 * Every call is synchronous: the Proxy waits for the Stub to finish and then reports any exception
 * the Stub wrote back.
 */
package com.talreren.im;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.talreren.im.api.entity.ZAIMMessage;
import com.talreren.im.api.entity.ZAIMResult;

/**
 * Callback contract for IM events; each method declares RemoteException because, when called
 * through a Proxy, it is a cross-process call.
 */
public interface ZAIMListener extends IInterface {

    void onConnectIMServer(int connectIMServerTimes, final ZAIMResult zaimResult) throws RemoteException;

    void onLogin(final boolean isSuccess, final ZAIMResult zaimResult) throws RemoteException;

    void onBeKickedAway(final ZAIMResult zaimResult) throws RemoteException;

    void onSendChat(final boolean isSuccess, final ZAIMResult zaimResult) throws RemoteException;

    void onSendInstruction(final boolean isSuccess, final ZAIMResult zaimResult) throws RemoteException;

    void onReceiveChatMessage(final ZAIMMessage zaimMessage) throws RemoteException;

    void onReceiveNotification(final ZAIMMessage zaimMessage) throws RemoteException;

    /**
     * Receiving side: subclass this and implement the callbacks. Incoming transactions reach
     * onTransact, which decodes the arguments and dispatches to the callback; calls from another
     * process run on a Binder thread.
     */
    abstract class Stub extends Binder implements ZAIMListener {

        /**
         * Interface token that every Proxy call writes first and that enforceInterface checks.
         * queryLocalInterface also matches on it, so both sides must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.talreren.im.ZAIMListener";

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, so onConnectIMServer is +0 and
         * onReceiveNotification is +6. Proxy and Stub must map each method to the same number, or
         * a call lands on the wrong method.
         */
        static final int TRANSACTION_onConnectIMServer = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onLogin = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onBeKickedAway = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onSendChat = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onSendInstruction = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onReceiveChatMessage = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_onReceiveNotification = (IBinder.FIRST_CALL_TRANSACTION + 6);

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface return it, so
         * asInterface in the same process skips the Proxy and calls it directly.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local object itself when the binder lives in this
         * process. Otherwise it wraps the binder in a new Proxy that marshals each call.
         */
        public static com.talreren.im.ZAIMListener asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof com.talreren.im.ZAIMListener))) {
                return ((com.talreren.im.ZAIMListener) iin);
            }
            return new com.talreren.im.ZAIMListener.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the token, reads the arguments in the order the Proxy wrote them and
         * invokes the callback. It then writes an empty-exception header so the Proxy's
         * readException returns normally; returning true marks the code as handled.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the framework's descriptor query without any token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onConnectIMServer: {
                    // Throws SecurityException when the first field is not DESCRIPTOR, so a Parcel
                    // built for another interface is rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    final ZAIMResult _arg1;
                    // A nullable Parcelable is preceded by an int flag. A nonzero flag means the
                    // object follows and is rebuilt with CREATOR; zero means null, and nothing
                    // more is read for that argument.
                    if ((0 != data.readInt())) {
                        _arg1 = ZAIMResult.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onConnectIMServer(_arg0, _arg1);
                    // Writes the header that the Proxy's readException consumes; the callbacks
                    // return void, so nothing follows it.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // Booleans travel as ints, and any nonzero value reads as true, matching the 1
                    // or 0 the Proxy writes.
                    _arg0 = (0 != data.readInt());
                    final ZAIMResult _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = ZAIMResult.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onLogin(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onBeKickedAway: {
                    data.enforceInterface(DESCRIPTOR);
                    final ZAIMResult _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = ZAIMResult.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onBeKickedAway(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSendChat: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    final ZAIMResult _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = ZAIMResult.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onSendChat(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onSendInstruction: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    _arg0 = (0 != data.readInt());
                    final ZAIMResult _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = ZAIMResult.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onSendInstruction(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReceiveChatMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    final ZAIMMessage _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = ZAIMMessage.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onReceiveChatMessage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onReceiveNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    final ZAIMMessage _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = ZAIMMessage.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onReceiveNotification(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than the descriptor query and the seven above fall through to Binder's
            // own handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Sending side: holds the remote IBinder and turns each callback into one synchronous
         * transaction.
         */
        private static class Proxy implements com.talreren.im.ZAIMListener {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the wrapped remote binder rather than this object, so the Proxy can be
                // handed on or compared by its binder.
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onConnectIMServer(int connectIMServerTimes, final ZAIMResult zaimResult) throws RemoteException {
                // Both Parcels come from the shared pool and are returned in the finally block,
                // even when transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The write order is the token, then the arguments in declaration order. For
                    // example, onConnectIMServer(3, null) writes the token, then 3, then the flag
                    // 0, and the Stub reads back the same three values.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(connectIMServerTimes);
                    if (zaimResult != null) {
                        _data.writeInt(1);
                        zaimResult.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make this a two-way call: this thread blocks until the Stub's
                    // onTransact returns and fills the reply. A dead remote process surfaces here
                    // as a RemoteException.
                    mRemote.transact(Stub.TRANSACTION_onConnectIMServer, _data, _reply, 0);
                    // Rethrows any exception the Stub recorded in the reply; after
                    // writeNoException it returns quietly.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onLogin(boolean isSuccess, final ZAIMResult zaimResult) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Encodes true as 1 and false as 0, which the Stub turns back into a boolean
                    // with a nonzero test.
                    _data.writeInt(((isSuccess) ? (1) : (0)));
                    if (zaimResult != null) {
                        _data.writeInt(1);
                        zaimResult.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onLogin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onBeKickedAway(final ZAIMResult zaimResult) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (zaimResult != null) {
                        _data.writeInt(1);
                        zaimResult.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onBeKickedAway, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSendChat(boolean isSuccess, final ZAIMResult zaimResult) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((isSuccess) ? (1) : (0)));
                    if (zaimResult != null) {
                        _data.writeInt(1);
                        zaimResult.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onSendChat, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onSendInstruction(boolean isSuccess, final ZAIMResult zaimResult) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(((isSuccess) ? (1) : (0)));
                    if (zaimResult != null) {
                        _data.writeInt(1);
                        zaimResult.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onSendInstruction, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReceiveChatMessage(final ZAIMMessage zaimMessage) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Messages use the same flag-then-object scheme, with ZAIMMessage writing its
                    // own fields.
                    if (zaimMessage != null) {
                        _data.writeInt(1);
                        zaimMessage.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onReceiveChatMessage, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReceiveNotification(final ZAIMMessage zaimMessage) throws RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (zaimMessage != null) {
                        _data.writeInt(1);
                        zaimMessage.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(Stub.TRANSACTION_onReceiveNotification, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
