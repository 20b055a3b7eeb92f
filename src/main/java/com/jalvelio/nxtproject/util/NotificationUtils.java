/*
 * Wraps a Context to set up one notification channel and to build notifications for it. The
 * constructor creates the channel at once. getAndroidChannelNotification returns a builder tied to
 * that channel id with auto-cancel set, so callers add anything further and post it themselves.
 * NotificationChannel exists only from API 26, which this class needs.
 */
package com.jalvelio.nxtproject.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;

public class NotificationUtils extends ContextWrapper {

	private NotificationManager mManager;
	public static final String ANDROID_CHANNEL_ID = "io.dcloud.H540F13F9";
	public static final String ANDROID_CHANNEL_NAME = "ANDROID CHANNEL";

	public NotificationUtils(Context base) {
		super(base);
		createChannels();
	}

	public void createChannels() {
		NotificationChannel channel = new NotificationChannel(ANDROID_CHANNEL_ID,
				ANDROID_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
		channel.enableLights(true);
		channel.enableVibration(true);
		channel.setLightColor(Color.GREEN);
		channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
		getManager().createNotificationChannel(channel);
	}
	
	/**
	 * Fetches the system service once and caches it in mManager.
	 */
	private NotificationManager getManager() {
		if (mManager == null) {
			mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		return mManager;
	}

	public Notification.Builder getAndroidChannelNotification(String title, String body) {
		return new Notification.Builder(getApplicationContext(), ANDROID_CHANNEL_ID)
				.setContentTitle(title)
				.setContentText(body)
				.setSmallIcon(android.R.drawable.stat_notify_more)
				.setAutoCancel(true);
	}
}
