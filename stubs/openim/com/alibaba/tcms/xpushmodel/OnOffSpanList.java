// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.tcms.xpushmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A day's on-off spans of one kind, stored in one text column as "on-off,on-off,...". A time is
 * valid when one span covers it (no span at all counts as always on).
 */
abstract class OnOffSpanList<T extends OnOffSpan> {
    protected final List<T> items = new ArrayList<>();

    OnOffSpanList(String stored) {
        if (stored != null && !stored.trim().isEmpty()) {
            for (String item : stored.split(",")) {
                long[] span = OnOffSpan.parse(item);
                if (span != null) {
                    items.add(create(span[0], span[1]));
                }
            }
        }
    }

    OnOffSpanList(List<T> spans) {
        if (spans != null) {
            items.addAll(spans);
        }
    }

    abstract T create(long on, long off);

    public boolean isValid(long time) {
        if (items.isEmpty()) {
            return true;
        }
        for (T item : items) {
            if (item.covers(time)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The span a switch at that time belongs to: a switch on opens a new span; a switch off closes
     * the last open span, or, when none is open, makes a span that was on from the day's start.
     */
    public T getAppropriateDuration(long time, boolean isOn) {
        if (isOn) {
            T item = create(time, 0);
            items.add(item);
            return item;
        }
        T last = items.isEmpty() ? null : items.get(items.size() - 1);
        if (last != null && last.off == 0) {
            return last;
        }
        T item = create(0, time);
        items.add(item);
        return item;
    }

    public void addItem(T item) {
        if (item != null) {
            items.add(item);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (T item : items) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
