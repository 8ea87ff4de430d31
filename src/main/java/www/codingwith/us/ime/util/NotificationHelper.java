/*
 * Builds status-bar notifications from one custom layout and posts them under a single fixed id,
 * so each new one replaces the last. The public show methods choose which parts of the layout are
 * visible and what text or progress they show. They then hand the RemoteViews to postNotification,
 * which sets the icon, ticker and timestamp, applies the clear behaviour and attaches an intent
 * that opens LocalAsrSettingActivity. The singleton is created eagerly when the class loads, so
 * App.getContext() must already be usable then.
 */
package www.codingwith.us.ime.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import www.codingwith.us.ime.App;
import www.codingwith.us.ime.R;
import www.codingwith.us.ime.setting.LocalAsrSettingActivity;

public final class NotificationHelper {

	private static NotificationHelper instance = new NotificationHelper();

	private NotificationHelper() {
		notificationManager = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static NotificationHelper getInstance() {
		return instance;

	}

	private NotificationManager notificationManager;

	/**
	 * With autoCancel true, a tap dismisses the notification; false sets FLAG_NO_CLEAR so it
	 * survives clear-all, and only the progress variant passes false.
	 */
	private void postNotification(Context context, boolean autoCancel, RemoteViews view) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setSmallIcon(R.drawable.notification_icon);
		builder.setTicker(App.getContext().getString(R.string.notification_speaker_ticker_text));
		builder.setWhen(System.currentTimeMillis());
		Notification notification = builder.build();
		if (autoCancel) {
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		} else {
			notification.flags |= Notification.FLAG_NO_CLEAR;
		}
		// The custom view is assigned after build(), directly on the Notification, replacing the
		// builder's default content layout.
		notification.contentView = view;

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls; the
		// activity starts in a new task and clears any existing one.
		notification.contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, LocalAsrSettingActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TASK), PendingIntent.FLAG_UPDATE_CURRENT);

		// Every call uses the same id, so any show method replaces whatever notification this
		// class posted last.
		notificationManager.notify(543760, notification);
	}

	public final void showStatusNotification(Context context, int contentResId) {
		String title = App.getContext().getString(R.string.notification_speaker_ticker_text);
		String content = App.getContext().getString(contentResId);
		RemoteViews view = new RemoteViews(App.getContext().getPackageName(), R.layout.speaker_notification_layout);
		view.setViewVisibility(R.id.notification_image, View.VISIBLE);
		view.setViewVisibility(R.id.notification_description, View.INVISIBLE);
		view.setViewVisibility(R.id.notification_progress_bar, View.INVISIBLE);
		view.setTextViewText(R.id.notification_title, title);
		view.setTextViewText(R.id.notification_text, content);
		postNotification(context, true /* autoCancel */, view);
	}

	public final void showProgressNotification(Context context, int contentResId, int percentage) {
		String title = App.getContext().getString(R.string.notification_speaker_ticker_text);
		String content = App.getContext().getString(contentResId);
		RemoteViews view = new RemoteViews(App.getContext().getPackageName(), R.layout.speaker_notification_layout);
		view.setViewVisibility(R.id.notification_image, View.VISIBLE);
		view.setViewVisibility(R.id.notification_description, View.INVISIBLE);
		view.setViewVisibility(R.id.notification_progress_bar, View.VISIBLE);
		view.setTextViewText(R.id.notification_title, title);
		view.setTextViewText(R.id.notification_text, content);
		// The bar's maximum is 100, so the percentage maps directly: 40 shows "40%" and a bar 40
		// percent full.
		view.setTextViewText(R.id.notification_percentage, String.valueOf(percentage) + "%");
		view.setProgressBar(R.id.notification_progress_bar, 100, percentage, false);
		postNotification(context, false /* autoCancel */, view);
	}

	public final void showTextNotification(Context context, String msg) {
		RemoteViews view = new RemoteViews(App.getContext().getPackageName(), R.layout.speaker_notification_layout);
		// Only the description text is set here. The title and text keep what the layout defines,
		// and the progress bar's visibility is left as the layout has it.
		view.setViewVisibility(R.id.notification_image, View.INVISIBLE);
		view.setViewVisibility(R.id.notification_description, View.VISIBLE);
		view.setTextViewText(R.id.notification_description, msg);
		// Before Honeycomb, all four text views are forced to opaque black.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			view.setTextColor(R.id.notification_title, 0xff000000);
			view.setTextColor(R.id.notification_text, 0xff000000);
			view.setTextColor(R.id.notification_description, 0xff000000);
			view.setTextColor(R.id.notification_percentage, 0xff000000);
		}
		postNotification(context, true /* autoCancel */, view);
	}

	public final void showTextResNotification(Context context, int resId) {
		showTextNotification(context, App.getContext().getString(resId));
	}
}
