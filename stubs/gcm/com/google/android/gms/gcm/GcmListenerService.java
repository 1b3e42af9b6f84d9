/*
 * Stand-in for the push SDK's GcmListenerService (com.google.android.gms:play-services-gcm, which
 * no registry serves). It is compiled with the app: a Service that hands a delivered message's
 * "from" and extras to onMessageReceived, then stops itself. Nothing of the real SDK's
 * registration or delivery is here.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle data = intent.getExtras() == null ? new Bundle() : intent.getExtras();
            onMessageReceived(intent.getStringExtra("from"), data);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
