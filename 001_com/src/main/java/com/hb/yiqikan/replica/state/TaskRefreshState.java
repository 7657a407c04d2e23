package com.hb.yiqikan.replica.state;

import java.util.Calendar;
import java.util.TimeZone;

/** Tracks whether the task view needs to be rendered again. */
public final class TaskRefreshState {
    private String renderedDate = "";
    private boolean changed;

    public void changed() { changed = true; }
    public boolean needsRefresh(String today) { return changed || !renderedDate.equals(today); }
    public void rendered(String today) {
        renderedDate = today;
        changed = false;
    }

    /** Milliseconds until the next calendar day, with a small post-boundary margin. */
    public static long untilNextDate(long nowMillis, TimeZone zone) {
        // Calendar in the given zone handles month and year rollover and daylight-saving changes.
        Calendar next = Calendar.getInstance(zone);
        next.setTimeInMillis(nowMillis);
        next.add(Calendar.DAY_OF_MONTH, 1);
        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // The 50 ms margin means a timer firing then already sees the new date. At 23:59:59.000
        // this gives 1050. The result is at least 1.
        return Math.max(1L, next.getTimeInMillis() - nowMillis + 50L);
    }
}
