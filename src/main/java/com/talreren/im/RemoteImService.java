/*
 * Defines the binder contract between the app and the IM service. A Proxy turns each call into a
 * parcel sent with transaction code FIRST_CALL_TRANSACTION plus an index from 0 to 9, and
 * Stub.onTransact reads the parcel back and calls the same method on the service's implementation.
 * The Proxy indexes and the onTransact switch cases must stay in step, and the arguments must be
 * read in the order they were written. Parcelable values travel behind a presence flag so that
 * null survives the trip. getStatus is the only call whose reply carries data; every other reply
 * holds only the exception header.
 */
package com.talreren.im;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.talreren.im.api.model.ClientInfo;
import com.talreren.im.api.model.ConnectState;
import com.talreren.im.api.model.ImPacket;
import com.talreren.im.api.model.ServerAddress;

/**
 * Binder interface of the IM service (ZAIMService), which may run in its own process: the app
 * hands it the client info and server address, starts and stops it, and sends packets through it.
 */
public interface RemoteImService extends IInterface {

    void setClientInfo(ClientInfo clientInfo) throws RemoteException;

    void setServerAddress(ServerAddress serverAddress) throws RemoteException;

    void start() throws RemoteException;

    void stop() throws RemoteException;

    void sendChat(ImPacket packet) throws RemoteException;

    void sendInstruction(ImPacket packet) throws RemoteException;

    void sendPacket(ImPacket packet, boolean keepCurrent) throws RemoteException;

    void checkConnection(String source) throws RemoteException;

    ConnectState getStatus() throws RemoteException;

    void registerCallback(RemoteCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements RemoteImService {
        /**
         * Interface token: Proxy.data() writes it at the front of every request and onTransact
         * checks it with enforceInterface, which throws SecurityException if the two strings
         * differ.
         */
        private static final String DESCRIPTOR = "com.talreren.im.RemoteImService";

        public Stub() {
            // Registering this Stub under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface hand same-process callers the object itself, with no parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder of this process gives the Stub itself; any other is wrapped in a Proxy.
         */
        public static RemoteImService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // queryLocalInterface gives a non-null result only when the binder belongs to this
            // process and was attached under the same descriptor.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof RemoteImService) {
                return (RemoteImService) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /** A parcelable travels behind a presence flag: 0 for null. */
        static void write(Parcel dest, Parcelable value) {
            dest.writeInt(value == null ? 0 : 1);
            if (value != null) value.writeToParcel(dest, 0);
        }

        /**
         * The reverse of write: a flag of 0 gives null, and any other value lets the creator parse
         * the object that follows. For example, setClientInfo(null) writes 0, so the service
         * receives setClientInfo(null).
         */
        static <T> T read(Parcel in, Parcelable.Creator<T> creator) {
            return in.readInt() != 0 ? creator.createFromParcel(in) : null;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the framework's request for the interface name without checking a token.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Only the ten codes FIRST_CALL_TRANSACTION+0 through +9 belong to this interface.
            // Every other code goes to Binder's default handling.
            if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 9) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // Example: Proxy.sendPacket transacts with FIRST_CALL_TRANSACTION+6, so the case here
            // is 6. It reads the packet and then the int flag, in the same order the Proxy wrote
            // them.
            switch (code - FIRST_CALL_TRANSACTION) {
                case 0: setClientInfo(read(data, ClientInfo.CREATOR)); break;
                case 1: setServerAddress(read(data, ServerAddress.CREATOR)); break;
                case 2: start(); break;
                case 3: stop(); break;
                case 4: sendChat(read(data, ImPacket.CREATOR)); break;
                case 5: sendInstruction(read(data, ImPacket.CREATOR)); break;
                case 6: sendPacket(read(data, ImPacket.CREATOR), data.readInt() != 0); break;
                case 7: checkConnection(data.readString()); break;
                case 8:
                    ConnectState state = getStatus();
                    reply.writeNoException();
                    write(reply, state);
                    return true;
                // Because of the range check at 84, default is reached only for index 9,
                // registerCallback.
                default: registerCallback(RemoteCallback.Stub.asInterface(data.readStrongBinder())); break;
            }
            // Void calls reply with only the header, which Proxy.call consumes through
            // readException.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements RemoteImService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private Parcel data() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /** Blocking call; returns the reply parcel positioned after the exception header. */
            private Parcel call(int index, Parcel data) throws RemoteException {
                // Ownership rule: call always recycles data in finally. On success it returns the
                // reply, which the caller must recycle. On failure it recycles the reply before
                // rethrowing. Flags 0 make the transaction synchronous, and readException rethrows
                // any exception the service wrote.
                Parcel reply = Parcel.obtain();
                try {
                    mRemote.transact(FIRST_CALL_TRANSACTION + index, data, reply, 0);
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            private void callVoid(int index, Parcel data) throws RemoteException {
                // The reply of a void call is recycled at once, since there is nothing in it to
                // read.
                call(index, data).recycle();
            }

            @Override
            public void setClientInfo(ClientInfo clientInfo) throws RemoteException {
                Parcel data = data();
                write(data, clientInfo);
                callVoid(0, data);
            }

            @Override
            public void setServerAddress(ServerAddress serverAddress) throws RemoteException {
                Parcel data = data();
                write(data, serverAddress);
                callVoid(1, data);
            }

            @Override
            public void start() throws RemoteException {
                callVoid(2, data());
            }

            @Override
            public void stop() throws RemoteException {
                callVoid(3, data());
            }

            @Override
            public void sendChat(ImPacket packet) throws RemoteException {
                Parcel data = data();
                write(data, packet);
                callVoid(4, data);
            }

            @Override
            public void sendInstruction(ImPacket packet) throws RemoteException {
                Parcel data = data();
                write(data, packet);
                callVoid(5, data);
            }

            @Override
            public void sendPacket(ImPacket packet, boolean keepCurrent) throws RemoteException {
                Parcel data = data();
                write(data, packet);
                // The boolean goes as the int 1 or 0 after the packet, matching data.readInt() !=
                // 0 in case 6.
                data.writeInt(keepCurrent ? 1 : 0);
                callVoid(6, data);
            }

            @Override
            public void checkConnection(String source) throws RemoteException {
                Parcel data = data();
                data.writeString(source);
                callVoid(7, data);
            }

            @Override
            public ConnectState getStatus() throws RemoteException {
                // The reply is recycled in finally, even if parsing the state throws.
                Parcel reply = call(8, data());
                try {
                    return read(reply, ConnectState.CREATOR);
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void registerCallback(RemoteCallback callback) throws RemoteException {
                Parcel data = data();
                // The callback crosses as a strong binder, and a null callback writes a null
                // binder. The service side rebuilds it with RemoteCallback.Stub.asInterface.
                data.writeStrongBinder(callback == null ? null : callback.asBinder());
                callVoid(9, data);
            }
        }
    }
}
