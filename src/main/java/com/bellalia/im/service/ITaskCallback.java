/*
 * Defines a Binder callback with a single call, actionPerformed(int), which another process can
 * invoke. Stub is the receiving side: a local implementation extends it, and onTransact unpacks
 * incoming parcels into calls. Proxy is the calling side for a remote binder; it packs the
 * argument and sends it as transaction code 1. asInterface chooses between the two, returning a
 * local object directly and wrapping a remote one in Proxy.
 */
package com.bellalia.im.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITaskCallback extends IInterface {

    public void actionPerformed(int actionType) throws RemoteException;

    abstract class Stub extends Binder implements ITaskCallback {

        /**
         * Both sides must agree on this descriptor: Proxy writes it as the interface token and
         * enforceInterface checks it, so changing it on one side only makes calls fail.
         */
        private static final String DESCRIPTOR = "com.bellalia.im.service.ITaskCallback";
        static final int TRANSACTION_actionPerformed = 1;

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ITaskCallback interface, generating a
         * proxy if needed.
         */
        public static ITaskCallback asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // This is non-null only when the binder lives in this process and was attached with
            // the same descriptor, so calls can skip parceling.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ITaskCallback))) {
                return ((ITaskCallback) iin);
            }
            return new Proxy(obj);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply,
                                  int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_actionPerformed: {
                    // Reads happen in the same order the Proxy writes them: the token first, then
                    // the int.
                    data.enforceInterface(DESCRIPTOR);
                    int actionType = data.readInt();
                    actionPerformed(actionType);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ITaskCallback {

            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void actionPerformed(int actionType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(actionType);
                    // Flags 0 makes this a blocking two-way call, and readException rethrows any
                    // exception the Stub side reported.
                    mRemote.transact(TRANSACTION_actionPerformed, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
