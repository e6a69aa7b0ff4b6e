/*
 * Defines the Binder interface a camera service uses to report back to its client: preview
 * started, completion, and lens facing toggled. The client implements CallbackStub and passes it
 * to the service as a binder. The service calls a CallbackProxy, which encodes each call under
 * codes 1 to 3 and blocks for the reply. CallbackStub.onTransact then decodes the call and invokes
 * the client's method.
 */
package app.remotecamera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteCameraServiceCallback extends IInterface {
    /**
     * Client-side base. Attaching itself under the callback descriptor lets a service in the same
     * process get this object back from queryLocalInterface instead of a proxy.
     */
    abstract class CallbackStub extends Binder implements RemoteCameraServiceCallback {
        public static final int defaultCode = 0;
        public CallbackStub() {
            this.attachInterface(this, "com.lge.lib.remotecamera.iface.IRemoteCameraServiceCallback");
        }

        @Override
        public final boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            // Shared by cases 1 and 3; it becomes true only when the int read is nonzero.
            boolean b = false;
            switch (code) {
                case 1: {
                    data.enforceInterface("com.lge.lib.remotecamera.iface.IRemoteCameraServiceCallback");
                    // Any nonzero int decodes as true, though CallbackProxy writes only 1 or 0.
                    if (data.readInt() != 0) {
                        b = true;
                    }
                    this.onPreviewStarted(b);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.lge.lib.remotecamera.iface.IRemoteCameraServiceCallback");
                    this.onCompleted();
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.lge.lib.remotecamera.iface.IRemoteCameraServiceCallback");
                    if (data.readInt() != 0) {
                        b = true;
                    }
                    this.onLensFacingToggled(b);
                    reply.writeNoException();
                    return true;
                }
                // Replies with the callback descriptor string alone, with no exception header.
                case 1598968902: {
                    reply.writeString("com.lge.lib.remotecamera.iface.IRemoteCameraServiceCallback");
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        /**
         * Used by the service to call a callback in another process;
         * RemoteCameraService2.Stub.onTransact builds it from the binder a client registered.
         */
        public static final class CallbackProxy implements RemoteCameraServiceCallback {

            public final IBinder remote;

            public CallbackProxy(IBinder ibinder) {
                this.remote = ibinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            /**
             * Unlike the other two callbacks, callers need not catch RemoteException here, yet a
             * failed call still propagates as that same exception.
             */
            @Override
            public final void onCompleted() {
                try {
                    final Parcel obtain = Parcel.obtain();
                    final Parcel obtain2 = Parcel.obtain();

                    try {
                        obtain.writeInterfaceToken("com.lge.lib.remotecamera.iface.IRemoteCameraServiceCallback");
                        if (!this.remote.transact(2, obtain, obtain2, 0) && CallbackStub.defaultCode == 0) {
                            // result ignored; the reply is read below
                        }
                        // Rethrows an exception the client's CallbackStub recorded in the reply.
                        obtain2.readException();
                    }
                    finally {
                        obtain2.recycle();
                        obtain.recycle();
                    }
                } catch (RemoteException e) {
                    // onCompleted declares no checked exception, so rethrow it unchecked
                    throw sneakyThrow(e);
                }
            }

            @Override
            public final void onPreviewStarted(final boolean b) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.lge.lib.remotecamera.iface.IRemoteCameraServiceCallback");
                    // Booleans cross as ints, 1 for true and 0 for false.
                    obtain.writeInt((int)(b ? 1 : 0));
                    if (!this.remote.transact(1, obtain, obtain2, 0) && CallbackStub.defaultCode == 0) {
                        // result ignored; the reply is read below
                    }
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final void onLensFacingToggled(final boolean b) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.lge.lib.remotecamera.iface.IRemoteCameraServiceCallback");
                    obtain.writeInt((int)(b ? 1 : 0));
                    if (!this.remote.transact(3, obtain, obtain2, 0) && CallbackStub.defaultCode == 0) {
                        // result ignored; the reply is read below
                    }
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            /**
             * The cast to T is unchecked and erased, so the original Throwable is thrown as is.
             * The RuntimeException return type only lets callers write throw sneakyThrow(e), so
             * the compiler treats that branch as ending.
             */
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }
    /**
     * Transaction codes are onPreviewStarted 1, onCompleted 2 and onLensFacingToggled 3, shared by
     * CallbackProxy and CallbackStub.
     */
    void onCompleted();
    void onPreviewStarted(final boolean p0) throws RemoteException;
    void onLensFacingToggled(final boolean p0) throws RemoteException;
}
