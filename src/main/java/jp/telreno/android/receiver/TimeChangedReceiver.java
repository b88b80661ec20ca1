/*
 * Recomputes the offset between server time and the device clock after a clock change, then
 * re-arms the alarm for the first stored notification. Nothing happens when the application has no
 * session state, because the offset is derived from values recorded at the last sync.
 */
package jp.telreno.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import java.util.List;

import jp.telreno.android.common.TelreNoPhoneApplication;
import jp.telreno.android.common.model.AppComponent;
import jp.telreno.android.common.log.Logger;
import jp.telreno.android.alarm.AlarmHelper;
import jp.telreno.android.alarm.AlarmScheduler;
import jp.telreno.android.notification.NotificationItem;
import jp.telreno.android.notification.NotificationStore;

public class TimeChangedReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.init();

    TelreNoPhoneApplication application = (TelreNoPhoneApplication) context.getApplicationContext();

    AppComponent appComponent = application.getSessionState();
    if (appComponent != null) {
      long oldTimeDiff = appComponent.getTimeDiff();
      long timeSinceLastSync = SystemClock.uptimeMillis() - appComponent.getUptimeAtSync();
      long serverTimeAtLastSync = appComponent.getServerTimeAtSync();
      // Estimated server time now is the server time at sync plus the uptime elapsed since then,
      // and uptime is not affected by wall-clock changes. Example: server time 1,000,000 at sync,
      // 60,000 ms of uptime since, and a device clock now at 1,050,000 give a diff of 10,000.
      long timeDiff = (serverTimeAtLastSync + timeSinceLastSync) - System.currentTimeMillis();
      Logger.log("timeDeff=" + oldTimeDiff + " new timeDeff=" + timeDiff);
      appComponent.setTimeDiff(timeDiff);

      NotificationStore store = new NotificationStore(context);
      List<NotificationItem> notifications = store.getNotifications();
      if (notifications != null && notifications.size() != 0) {
        NotificationItem item = notifications.get(0);
        // The old alarm for that program is cleared before it is scheduled again with the updated
        // session state.
        AlarmHelper.resetAlarm(context, item.getProgramName());
        AlarmScheduler.getInstance(context)
            .schedule(context, store, item, appComponent);
      }
    }
  }
}
