/*
 * Defines the call-control service one process exposes to another over Binder, and the Stub and
 * Proxy that carry its twelve methods. A client turns the service's IBinder into an IVoIpService
 * with Stub.asInterface and calls it; the Proxy writes the interface token and arguments into a
 * Parcel, sends a blocking transaction and reads back the exception status and, for getState, an
 * int. The service subclasses Stub; onTransact checks the token, unpacks arguments in the order
 * they were written, calls the method and writes a no-exception reply. Callbacks travel as binders
 * and are rebuilt as IVoIpCallback on the service side, so the service can push events back
 * one-way.
 */
package app.voip;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Base interface methods declaration
 */
@SuppressWarnings("unused")
public interface IVoIpService extends IInterface {

    void registerCallback(IVoIpCallback callback) throws RemoteException;
    void unregisterCallback(IVoIpCallback callback) throws RemoteException;
    void startCall(String orderId, String userSip, String userSipPassword) throws RemoteException;
    void setServerAddress(String address) throws RemoteException;
    void disconnect() throws RemoteException;
    void accept() throws RemoteException;
    void decline() throws RemoteException;
    void pause() throws RemoteException;
    void start() throws RemoteException;
    void stop() throws RemoteException;
    /**
     * The only method returning a value; its int travels back in the reply after the exception
     * status.
     */
    int getState() throws RemoteException;
    void release() throws RemoteException;

