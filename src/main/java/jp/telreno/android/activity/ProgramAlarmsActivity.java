/*
 * Lists the user's program alarms and deletes one only after a confirmation dialog. onCreate
 * attaches a ProgramAlarmPresenter to this activity and asks it to publish alarms, and
 * onItemsLoaded hands each delivered list to the adapter. A tap stores the tapped alarm in
 * pendingDeleteAlarm and opens the dialog. onResult reads that field later to decide whether to
 * delete. The field also goes into the saved instance state, so a pending choice survives
 * recreation while the dialog is open.
 */
package jp.telreno.android.activity;

import jp.telreno.android.activity.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.ProgramAlarmAdapter;

import app.binding.AppBarListBinding;

import app.dialog.ConfirmDialogFragment;

import app.media.ProgramAlarmPresenter;

import app.model.AlarmItem;

import java.util.List;

import jp.telreno.android.TelreNoPhoneApplication;
import jp.telreno.android.model.alarm.ProgramAlarm;
import jp.or.evnedor.nhkworld.tv.R;

import app.repository.UserSettings;

import playback.tracking.Metadata;

import playback.tracking.TrackerSession;

import app.ui.DialogResultListener;

public class ProgramAlarmsActivity extends BaseActivity implements ConfirmDialogFragment.ConfirmListener,
    DialogResultListener {

    public static Intent newIntent(Context context) {
        return new Intent(context, ProgramAlarmsActivity.class);
    }

    private AppBarListBinding binding;
    private ProgramAlarmPresenter alarmController;
    private ProgramAlarmAdapter adapter;
    private TrackerSession tracker;
    private UserSettings settings;

    /**
     * Alarm awaiting the user's answer in the confirm dialog, or null when no deletion is pending.
     * onAlarmSelected sets it, and every onResult call clears it.
     */
    private ProgramAlarm pendingDeleteAlarm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_program_alarms);

        setupToolbar();
        tracker = ((TelreNoPhoneApplication) getApplicationContext()).getAnalytics();
        settings = ((TelreNoPhoneApplication) getApplicationContext()).getUserRepository().getUserSettings();
        alarmController = new ProgramAlarmPresenter(this);
        alarmController.attach(this);

        // A tap never deletes directly. It goes through onAlarmSelected and the confirm dialog.
        adapter = new ProgramAlarmAdapter(this, (item) -> onAlarmSelected(item));
        binding.listView.setAdapter(adapter);
        binding.listView.setLayoutManager(new LinearLayoutManager(this));

        // Runs only after the adapter exists, since onItemsLoaded writes straight into adapter.
        alarmController.publishAlarms();
    }

    @Override
    public void onItemsLoaded(List<AlarmItem> list) {
        adapter.setItems(list);
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter attached in onCreate before the activity itself is torn down.
        alarmController.detach();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackScreen();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the pending alarm, which may be null, so a recreated activity can still act on the
        // dialog's answer.
        outState.putParcelable("alarm_delete_confirm_item", pendingDeleteAlarm);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the pending alarm, because onResult needs it to carry out a deletion confirmed
        // after recreation.
        pendingDeleteAlarm = savedInstanceState.getParcelable("alarm_delete_confirm_item");

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The toolbar up arrow closes the screen and consumes the event.
        if (id ==  android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.title_program_alarm);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    private void onAlarmSelected(AlarmItem item) {
        // Keeps the alarm itself, because the dialog result carries only an id and a result code.
        pendingDeleteAlarm = item.getAlarm();
        String msg = getString(R.string.program_alarm_delete_confirm_message);
        String btnMsg = getString(R.string.dialog_ok);
        showDeleteConfirmDialog(msg, btnMsg);
    }

    private void deleteAlarm(ProgramAlarm programAlarm) {
        alarmController.delete(programAlarm);
    }

    private void showDeleteConfirmDialog(String message, String buttonName) {
        // onResult acts only for dialog id 0, the value passed as the third argument here.
        ConfirmDialogFragment.newInstance(message, buttonName, 0, true).show(getSupportFragmentManager(), "tag");
    }

    private void trackScreen() {
        tracker.setMetadata(settings.getLanguage(), Metadata.SCREEN_TRACKING_SETTINGS_PROGRAM_ALARM);
    }

    @Override
    public void onResult(int id, int resultCode) {

        // A deletion needs id 0, result code 0 and a still-pending alarm. Any other id or code
        // leaves the alarm in place.
        if (id == 0) {
            if (resultCode == 0) {
                if (pendingDeleteAlarm != null) {
                    deleteAlarm(pendingDeleteAlarm);
                }
            }
        }

        // Cleared whatever the outcome, so a later dialog result cannot delete an alarm chosen
        // earlier.
        pendingDeleteAlarm = null;

    }

}
