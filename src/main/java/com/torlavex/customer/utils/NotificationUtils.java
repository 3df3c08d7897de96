package com.torlavex.customer.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import com.torlavex.customer.R;

/**
 * 获取或显示信息通知
 */
public class NotificationUtils {

    /**
     * 发送通知
     *
     * @param context    上下文
     * @param msgContent 通知内容
     * @param id         通知ID
     */
    @SuppressWarnings("deprecation")
    public static void sendNotification(Context context, String msgContent, int id) {
        // Uses the deprecated public Notification fields with a custom RemoteViews layout. The
        // title is the app name and the body is msgContent. Posting again with the same id
        // replaces the earlier notification.
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification myNotify = new Notification();
        myNotify.icon = R.drawable.ic_logo;
        myNotify.tickerText = context.getString(R.string.getexercise);
        myNotify.when = System.currentTimeMillis();
        // No contentIntent is set, so tapping opens nothing.
        myNotify.flags = Notification.FLAG_AUTO_CANCEL;// 点击过后消失
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.my_notification);

        rv.setTextViewText(R.id.text_content, msgContent);
        rv.setTextViewText(R.id.text_title, context.getString(R.string.app_name));
        // Assigning defaults replaces any other default flags, leaving only the default sound.
        myNotify.defaults = Notification.DEFAULT_SOUND;// 提示音
        myNotify.contentView = rv;
        nm.notify(id, myNotify);// 发送通知

    }

    /**
     * 发送通知
     *
     * @param context    上下文
     * @param msgContent 通知内容
     * @param id         通知ID
     * @param pi         点击通知栏之后的跳转
     */
    @SuppressWarnings("deprecation")
    public static void sendNotification(Context context, String msgContent, PendingIntent pi, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification myNotify = new Notification();
        myNotify.icon = R.drawable.ic_logo;
        // 默认显示
        myNotify.tickerText = context.getString(R.string.getexercise);
        myNotify.when = System.currentTimeMillis();
        // 可添加自己的Intent
        myNotify.contentIntent = pi;
        myNotify.flags = Notification.FLAG_AUTO_CANCEL;
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.my_notification);
        rv.setTextViewText(R.id.text_content, msgContent);
        rv.setTextViewText(R.id.text_title, context.getString(R.string.app_name));
        // 默认铃声
        myNotify.defaults = Notification.DEFAULT_SOUND;
        // 加载
        myNotify.contentView = rv;
        nm.notify(id, myNotify);

    }

    /**
     * Builds exactly the same notification as sendNotification(Context, String, int).
     */
    @SuppressWarnings("deprecation")
    public static void userNotification(Context context, String msgContent, int id) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification myNotify = new Notification();
        myNotify.icon = R.drawable.ic_logo;
        // 默认显示
        myNotify.tickerText = context.getString(R.string.getexercise);
        myNotify.when = System.currentTimeMillis();
        myNotify.flags = Notification.FLAG_AUTO_CANCEL;
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.my_notification);
        rv.setTextViewText(R.id.text_content, msgContent);
        rv.setTextViewText(R.id.text_title, context.getString(R.string.app_name));
        // 默认铃声
        myNotify.defaults = Notification.DEFAULT_SOUND;
        // 加载
        myNotify.contentView = rv;
        nm.notify(id, myNotify);
    }

}