    /**
     * Service implementations extend this; the constructor's attachInterface makes an in-process
     * asInterface return the object itself.
     */
    abstract class Stub extends Binder implements IVoIpService {
        private static final String DESCRIPTOR = "com.priravik.voiplib.IVoIpService";
        /**
         * Offsets are not in declaration order (stop is +2, start is +6), but each of 0 through 11
         * is used exactly once; onTransact and Proxy both read these constants, so a change here
         * moves the wire code on both sides.
         */
        static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_startCall = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_disconnect = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_accept = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_decline = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_setServerAddress = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_getState = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_release = IBinder.FIRST_CALL_TRANSACTION + 11;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null in, null out; a local service is returned directly, and a remote one gets a new
         * Proxy on every call.
         */
        public static IVoIpService asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IVoIpService))) {
                return ((IVoIpService) iin);
            }
            return new Proxy(obj);
        }

        /**
         * Returns the shared fallback held by Proxy, which may be null.
         */
        public static IVoIpService getDefaultImpl() { return Proxy.sDefaultImpl; }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Each case follows one order: check the token, read arguments, call the method, write
            // the no-exception status, return true.
            switch (code) {
                // Descriptor query: reply with the token, with no enforceInterface check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(descriptor);
                    // readStrongBinder returns the client's callback binder; asInterface turns it
                    // into a Proxy for a remote client, the client's own object in-process, or
                    // null if the client sent null.
                    this.registerCallback(IVoIpCallback.Stub.asInterface((data.readStrongBinder())));
                    // writeNoException marks the reply as successful; the Proxy's readException
                    // reads this status first, so it must precede any result.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterCallback: {
                    data.enforceInterface(descriptor);
                    // asInterface builds a new Proxy for each remote call, so the object passed
                    // here is not the one passed to registerCallback for the same client; their
                    // asBinder() values are what match.
                    this.unregisterCallback(IVoIpCallback.Stub.asInterface((data.readStrongBinder())));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startCall: {
                    data.enforceInterface(descriptor);
                    // The three strings are read as orderId, userSip, userSipPassword, matching
                    // the Proxy's writes; reordering the writes on one side would silently swap
                    // the values.
                    this.startCall(data.readString(), data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_disconnect: {
                    data.enforceInterface(descriptor);
                    this.disconnect();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_accept: {
                    data.enforceInterface(descriptor);
                    this.accept();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_decline: {
                    data.enforceInterface(descriptor);
                    this.decline();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pause: {
                    data.enforceInterface(descriptor);
                    this.pause();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_start: {
                    data.enforceInterface(descriptor);
                    this.start();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stop: {
                    data.enforceInterface(descriptor);
                    this.stop();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setServerAddress: {
                    data.enforceInterface(descriptor);
                    // The address string is passed on as read, null included.
                    this.setServerAddress(data.readString());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getState: {
                    data.enforceInterface(descriptor);
                    int result = this.getState();
                    reply.writeNoException();
                    // The status is written before the int so the Proxy can read them in the same
                    // order: readException, then readInt.
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_release: {
                    data.enforceInterface(descriptor);
                    // release carries no arguments and sends back only the status.
                    this.release();
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not listed here go to Binder.onTransact, which returns false for unknown ones.
            return super.onTransact(code, data, reply, flags);
        }

        @SuppressWarnings("UnusedParameters")
        private static class Proxy implements IVoIpService {
            /**
             * Shared fallback used when transact returns false and this field is non-null.
             */
            public static IVoIpService sDefaultImpl;

            /**
             * Binder of the remote service; every Proxy call goes through it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void registerCallback(IVoIpCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                // Unlike the callback proxy, each call also obtains a reply parcel, since these
                // transactions wait for an answer.
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is written as a null binder, which the service reads back as
                    // a null IVoIpCallback.
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // Flag 0 makes this a blocking call: the thread waits until the service's
                    // onTransact has finished.
                    boolean status = mRemote.transact(Stub.TRANSACTION_registerCallback, data, reply, 0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().registerCallback(callback);
                        return;
                    }
                    // Rethrows in this process an exception the service recorded in the reply;
                    // with no exception it just consumes the status.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool on every path, including the early return
                    // through the default implementation.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregisterCallback(IVoIpCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                // Mirror of registerCallback with its own transaction code.
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    boolean status = mRemote.transact(Stub.TRANSACTION_unregisterCallback, data, reply, 0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().unregisterCallback(callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startCall(String orderId, String userSip, String userSipPassword) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Argument order here must match the three readString calls in onTransact.
                    data.writeString(orderId);
                    data.writeString(userSip);
                    data.writeString(userSipPassword);
                    // An exception thrown by the service comes back through readException below,
                    // not from transact.
                    boolean status = mRemote.transact(Stub.TRANSACTION_startCall, data, reply, 0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().startCall(orderId, userSip, userSipPassword);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void disconnect() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments: the parcel carries only the interface token.
                    boolean status = mRemote.transact(Stub.TRANSACTION_disconnect, data, reply, 0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().disconnect();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void accept() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(Stub.TRANSACTION_accept, data, reply, 0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().accept();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void decline() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Blocking call; the thread waits for decline to finish in the service
                    // process.
                    boolean status = mRemote.transact(Stub.TRANSACTION_decline, data, reply, 0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().decline();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void pause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // pause follows the same request-and-status exchange with no arguments.
                    boolean status = mRemote.transact(Stub.TRANSACTION_pause, data, reply, 0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().pause();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void start() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(Stub.TRANSACTION_start, data, reply, 0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().start();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(Stub.TRANSACTION_stop, data, reply, 0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().stop();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setServerAddress(String address) throws RemoteException {
                // Like the others this blocks, returning only after the service's setServerAddress
                // returns or throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(address);
                    // A null address is written and read back as null.
                    boolean status = mRemote.transact(Stub.TRANSACTION_setServerAddress, data, reply, 0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().setServerAddress(address);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getState() throws RemoteException {
                // Both parcels are obtained before try so finally can recycle them on whichever
                // path returns.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(Stub.TRANSACTION_getState, data, reply, 0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        // With the default implementation in use, its value is returned directly
                        // and the reply parcel is never read.
                        return Stub.getDefaultImpl().getState();
                    }
                    reply.readException();
                    // Read only after readException succeeds; the int follows the status the
                    // service wrote.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same blocking call with no arguments; any exception the service records
                    // surfaces from readException below.
                    boolean status = mRemote.transact(Stub.TRANSACTION_release, data, reply, 0);
                    if (!status && (Stub.getDefaultImpl() != null)) {
                        Stub.getDefaultImpl().release();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
