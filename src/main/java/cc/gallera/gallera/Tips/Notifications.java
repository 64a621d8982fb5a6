package cc.gallera.gallera.Tips;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import cc.gallera.gallera.R;

public class Notifications {

	private Context mContent;
	private Class<?> cls;
	NotificationManager manager;
	
	public Notifications(Context mContent, Class<?> cls){
		this.mContent = mContent;
		this.cls = cls;
		manager = (NotificationManager)this.mContent.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * 发送通知
	 * @param notificationId 通知id，用于取消该通知
	 * @param ticker 通知状态栏信息
	 * @param title 通知的标题
	 * @param text 通知的文本信息
	 * @param isCanRemove 通知是否可移除
	 */
	@SuppressWarnings("deprecation")
	public void sendNotification(int notificationId, String ticker, String title, String text, boolean isCanRemove) {

		Intent notificationIntent = new Intent(mContent, cls);
        // Request code 0 with the same target, so every call gets an equal PendingIntent.
        PendingIntent pIntent = PendingIntent.getActivity(mContent, 0, notificationIntent, 0);
        
		@SuppressWarnings("deprecation")
		Notification.Builder builder = new Notification.Builder(mContent);
        
		builder.setSmallIcon(R.drawable.project);
		builder.setTicker(ticker);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentTitle(title);
		builder.setContentText(text);
		builder.setContentIntent(pIntent);
		Notification notification = builder.build();
		
		// Non-removable replaces all flags with ongoing, so the user cannot swipe it away.
		// Removable adds auto-cancel, so a tap dismisses it.
		if(!isCanRemove) {
			notification.flags = Notification.FLAG_ONGOING_EVENT;
		} else {
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		}
		
		// Posting with an existing id replaces that notification.
		manager.notify(notificationId, notification);
	}
	
	/**
	 * 取消某个通知
	 * @param notificationId 通知id
	 * @param ticker 通知状态栏信息
	 * @param title 通知的标题
	 * @param text 通知的文本信息
	 */
	public void cancleNotification(int notificationId, String ticker, String title, String text) {
		// Cancel, then repost under the same id as removable, so the message stays visible but can
		// now be dismissed.
		manager.cancel(notificationId);
		sendNotification(notificationId, ticker, title, text, true);
	}

	public Context getmContent() {
		return mContent;
	}

	public void setmContent(Context mContent) {
		this.mContent = mContent;
	}

	public Class<?> getCls() {
		return cls;
	}

	public void setCls(Class<?> cls) {
		this.cls = cls;
	}
	
}
