/*
 * Forwards notifications posted or removed on the device to a connected client through the
 * ServerHandler singleton. Both listener callbacks first check the singleton's running flag, then
 * wrap the StatusBarNotification, the app label and an event kind ("posted" or "removed") in a
 * NotificationInfo. They pass it to sendNotificationToClient, which queues the info's string form
 * on the server's executor. Only posts are filtered: own-package and group-summary notifications
 * are skipped there. onStartCommand starts a separate thread running a TaskRunnable with the start
 * intent.
 */
package com.lge.lib.notification.service;

import android.app.Notification;
import android.content.Intent;
import android.os.PowerManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;


import app.db.TaskRunnable;

import app.listener.bridge.ServerHandler;

import app.tasks.NotificationInfo;

import app.dispatch.NotificationSendTask;

import logging.AppLog;

import app.util.PackageLabelResolver;

public class NotificationEventListenerService extends NotificationListenerService {
    public PowerManager.WakeLock wakeLock = null;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new thread is started on every start command, and onStartCommand returns without
        // waiting for the TaskRunnable.
        Thread notThread = new Thread(new TaskRunnable(2, this, intent));
        notThread.start();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn, RankingMap rankingMap) {
        super.onNotificationPosted(sbn, rankingMap);

        // While the server is not running, the event is dropped here, before the label lookup and
        // logging.
        boolean IS_SERVER_RUNNING = ServerHandler.SingletonHolder.INSTANCE.running;
        if(!IS_SERVER_RUNNING)  return;

        // ignore your own notifications.
        if(this.getPackageName().equals(sbn.getPackageName())) return;
        // A notification carrying FLAG_GROUP_SUMMARY is not forwarded, so only non-summary posts
        // reach the client.
        if( (sbn.getNotification().flags & Notification.FLAG_GROUP_SUMMARY) != 0) return;

        CharSequence name = PackageLabelResolver.getLabel(this, sbn.getPackageName());
        AppLog.info("Notification from " + name + " is posted");
        // Any exception from building or queuing the info is logged here instead of leaving the
        // listener callback.
        try {
            sendNotificationToClient(new NotificationInfo("posted", name, sbn));
        } catch (Exception e) {
            AppLog.error(e);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn, RankingMap rankingMap, int reason) {
        super.onNotificationRemoved(sbn, rankingMap, reason);

        // Removals get only this running check: own-package and group-summary removals are
        // forwarded too.
        boolean IS_SERVER_RUNNING = ServerHandler.SingletonHolder.INSTANCE.running;
        if(!IS_SERVER_RUNNING)  return;

        CharSequence name = PackageLabelResolver.getLabel(this, sbn.getPackageName());
        AppLog.info("Notification from " + name + " is removed");
        try {
            sendNotificationToClient(new NotificationInfo("removed", name, sbn));
        } catch (Exception e) {
            AppLog.error(e);
        }
    }

    /**
     * The message is queued only when a client socket exists and the server is running; otherwise
     * it is logged and dropped, with no retry. The send runs on server.executor, so the caller
     * does not wait for it.
     */
    public static void sendNotificationToClient(NotificationInfo info){
        AppLog.info("send notification info to client!");
        ServerHandler server = ServerHandler.SingletonHolder.INSTANCE;
        String message = info.toString();
        if (server.clientSocket != null && server.running) {
            AppLog.info("safeSendMessageToClient: " + message);
            server.executor.execute(new NotificationSendTask(3, server, message));
        } else {
            AppLog.warn("Client socket is not available or server is not running.");
        }
    }
}
