/*
 * Checks that DebugLog stays quiet by default: with no flag file present, neither logDebug nor
 * logException may write any log entry under the DYSDK tag.
 */
package com.mimeno.sdk.module;

import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DebugLogTest {

	@Test
	public void silentWithoutFlagFile() {
		DebugLog.logDebug("tag", "message");
		DebugLog.logException(new Exception("boom"));
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertNotEquals("DYSDK", item.tag);
		}
	}
}
