/*
 * Lists the scheduled program reminders held by a NotificationStore and lets the user delete one.
 * onCreate updates the alarm scheduler, creates the store and then attaches the list adapter,
 * which reads the store's list anew on each call. A row's delete button keeps that row's item in
 * selectedItem and opens a confirmation dialog under request code 259. When onDialogResult
 * receives result 0 for that code, the item is removed from the store, its alarm is cancelled and
 * the list is refreshed.
 */
package jp.telreno.android.activity;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import jp.telreno.android.alarm.AlarmHelper;
import jp.telreno.android.alarm.AlarmScheduler;
import jp.telreno.android.common.util.AppInfo;
import jp.telreno.android.notification.NotificationItem;
import jp.telreno.android.notification.NotificationStore;
import jp.telreno.android.ui.dialog.MessageDialog;
import jp.or.evnedor.nhkworld.tv.R;

public class NotificationsActivity extends BaseActivity implements BaseActivity.ActivityCallback {

    private NotificationStore notificationStore;
    private ListView listView;
    private NotificationItem selectedItem;
    private MessageDialog dialog;

    /**
     * Queries notificationStore.getAll() on every call instead of caching, so notifyDataSetChanged
     * after a delete shows the store's current contents. The store is assigned in onCreate before
     * setAdapter, so the list never queries it earlier.
     */
    private BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return notificationStore.getAll().size();
        }

        @Override
        public Object getItem(int position) {
            return getNotification(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a view is inflated only when none is passed in, and the delete
            // listener is replaced on each bind so it refers to the current position.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.notification_listview_part, null);
            }

            NotificationItem item = notificationStore.getAll().get(position);

            TextView nameText = (TextView) convertView.findViewById(R.id.notification_next_program_name_textview);
            nameText.setText(item.getTitle());

            TextView timeText = (TextView) convertView.findViewById(R.id.notification_next_program_time_textview);

            // The 24-hour pattern uses the default locale, while the 12-hour pattern forces
            // English so the AM/PM marker is in English; the start time string is parsed as epoch
            // milliseconds.
            SimpleDateFormat simpleDateFormat = (AppInfo.is24HourFormat(NotificationsActivity.this)) ?
                    new SimpleDateFormat("yyyy/MM/dd H:mm") : // default locale
                    new SimpleDateFormat("yyyy/MM/dd h:mm a", Locale.ENGLISH);
            timeText.setText(simpleDateFormat.format(Long.parseLong(item.getStartTime())));

            ImageButton deleteButton = (ImageButton) convertView.findViewById(R.id.notification_delete_button);
            deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The item is looked up again at click time and kept until the dialog is
                    // confirmed.
                    selectedItem = notificationStore.getAll().get(position);

                    showDeleteDialog(
                            getString(R.string.delete_notification_message),
                            getString(R.string.dialog_ok),
                            true);
                }
            });

            return convertView;
        }

        public NotificationItem getNotification(int position) {
            return notificationStore.getAll().get(position);
        }
    };

    /**
     * Removes the entry by its start time, the store's key, and cancels the alarm by the item's
     * own alarm id.
     */
    private void deleteSelectedNotification() {
        notificationStore.remove(selectedItem.getStartTime());
        AlarmHelper.cancel(this, selectedItem.getAlarmId());
        adapter.notifyDataSetChanged();
    }

    private void showDeleteDialog(String message, String confirmButton, boolean hasCancel) {
        dialog = MessageDialog.newInstance(null, message, confirmButton, 259, hasCancel);
        dialog.show(getSupportFragmentManager(), "tag");
    }

    /**
     * Only code 259 is handled. Result 0 deletes and then dismisses, result 1 only dismisses, and
     * any other result returns without calling dismiss.
     */
    @Override
    public void onDialogResult(int id, int result) {
        switch (id) {

            case 259: // confirm delete
            {
                switch (result) {
                    case 0: // positive button (OK)
                    {
                        deleteSelectedNotification();
                    }

                    break;

                    case 1:
                        break;

                    default:
                        return;
                }

                dialog.dismiss();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.notifications);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        AlarmScheduler.getInstance(this).update();
        notificationStore = new NotificationStore(this);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        final int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
