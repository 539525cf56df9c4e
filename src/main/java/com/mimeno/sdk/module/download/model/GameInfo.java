/*
 * Plain holder for the app id, channel sid and version id.
 */
package com.mimeno.sdk.module.download.model;

public class GameInfo {
	public String appId;
	public String channelSid;
	public String versionId;
}
