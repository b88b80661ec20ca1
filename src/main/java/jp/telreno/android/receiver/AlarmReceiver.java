/*
 * Handles alarm broadcasts in one of two ways. An intent carrying a non-empty program name shows a
 * notification for that program. Any other alarm is relayed inside the app so the UI can refresh
 * its next-program item.
 */
package jp.telreno.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import jp.telreno.android.common.log.Logger;
import jp.telreno.android.util.DeviceInfo;

public class AlarmReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.log("Received broadcast from AlarmManager.");
    final String programName = intent.getStringExtra("keyProgramName");
    if (programName != null && !programName.isEmpty())
      DeviceInfo.showProgramNotification(context, programName);
    else {
      Logger.log("Update next program information broadcast received.");
      // Sent through the local broadcast manager, so only receivers registered in this process get
      // it.
      Intent programIntent = new Intent("jp.telreno.android.ui.fragment.UPDATE_PROGRAM_ITEM");
      LocalBroadcastManager.getInstance(context).sendBroadcast(programIntent);
    }
  }
}
