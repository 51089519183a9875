/*
 * Keeps the callbacks that bound clients register through the binder and relays each code or
 * parsed meaning to all of them in turn. Registration and both dispatch methods lock the same
 * service object, so the list can't change in the middle of a dispatch. A callback whose call
 * throws RemoteException is removed during that same loop.
 */
package com.renbevia.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.melmeria.datas.MeanParser;
import com.renbevia.VoiceAidlCallback;
import com.renbevia.VoiceAidlInterface;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The voice service the app's screens bind to: a voice app hands it codes (85: its voice data is
 * ready), recognised texts and parsed meanings, and it passes each on to every registered
 * callback, dropping the ones whose process has gone.
 */
public class VoiceService extends Service {
    public final ArrayList<VoiceAidlCallback> callbacks = new ArrayList<>();
    /**
     * One binder is created with the service and returned to every client that binds.
     */
    private final VoiceBinder binder = new VoiceBinder(this);

    public static final class VoiceBinder extends VoiceAidlInterface.VoiceAidlInterfaceStub {
        private final VoiceService service;

        VoiceBinder(VoiceService service) {
            this.service = service;
        }

        public VoiceService getService() {
            return service;
        }

        @Override
        public void registerCallback(VoiceAidlCallback callback) {
            // Locks the service, the same monitor the synchronized dispatch methods hold.
            synchronized (service) {
                // Null and an already registered callback, compared by equals, are ignored, so
                // each callback gets each event once.
                if (callback != null && !service.callbacks.contains(callback)) {
                    service.callbacks.add(callback);
                }
            }
        }

        @Override
        public void unregisterCallback(VoiceAidlCallback callback) {
            synchronized (service) {
                service.callbacks.remove(callback);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public synchronized void dispatchCode(int code) {
        Iterator<VoiceAidlCallback> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            try {
                iterator.next().onCode(code);
            } catch (RemoteException e) {
                // Removed through the iterator, which keeps the loop valid where removing from the
                // list directly would throw ConcurrentModificationException.
                iterator.remove();
            }
        }
    }

    public synchronized void dispatchMeanParser(MeanParser parser) {
        Iterator<VoiceAidlCallback> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            try {
                iterator.next().onMeanParsed(parser);
            } catch (RemoteException e) {
                iterator.remove();
            }
        }
    }
}
