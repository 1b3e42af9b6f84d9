/*
 * Turns each incoming GCM message into a system notification whose tap opens one of three screens.
 * The bundle fields choose the target: both status texts with a message and name open
 * GCM_Single_Status, a category id with a message and name opens Category, and any other mix opens
 * Splash. onMessageReceived stores the chosen intent in the static field that generateNotification
 * reads, so it must be assigned before each call.
 */
package com.dorraro.quotes.hindi.english;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;

import java.util.Random;

public class PushNotificationService extends GcmListenerService {

    /**
     * Values from the last message; a field equal to "0" is treated like a missing one.
     */
    String s_hindi = "", s_english = "", cid = "", sname = "", message = "";
    static Intent intent=null;
    @Override
    public void onMessageReceived(String from, Bundle data) {
        try {
            s_hindi = data.getString("s_hindi");
            s_english = data.getString("s_english");
            cid = data.getString("cid");
            sname = data.getString("sname");
            message = data.getString("message");


            Log.e("Hindi :: ", "" + s_hindi);
            Log.e("English :: ", "" + s_english);
            Log.e("cid :: ", "" + cid);
            Log.e("name :: ", "" + sname);
            Log.e("message :: ", "" + message);

            // For example, a bundle with a cid but s_hindi equal to "0" fails here and is handled
            // by the category branch.
            if (s_hindi != null && s_english != null && message != null && sname != null && !s_hindi.equals("0") && !s_english.equals("0") && !message.equals("0") && !sname.equals("0")) {

                intent = new Intent(getApplicationContext(), GCM_Single_Status.class);
                intent.putExtra("s_hindi", s_hindi);
                intent.putExtra("s_english", s_english);

                generateNotification(getApplicationContext(), message);
                Log.e("Message", "Single Message");

            } else if (cid != null && message != null && sname != null && !cid.equals("0") && !message.equals("0") && !sname.equals("0")) {
                intent = new Intent(getApplicationContext(), Category.class);
                intent.putExtra("title", sname);
                intent.putExtra("c_id", cid);

                generateNotification(getApplicationContext(), message);
                Log.e("Message", "Categoty Message");
            } else {
                Log.e("Message", "Splash Message");

                intent = new Intent(getApplicationContext(), Splash.class);

                generateNotification(getApplicationContext(), message);
            }

        } catch (Exception e) {
            // Any exception is only logged, and no notification is shown for that message.
            Log.d("Exception", "" + e);
        }
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void generateNotification(Context context, String message) {
        int icon = getNotificationIcon();
        long when = System.currentTimeMillis();
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, message, when);

        // A per-timestamp action makes each intent distinct, so PendingIntent.getActivity with
        // flags 0 creates a new pending intent instead of returning an earlier one with older
        // extras; the request code is also taken from the timestamp.
        intent.setAction("myString" + when);
        // If the target activity is already running, the activities above it are cleared and the
        // top instance is reused instead of a new one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent Pintent = PendingIntent.getActivity(context, (int) when, intent, 0);
        intent.setData(Uri.parse("mystring" + when));

        Notification.Builder builder = new Notification.Builder(context).
                setContentIntent(Pintent)
                .setSmallIcon(icon)
                .setContentTitle("QuoteHub").setContentText(message);
        notification = builder.build();
        notification.flags += Notification.FLAG_AUTO_CANCEL;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        Random randomGenerator = new Random();
        // A random id makes each message add a notification rather than replace the previous one.
        int notificationId = randomGenerator.nextInt();
        notificationManager.notify(notificationId, notification);
    }

    private static int getNotificationIcon() {
        // Lollipop and later get R.drawable.lolipop; earlier versions get R.drawable.main.
        boolean whiteIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return whiteIcon ? R.drawable.lolipop : R.drawable.main;
    }
}
