/*
 * Defines a Binder interface for a remote camera service, split into a server-side Stub and a
 * client-side Proxy. A client wraps the service's binder with Stub.asInterface and calls the
 * Proxy. The Proxy writes the interface token and the arguments into a Parcel and sends them under
 * a numeric transaction code. The service's Stub.onTransact checks the token, reads the arguments
 * back in the same order, calls the matching abstract method and writes an empty exception header
 * for the Proxy to read. Callbacks passed to registerCallback and unregisterCallback travel as
 * binders and are rebuilt as RemoteCameraServiceCallback objects on the service side.
 */
package app.remotecamera;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.Surface;

public interface RemoteCameraService2 extends IInterface {
    /**
     * Server-side base: a service subclasses it, implements the five abstract methods and hands it
     * out as its binder.
     */
    abstract class Stub extends Binder implements RemoteCameraService2 {
        public static final int defaultCode = 0;
        public Stub() {
            // Registering this object under the descriptor is what lets queryLocalInterface in
            // asInterface return the object itself, not a Proxy, within one process.
            this.attachInterface(this, "com.lge.lib.remotecamera.iface.IRemoteCameraService");
        }

        /**
         * The client's view of a bound service: the Stub itself in the same process, a Proxy
         * across processes, null for a null binder.
         */
        public static RemoteCameraService2 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface("com.lge.lib.remotecamera.iface.IRemoteCameraService");
            if (local instanceof RemoteCameraService2) {
                return (RemoteCameraService2) local;
            }
            return new Proxy(binder);
        }

