/*
 * Tests that LoadBroadcasts sends one broadcast per call, each with its own action, in the order
 * the calls are made.
 */
package com.mimeno.sdk.module;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadBroadcastsTest {

	private final Application context = RuntimeEnvironment.getApplication();

	@Test
	public void successAndFailureSendTheirOwnActions() {
		LoadBroadcasts.broadcastLoadSuccess(context);
		LoadBroadcasts.broadcastLoadFailed(context);
		// Sent intents are recorded in order, so index 0 must be the success broadcast and index 1
		// the failure one.
		List<Intent> sent = shadowOf(context).getBroadcastIntents();
		assertEquals(2, sent.size());
		assertEquals(LoadBroadcasts.gameCenterLoadedAction, sent.get(0).getAction());
		assertEquals(LoadBroadcasts.gameCenterLoadFailedAction, sent.get(1).getAction());
		// The failure broadcast must be limited to the host's own package.
		assertEquals(context.getPackageName(), sent.get(1).getPackage());
	}

}
