package com.dorraro.quotes.hindi.english;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A push message, its notification and the screen it opens. */
public class PushTest extends AppTestBase {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Delivers the message as the push host does and returns the intent of its notification. */
    private Intent deliver(String... keysAndValues) {
        Intent message = new Intent(app, PushNotificationService.class).putExtra("from", "1234");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.cancelAll();
        Robolectric.buildService(PushNotificationService.class, message).create().startCommand(0, 1);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("QuoteHub", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(keysAndValues[1], notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void eachKindOfMessageOpensItsScreen() {
        Intent single = deliver("message", "New status", "s_hindi", "नमस्ते", "s_english", "Hello", "sname", "Love");
        assertEquals(GCM_Single_Status.class.getName(), single.getComponent().getClassName());

        Intent category = deliver("message", "New in Life", "cid", "2", "sname", "Life");
        assertEquals(Category.class.getName(), category.getComponent().getClassName());
        assertEquals("2", category.getStringExtra("c_id"));
        assertEquals("Life", category.getStringExtra("title"));

        assertEquals(Splash.class.getName(), deliver("message", "Come back").getComponent().getClassName());
    }

    @Test
    public void pushedStatusShowsBothTexts() {
        Intent single = deliver("message", "New status", "s_hindi", "नमस्ते", "s_english", "Hello", "sname", "Love");
        GCM_Single_Status status = launch(GCM_Single_Status.class, parcelled(single));
        assertEquals("नमस्ते", text(status.getWindow().getDecorView(), R.id.txthindi));
        assertEquals("Hello", text(status.getWindow().getDecorView(), R.id.txteng));
    }
}