        /**
         * Dispatches an incoming call by transaction code. Each case must read its arguments in
         * exactly the order the Proxy method with the same code wrote them, or values shift into
         * the wrong parameters. Returning true tells Binder the code was handled.
         */
        @Override
        public final boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            // Both locals stay null unless filled in. A null callback binder reaches
            // registerCallback or unregisterCallback as null, and surface is the null fallback in
            // case 5.
            RemoteCameraServiceCallback callback = null;
            Surface surface = null;
            switch (code) {
                case 1: {
                    // Checks the leading token the Proxy wrote with writeInterfaceToken, so a call
                    // meant for another interface fails with a SecurityException before any
                    // argument is read.
                    data.enforceInterface("com.lge.lib.remotecamera.iface.IRemoteCameraService");
                    final IBinder strongBinder = data.readStrongBinder();
                    if (strongBinder != null) {
                        // A callback object in this process is used as is, while a binder from
                        // another process is wrapped in a CallbackProxy so the service's calls on
                        // it go back across Binder.
                        final IInterface queryLocalInterface = strongBinder.queryLocalInterface("com.lge.lib.remotecamera.iface.IRemoteCameraServiceCallback");
                        if (queryLocalInterface != null && queryLocalInterface instanceof RemoteCameraServiceCallback) {
                            callback = (RemoteCameraServiceCallback) queryLocalInterface;
                        }
                        else {
                            callback = new RemoteCameraServiceCallback.CallbackStub.CallbackProxy(strongBinder);
                        }
                    }
                    this.registerCallback(callback);
                    // Writes the no-exception header that the Proxy's readException expects at the
                    // start of the reply.
                    reply.writeNoException();
                    return true;
                }
                // Resolves the callback binder the same way as case 1 before unregistering it.
                case 2: {
                    data.enforceInterface("com.lge.lib.remotecamera.iface.IRemoteCameraService");
                    final IBinder strongBinder2 = data.readStrongBinder();
                    if (strongBinder2 != null) {
                        final IInterface queryLocalInterface2 = strongBinder2.queryLocalInterface("com.lge.lib.remotecamera.iface.IRemoteCameraServiceCallback");
                        if (queryLocalInterface2 != null && queryLocalInterface2 instanceof RemoteCameraServiceCallback) {
                            callback = (RemoteCameraServiceCallback) queryLocalInterface2;
                        }
                        else {
                            callback = new RemoteCameraServiceCallback.CallbackStub.CallbackProxy(strongBinder2);
                        }
                    }
                    this.unregisterCallback(callback);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.lge.lib.remotecamera.iface.IRemoteCameraService");
                    Surface surface2;
                    // A leading int says whether a Surface follows: nonzero means the Surface was
                    // written, and 0 means the caller passed null.
                    if (data.readInt() != 0) {
                        surface2 = Surface.CREATOR.createFromParcel(data);
                    }
                    else {
                        surface2 = null;
                    }
                    // Java evaluates arguments left to right, so the reads run int, String, int,
                    // byte array, int, float, which matches the writes in Proxy.configure after
                    // the Surface.
                    this.configure(surface2, data.readInt(), data.readString(), data.readInt(), data.createByteArray(), data.readInt(), data.readFloat());
                    reply.writeNoException();
                    return true;
                }
                case 4: {
                    data.enforceInterface("com.lge.lib.remotecamera.iface.IRemoteCameraService");
                    this.stopPreview();
                    reply.writeNoException();
                    return true;
                }
                // Uses the same Surface flag as case 3, followed by a single int.
                case 5: {
                    data.enforceInterface("com.lge.lib.remotecamera.iface.IRemoteCameraService");
                    Surface surface3;
                    if (data.readInt() != 0) {
                        surface3 = Surface.CREATOR.createFromParcel(data);
                    }
                    else {
                        surface3 = surface;
                    }
                    this.setSurface(surface3, data.readInt());
                    reply.writeNoException();
                    return true;
                }
                // Replies with the descriptor string alone, with no exception header before it.
                case 1598968902: {
                    reply.writeString("com.lge.lib.remotecamera.iface.IRemoteCameraService");
                    return true;
                }
                // Codes not listed here go to Binder's own handling.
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
         * Client side: each method writes the token and its arguments, calls transact with flags 0
         * so the call blocks until the service replies, then reads the reply's exception header.
         */
        public static final class Proxy implements RemoteCameraService2 {
            /**
             * The service's binder, which asBinder returns so the proxy can be passed across
             * Binder again as that same binder.
             */
            public final IBinder remote;
            public Proxy(IBinder ibinder) {
                this.remote = ibinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void configure(final Surface surface, final int n, final String s, final int n2, final byte[] array, final int n3, final float n4) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.lge.lib.remotecamera.iface.IRemoteCameraService");
                    // Example: a null surface sends only the int 0, so the Stub skips
                    // Surface.CREATOR and passes null to configure.
                    if (surface != null) {
                        obtain.writeInt(1);
                        surface.writeToParcel(obtain, 0);
                    }
                    else {
                        obtain.writeInt(0);
                    }
                    obtain.writeInt(n);
                    obtain.writeString(s);
                    obtain.writeInt(n2);
                    obtain.writeByteArray(array);
                    obtain.writeInt(n3);
                    obtain.writeFloat(n4);
                    if (!this.remote.transact(3, obtain, obtain2, 0) && Stub.defaultCode == 0) {
                        // result ignored; the reply is read below
                    }
                    // Rethrows an exception the service recorded in the reply; after
                    // writeNoException it returns normally.
                    obtain2.readException();
                }
                finally {
                    // Both pooled parcels are returned in finally, so they are released even when
                    // transact or readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public final void registerCallback(final RemoteCameraServiceCallback remoteCameraServiceCallback) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                // Stays null for a null callback, so a null binder is written and the service
                // receives null.
                IBinder binder = null;
                try {
                    obtain.writeInterfaceToken("com.lge.lib.remotecamera.iface.IRemoteCameraService");
                    if (remoteCameraServiceCallback != null) {
                        binder = remoteCameraServiceCallback.asBinder();
                    }
                    obtain.writeStrongBinder(binder);
                    // Code 1 selects registerCallback in Stub.onTransact.
                    if (!this.remote.transact(1, obtain, obtain2, 0) && Stub.defaultCode == 0) {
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
            public final void setSurface(final Surface surface, final int n) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.lge.lib.remotecamera.iface.IRemoteCameraService");
                    if (surface != null) {
                        obtain.writeInt(1);
                        surface.writeToParcel(obtain, 0);
                    }
                    else {
                        obtain.writeInt(0);
                    }
                    // The int follows the Surface data, which is where the Stub's case 5 reads it.
                    obtain.writeInt(n);
                    if (!this.remote.transact(5, obtain, obtain2, 0) && Stub.defaultCode == 0) {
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
            public final void stopPreview() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.lge.lib.remotecamera.iface.IRemoteCameraService");
                    // Only the token is sent, because code 4 carries no arguments.
                    if (!this.remote.transact(4, obtain, obtain2, 0) && Stub.defaultCode == 0) {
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
            public final void unregisterCallback(final RemoteCameraServiceCallback remoteCameraServiceCallback) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                IBinder binder = null;
                try {
                    obtain.writeInterfaceToken("com.lge.lib.remotecamera.iface.IRemoteCameraService");
                    if (remoteCameraServiceCallback != null) {
                        binder = remoteCameraServiceCallback.asBinder();
                    }
                    obtain.writeStrongBinder(binder);
                    // Code 2 selects unregisterCallback; the callback binder is written the same
                    // way as in registerCallback.
                    if (!this.remote.transact(2, obtain, obtain2, 0) && Stub.defaultCode == 0) {
                        // result ignored; the reply is read below
                    }
                    obtain2.readException();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    /**
     * Transaction codes are registerCallback 1, unregisterCallback 2, configure 3, stopPreview 4
     * and setSurface 5, and Proxy and Stub must keep these and the argument order in step.
     */
    void configure(final Surface p0, final int p1, final String p2, final int p3, final byte[] p4, final int p5, final float p6) throws RemoteException;
    void registerCallback(final RemoteCameraServiceCallback p0) throws RemoteException;
    void setSurface(final Surface p0, final int p1) throws RemoteException;
    void stopPreview() throws RemoteException;
    void unregisterCallback(final RemoteCameraServiceCallback p0) throws RemoteException;
}
