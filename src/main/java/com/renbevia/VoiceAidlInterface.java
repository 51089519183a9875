/*
 * Binder interface a client uses to register and unregister VoiceAidlCallback objects with a voice
 * service. The proxy sends register as code 2 and unregister as code 1, passing the callback's
 * binder, and the stub turns each binder back into a callback through
 * VoiceAidlCallbackStub.asInterface. The stub's onTransact also handles codes 3, 4 and 5, which
 * the interface does not declare. Those codes cast this stub to VoiceService.VoiceBinder and pass
 * an int, a string list or a MeanParser to that service, so they assume the stub is that subclass.
 */
package com.renbevia;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.renbevia.services.VoiceService;
import com.melmeria.datas.MeanParser;

import java.util.ArrayList;
import java.util.Iterator;

public interface VoiceAidlInterface extends IInterface {

    void registerCallback(VoiceAidlCallback callback) throws RemoteException;

    void unregisterCallback(VoiceAidlCallback callback) throws RemoteException;

    abstract class VoiceAidlInterfaceStub extends Binder implements VoiceAidlInterface {
        public static final int flags = 0;
        private static final String DESCRIPTOR = "com.renbevia.IVoiceAidlInterface";

        public static final class VoiceAidlInterfaceProxy implements VoiceAidlInterface {
            public IBinder remote;

            public VoiceAidlInterfaceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final void registerCallback(VoiceAidlCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(VoiceAidlInterfaceStub.DESCRIPTOR);
                    // A null callback is sent as a null binder, and on the receiving side
                    // asInterface turns it back into null before registerCallback runs.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    if (!this.remote.transact(2, _data, _reply, 0)) {
                        int unused = VoiceAidlInterfaceStub.flags;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void unregisterCallback(VoiceAidlCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(VoiceAidlInterfaceStub.DESCRIPTOR);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Code 1 here and code 2 in registerCallback must match the cases in
                    // onTransact; the numbers are not in declaration order.
                    if (!this.remote.transact(1, _data, _reply, 0)) {
                        int unused = VoiceAidlInterfaceStub.flags;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public VoiceAidlInterfaceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // asInterface gives the registering object itself when the client is in the
                    // same process, and a new proxy otherwise.
                    unregisterCallback(VoiceAidlCallback.VoiceAidlCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    registerCallback(VoiceAidlCallback.VoiceAidlCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    int value = data.readInt();
                    ((VoiceService.VoiceBinder) this).getService().dispatchCode(value);
                    reply.writeNoException();
                    return true;
                case 4: {
                    data.enforceInterface(DESCRIPTOR);
                    ArrayList<String> commands = data.createStringArrayList();
                    // Unlike codes 3 and 5, which hand off to a service method, this case walks
                    // the service's callback list itself.
                    VoiceService.VoiceBinder binder = (VoiceService.VoiceBinder) this;
                    commands.toString();
                    VoiceService service = binder.getService();
                    // Forward the list to every registered callback, dropping the ones that fail
                    synchronized (service) {
                        // Locking on the service object serialises this walk with any other block
                        // synchronised on the same service. Each onStringList is a blocking
                        // cross-process call made while the lock is held. Failed callbacks are
                        // removed through the iterator, so the walk continues without a
                        // ConcurrentModificationException.
                        Iterator<VoiceAidlCallback> iterator = ((ArrayList<VoiceAidlCallback>) service.callbacks).iterator();
                        while (iterator.hasNext()) {
                            VoiceAidlCallback callback = iterator.next();
                            try {
                                callback.onStringList(commands);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                                iterator.remove();
                            }
                        }
                    }
                    reply.writeNoException();
                    return true;
                }
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the same null marker that VoiceAidlCallbackProxy.onMeanParsed writes:
                    // 0 gives null, and any other value gives a MeanParser built by CREATOR.
                    MeanParser parser = data.readInt() != 0 ? MeanParser.CREATOR.createFromParcel(data) : null;
                    ((VoiceService.VoiceBinder) this).getService().dispatchMeanParser(parser);
                    reply.writeNoException();
                    return true;
                // Replies with DESCRIPTOR and skips enforceInterface, as VoiceAidlCallbackStub
                // does.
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
