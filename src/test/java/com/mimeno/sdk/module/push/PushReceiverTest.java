/*
 * Tests the push receiver by sending the market app's push broadcast and inspecting the
 * notifications that get posted. A push whose hostpackagename is this app must post one
 * notification with the given title and text. Its immutable click intent must carry the extras
 * back to the market app. A push naming another host must post nothing.
 */
package com.mimeno.sdk.module.push;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

	private final Application context = RuntimeEnvironment.getApplication();

	// 市场应用发出的推送
	private List<Notification> push(String host) {
		context.sendBroadcast(new Intent("com.mimeno.app.market.ACTION_PUSH_TO_APKL")
				.putExtra("hostpackagename", host)
				.putExtra("apppackagename", "com.mimeno.app.market")
				.putExtra("mimeno_push_title", "Title")
				.putExtra("mimeno_push_msg", "Message")
				.putExtra("mimeno_push_extra", 7));
		// Receivers run on the main looper, so it is drained before the notifications are read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	@Test
	public void pushForThisHostPostsNotification() {
		List<Notification> posted = push(context.getPackageName());
		assertEquals(1, posted.size());
		Notification notification = posted.get(0);
		assertEquals("Title", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Message", notification.extras.getString(Notification.EXTRA_TEXT));
		// getSavedIntent returns the intent wrapped in the PendingIntent, so the click target is
		// checked without firing it.
		Intent click = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("com.mimeno.app.market.ACTION_PUSH_TO_APP", click.getAction());
		assertEquals("com.mimeno.app.market", click.getPackage());
		assertTrue(shadowOf(notification.contentIntent).isImmutable());
		assertEquals(context.getPackageName(), click.getStringExtra("hostpackagename"));
		assertEquals("com.mimeno.app.market", click.getStringExtra("apppackagename"));
		// The extra must arrive as an int. A missing extra would read as the -1 default.
		assertEquals(7, click.getIntExtra("mimeno_push_extra", -1));
	}

	@Test
	public void pushForAnotherHostPostsNothing() {
		assertTrue(push("com.other.game").isEmpty());
	}
}
