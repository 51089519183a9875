/*
 * Binder interface through which voice results reach a client as a numeric code, a MeanParser or a
 * list of strings. The proxy is the calling side: it writes the interface token and arguments into
 * a Parcel, sends them under code 1, 2 or 3, and waits for the reply. The stub is the receiving
 * side: onTransact reads the same layout back and calls the matching abstract method. asInterface
 * chooses between the two.
 */
package com.renbevia;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.melmeria.datas.MeanParser;

import java.util.List;

public interface VoiceAidlCallback extends IInterface {

    void onCode(int code) throws RemoteException;

    void onMeanParsed(MeanParser result) throws RemoteException;

    void onStringList(List<String> commands) throws RemoteException;

    abstract class VoiceAidlCallbackStub extends Binder implements VoiceAidlCallback {
        public static final int flags = 0;
        /**
         * The proxy writes this token first in every call and onTransact checks it with
         * enforceInterface, so both sides must use the identical string or the call is rejected.
         */
        private static final String DESCRIPTOR = "com.renbevia.IVoiceAidlCallback";

        public static final class VoiceAidlCallbackProxy implements VoiceAidlCallback {
            public IBinder remote;

            public VoiceAidlCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void onCode(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(VoiceAidlCallbackStub.DESCRIPTOR);
                    _data.writeInt(code);
                    // Flag 0 makes this a two-way call, so the thread blocks until the receiving
                    // onTransact has run and filled _reply.
                    if (!this.remote.transact(1, _data, _reply, 0)) {
                        int unused = VoiceAidlCallbackStub.flags;
                    }
                    // Rethrows on this side an exception the stub recorded in the reply. On
                    // success the stub wrote writeNoException, and this returns normally.
                    _reply.readException();
                } finally {
                    // Recycling in finally returns both pooled parcels even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onMeanParsed(MeanParser result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(VoiceAidlCallbackStub.DESCRIPTOR);
                    // Presence marker: 1 followed by the parceled object, or 0 for null. Case 2 of
                    // onTransact reads this int to decide whether to call MeanParser.CREATOR.
                    if (result != null) {
                        _data.writeInt(1);
                        result.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!this.remote.transact(2, _data, _reply, 0)) {
                        int unused = VoiceAidlCallbackStub.flags;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onStringList(List<String> commands) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(VoiceAidlCallbackStub.DESCRIPTOR);
                    // A null list is also encoded, and createStringArrayList on the stub side
                    // reads it back as null.
                    _data.writeStringList(commands);
                    if (!this.remote.transact(3, _data, _reply, 0)) {
                        int unused = VoiceAidlCallbackStub.flags;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public VoiceAidlCallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static VoiceAidlCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Callers in the same process get the registered object itself, so calls run directly
            // with no parceling. A remote binder is wrapped in a new proxy, and every call through
            // it is marshalled.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof VoiceAidlCallback)) {
                return new VoiceAidlCallbackProxy(obj);
            }
            return (VoiceAidlCallback) iin;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            MeanParser _arg0;
            // These codes must stay paired with the proxy's: 1 for onCode, 2 for onMeanParsed, 3
            // for onStringList.
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    int _arg02 = data.readInt();
                    onCode(_arg02);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        _arg0 = MeanParser.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    onMeanParsed(_arg0);
                    reply.writeNoException();
                    return true;
                case 3:
                    // The list is read and delivered to onStringList
                    data.enforceInterface(DESCRIPTOR);
                    onStringList(data.createStringArrayList());
                    reply.writeNoException();
                    return true;
                // Answers with DESCRIPTOR without checking an interface token, so a client can ask
                // which interface this binder implements.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }
    }
}
