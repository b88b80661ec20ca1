package app.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.binding2.DateUtils;
import app.repository.InformationRepository;
import jp.telreno.android.model.information.Information;

/**
 * The stored information that is still valid. Without fetchAlreadyRead, only items newer than
 * lastUpdated are kept, so size() counts the unread ones.
 */
public class SessionCounter {
    private final List<InformationItem> items = new ArrayList<>();
    private final long newestTime;

    public SessionCounter(Context context, boolean fetchAlreadyRead, long lastUpdated) {
        long now = DateUtils.getServerTime(context);
        long newest = lastUpdated;
        for (Information information : InformationRepository.readInformation(context)) {
            long dateTime = DateUtils.parseTimestamp(information.getDateTime());
            // Expired items are dropped; a missing expiry reads as 0 and never expires
            long expireTime = DateUtils.parseTimestamp(information.getExpireTime());
            if (expireTime != 0 && expireTime <= now) {
                continue;
            }
            if (!fetchAlreadyRead && dateTime <= lastUpdated) {
                continue;
            }
            items.add(new InformationItem(information));
            newest = Math.max(newest, dateTime);
        }
        this.newestTime = newest;
    }

    public int size() {
        return items.size();
    }

    public InformationItem get(int position) {
        return items.get(position);
    }

    /**
     * Never older than the lastUpdated passed in, so storing it never marks read items unread.
     */
    public long getNewestTime() {
        return newestTime;
    }

    /**
     * The value to store once the items were shown: everything up to the newest one counts as
     * read.
     */
    public long getLastUpdated() {
        return newestTime;
    }
}
