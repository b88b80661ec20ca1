/*
 * Restores program alarms when its broadcast arrives, but only if at least one notification is
 * stored. The work runs as a chain of callbacks: fetch, then sync only when the fetch returned
 * data, then schedule the next program alarm. If notifications still exist, it also schedules the
 * alarm for the first stored one. An error at either step is logged and ends the chain.
 */
package jp.telreno.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import jp.telreno.android.api.ApiClient;
import jp.telreno.android.api.ApiResponse;
import jp.telreno.android.common.model.AppComponent;
import jp.telreno.android.common.model.result.FetchResult;
import jp.telreno.android.common.log.Logger;
import jp.telreno.android.alarm.AlarmScheduler;
import jp.telreno.android.notification.NotificationItem;
import jp.telreno.android.notification.NotificationStore;

public class StartupReceiver extends BroadcastReceiver {
  /**
   * Set on each onReceive before fetchPrograms runs, so the asynchronous callbacks can read it
   * later.
   */
  private Context context;

  @Override
  public void onReceive(Context context, Intent intent) {
    this.context = context;

    NotificationStore store = new NotificationStore(this.context);
    if (store.getNotifications().size() > 0) {
      // Reschedule alarms only when notifications have been registered
      fetchPrograms();
    }
  }

  private void fetchPrograms() {
    final ApiClient apiClient = new ApiClient(context);
    apiClient.fetch(new ApiClient.FetchCallback<FetchResult>() {
      @Override
      public void onError(ApiResponse.ApiError error) {
        Logger.logError(error.toString());
      }

      @Override
      public void onSuccess(FetchResult result) {
        // With no new data the sync is skipped and no alarm is rescheduled.
        if (result.hasData()) {
          apiClient.sync(new ApiClient.SyncCallback() {
            @Override
            public void onError(ApiResponse.ApiError error) {
              Logger.logError(error.toString());
            }

            @Override
            public void onSuccess(AppComponent resources) {
              AlarmScheduler.getInstance(context).scheduleNext(resources);

              // The store is read again rather than reused, so the list reflects its state when
              // the sync finishes. Only the first item is scheduled.
              NotificationStore store = new NotificationStore(context);
              List<NotificationItem> notifications = store.getNotifications();
              if (notifications.size() > 0) {
                AlarmScheduler.getInstance(context).schedule(context, store, notifications.get(0), resources);
              }
            }
          });
        }
      }
    });
  }


}
