/*
 * Defines the call-event callbacks one process sends another over Binder, plus the Stub and Proxy
 * that carry them. A holder of an IBinder gets an IVoIpCallback from Stub.asInterface: the local
 * object itself when the binder lives in this process, otherwise a Proxy that writes the interface
 * token and any string argument into a Parcel and sends a one-way transaction. On the receiving
 * side Stub.onTransact checks the token, reads the argument back and calls the matching method on
 * the subclass. Both sides use the same TRANSACTION_ constants, so a method's number is its
 * identity on the wire.
 */
package app.voip;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base callback methods interface
 */
@SuppressWarnings("unused")
public interface IVoIpCallback extends IInterface {

    void onRinging() throws RemoteException;
    void onConnected() throws RemoteException;
    void onMessage(String message) throws RemoteException;
    void onCallEnded() throws RemoteException;
    void onError(String error) throws RemoteException;
    void onDisconnected() throws RemoteException;
    void onStateChanged(String state) throws RemoteException;

    /**
     * Subclass this on the receiving side and implement the seven methods; attachInterface
     * registers the object so queryLocalInterface can find it in-process.
     */
    abstract class Stub extends Binder implements IVoIpCallback {
        /**
         * Interface token written by every Proxy call and checked by enforceInterface in
         * onTransact; it also answers INTERFACE_TRANSACTION.
         */
        private static final String DESCRIPTOR = "com.priravik.voiplib.IVoIpCallback";
        /**
         * Codes run from FIRST_CALL_TRANSACTION up to +6 with no gaps or repeats; renumbering one
         * changes which method a peer built with the old numbers reaches.
         */
        static final int TRANSACTION_onRinging = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onStateChanged = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onConnected = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onDisconnected = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_onCallEnded = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_onMessage = IBinder.FIRST_CALL_TRANSACTION + 6;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, so callers must handle a missing callback.
         */
        public static IVoIpCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A same-process binder yields the Stub itself, so calls skip parceling and run
            // directly on the caller's thread.
            if (((iin != null) && (iin instanceof IVoIpCallback))) {
                return ((IVoIpCallback) iin);
            }
            // Any other binder is wrapped, and every call then becomes a cross-process
            // transaction.
            return new Proxy(obj);
        }

        public static IVoIpCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // Answers the descriptor query without checking a token, since the caller is
                // asking which interface this is.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onRinging: {
                    // enforceInterface throws a SecurityException if the token in the parcel
                    // differs from DESCRIPTOR, so a transaction meant for another interface never
                    // reaches onRinging.
                    data.enforceInterface(descriptor);
                    this.onRinging();
                    // One-way calls carry no reply parcel, so these cases write nothing to reply.
                    return true;
                }
                case TRANSACTION_onStateChanged: {
                    data.enforceInterface(descriptor);
                    // The single string is read back in the order the Proxy wrote it; a null sent
                    // by the Proxy arrives as null.
                    this.onStateChanged(data.readString());
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(descriptor);
                    this.onError(data.readString());
                    return true;
                }
                case TRANSACTION_onConnected: {
                    data.enforceInterface(descriptor);
                    this.onConnected();
                    return true;
                }
                case TRANSACTION_onDisconnected: {
                    data.enforceInterface(descriptor);
                    this.onDisconnected();
                    return true;
                }
                case TRANSACTION_onCallEnded: {
                    data.enforceInterface(descriptor);
                    this.onCallEnded();
                    return true;
                }
                case TRANSACTION_onMessage: {
                    data.enforceInterface(descriptor);
                    this.onMessage(data.readString());
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @SuppressWarnings("UnusedParameters")
        private static class Proxy implements IVoIpCallback {
            /**
             * Fallback target used only when transact returns false and this field is non-null;
             * being static, it is shared by every Proxy.
             */
            public static IVoIpCallback sDefaultImpl;

            private IBinder mRemote;

            Proxy(IBinder remote) {
                // The remote binder every call is sent through; asBinder returns it so the
                // callback can be passed on or compared by binder.
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void onRinging() throws RemoteException {
                // Each call takes a pooled Parcel and returns it in finally, even if transact
                // throws.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // FLAG_ONEWAY with a null reply: transact returns without waiting for the
                    // receiver, and exceptions thrown there never come back to this caller.
                    boolean status = mRemote.transact(Stub.TRANSACTION_onRinging, data, null, FLAG_ONEWAY);
                    // transact returning false means the code was not handled; the call is then
                    // replayed on the default implementation, if one is set.
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().onRinging();
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onStateChanged(String state) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The interface token must be written before the argument, matching the read
                    // order in onTransact.
                    data.writeString(state);
                    boolean status = mRemote.transact(Stub.TRANSACTION_onStateChanged, data, null, FLAG_ONEWAY);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().onStateChanged(state);
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onError(String error) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(error);
                    boolean status = mRemote.transact(Stub.TRANSACTION_onError, data, null, FLAG_ONEWAY);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().onError(error);
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onConnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(Stub.TRANSACTION_onConnected, data, null, FLAG_ONEWAY);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().onConnected();
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onDisconnected() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(Stub.TRANSACTION_onDisconnected, data, null, FLAG_ONEWAY);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().onDisconnected();
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onCallEnded() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(Stub.TRANSACTION_onCallEnded, data, null, FLAG_ONEWAY);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().onCallEnded();
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onMessage(String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(message);
                    // Same one-way pattern as the other callbacks, here carrying the message
                    // string.
                    boolean status = mRemote.transact(Stub.TRANSACTION_onMessage, data, null, FLAG_ONEWAY);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().onMessage(message);
                        return;
                    }
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
