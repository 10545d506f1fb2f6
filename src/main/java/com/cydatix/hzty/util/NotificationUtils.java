/*
 * Posts, replaces and cancels status-bar notifications through one lazily created instance. That
 * instance keeps a NotificationManager and the Context first given to getInstance. The shortcut
 * methods all call the eight-argument showNotification. It cancels any notification with the same
 * id, builds a PendingIntent that opens the given activity, and posts with the given flags and
 * defaults. showDownloadNotification builds its own notification, whose tap intent views a file as
 * an Android package archive.
 */
package com.cydatix.hzty.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class NotificationUtils {

	/**
	 * Set on the first getInstance call. Later calls ignore their context, so the first caller's
	 * context stays in use.
	 */
	private static NotificationUtils notificationUtils = null;
	private NotificationManager mNM=null;
	private Context mContext=null;
	
	//定义单例模式，不允许初始化
	private NotificationUtils(){}
	
	//生成单例模式
	private NotificationUtils(Context context){
		if(notificationUtils == null){
			mNM=(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		mContext=context;
	}
	
	/**
	 * Returns the same instance on every call after the first.
	 */
	public static NotificationUtils getInstance(Context context){
        if(notificationUtils==null){
        	notificationUtils=new NotificationUtils(context);
        }
        return notificationUtils;
    }
	
	/**
	 * 显示通知后立即取消
	 * @param id
	 * @param drawableresId
	 * @param title
	 * @param content
	 * @param activity
	 */
	public void showOnceNotification(Integer id,Integer drawableresId,String title,String content,Class<?> activity){
		// Cancels right after posting, so the notification disappears almost at once. In all the
		// shortcuts, the ticker text is the content string.
		showNotification(id,drawableresId,Notification.FLAG_AUTO_CANCEL,Notification.DEFAULT_LIGHTS,content,title,content,activity);
		cancelNotification(id);
	}
	/**
	 * 显示常驻通知，一旦显示就不会消失
	 * @param id
	 * @param drawableresId
	 * @param title
	 * @param content
	 * @param activity
	 */
	public void showOnGoingNotification(Integer id,Integer drawableresId,String title,String content,Class<?> activity){
		// FLAG_ONGOING_EVENT keeps the notification until cancelNotification or
		// cancelAllNotifications removes it.
		showNotification(id,drawableresId,Notification.FLAG_ONGOING_EVENT,Notification.DEFAULT_LIGHTS,content,title,content,activity);
	}
	

	/**
	 * 显示通知，点击后自动清除
	 * @param id
	 * @param drawableresId
	 * @param title
	 * @param content
	 * @param activity
	 */
	public void showNotification(Integer id,Integer drawableresId,String title,String content,Class<?> activity){
		showNotification(id,drawableresId,Notification.FLAG_AUTO_CANCEL,Notification.DEFAULT_LIGHTS,content,title,content,activity);
	}
	/**
	 * 显示通知
	 * @param id
	 * @param drawableresId
	 * @param flags
	 * @param defaults
	 * @param tickerText
	 * @param title
	 * @param text
	 * @param className
	 */
	public void showNotification(Integer id,Integer drawableresId,Integer flags,Integer defaults,String tickerText,String title,String text,Class<?> className) {
		//第一次，先取消之前的notify_id通知
		cancelNotification(id);
		Intent intent = new Intent(mContext, className);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setAction(Intent.ACTION_VIEW);
		PendingIntent contentIntent = null;

		// Request code 0 with FLAG_UPDATE_CURRENT reuses any existing PendingIntent for the same
		// activity and updates it in place.
		contentIntent = PendingIntent.getActivity(mContext, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notify = new Notification(drawableresId, tickerText, System.currentTimeMillis());
		notify.setLatestEventInfo(mContext, title, text,contentIntent);
		// Assigning the flags replaces any flags already set on the notification rather than
		// adding to them.
		notify.flags=flags;
		notify.defaults = defaults;
		mNM.notify(id, notify);//向通知管理器发这一个通知 ,ID 抵消前一个通知
	}
	
	public void cancelNotification(Integer id){
		mNM.cancel(id);
	}
	
	public void cancelAllNotifications(){
		mNM.cancelAll();
	}
	
	public void showDownloadNotification(Integer id,Integer drawableresId,Integer flags ,String tickerText, String title,String content,String path){
		Notification notification = new Notification(drawableresId, tickerText, System.currentTimeMillis());
		notification.flags = flags;
		notification.defaults = Notification.DEFAULT_LIGHTS;
		PendingIntent pendingIntent = null;
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setAction(Intent.ACTION_VIEW);
		String type = "application/vnd.android.package-archive";
		// A null path becomes an empty file path instead of throwing.
		Uri uri = Uri.fromFile(new File(path == null ? "" : (path)));
		intent.setDataAndType(uri, type);
		// With FLAG_NO_CLEAR, the tap intent is replaced by an empty Intent. The file-view intent
		// built above is used only with other flags.
		if (flags == Notification.FLAG_NO_CLEAR) {
			intent = new Intent();
			pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			pendingIntent = PendingIntent.getActivity(mContext, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		}
		notification.setLatestEventInfo(mContext, title, content, pendingIntent);
		mNM.notify(id, notification);
	}
}
