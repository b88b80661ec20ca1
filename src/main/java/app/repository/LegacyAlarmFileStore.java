/*
 * Reads program alarms once, at construction, from a private app file and keeps them in memory.
 * Each alarm gets EpgType TV and the fixed value "en". clear deletes that file but leaves the list
 * that was already loaded untouched.
 */
package app.repository;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import jp.telreno.android.model.alarm.ProgramAlarm;

@Deprecated
public class LegacyAlarmFileStore {
    private Context context;
    private List<ProgramAlarm> alarms;

    public LegacyAlarmFileStore(Context context) {
        alarms = new ArrayList<ProgramAlarm>();
        this.context = context;
        loadAlarms();
    }

    // Each line of the legacy file holds "<id>,<title>" pairs
    private void loadAlarms() {
        // Any exception, including a missing file, is caught below without rethrowing, so
        // getAlarms then holds only the lines parsed before it, possibly none.
        try {
            InputStream inputStream = context.openFileInput("notification_data");
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            try {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] words=line.split(",",0);
                // words[0] is passed as the id and words[1] as the title. A line "12,News" gives
                // id "12" and title "News", while a line with no comma throws on words[1] and ends
                // the reading.
                ProgramAlarm alarm = new ProgramAlarm(ProgramAlarm.EpgType.TV, "en", words[1], null, words[0]);
                alarms.add(alarm);
            }
            } finally {
                inputStream.close();
                reader.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the internal list itself, so changes made by callers show up in later calls.
     */
    public List<ProgramAlarm> getAlarms() {
        return alarms;
    }

    public void clear() {
        context.deleteFile("notification_data");
    }
}
