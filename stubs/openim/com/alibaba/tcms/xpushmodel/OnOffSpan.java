// Stand-in for the Alibaba OpenIM SDK (com.alibaba.mobileim / com.alibaba.wxlib): only the members the app calls.
package com.alibaba.tcms.xpushmodel;

/**
 * A span of time (seconds) between a switch on and a switch off; an off of 0 means still on.
 * Stored as "on-off".
 */
abstract class OnOffSpan implements Comparable<OnOffSpan> {
    long on;
    long off;

    OnOffSpan(long on, long off) {
        this.on = on;
        this.off = off;
    }

    /** Whether the time falls in the span (from its on, to its off or now). */
    boolean covers(long time) {
        return time >= on && (off == 0 || time <= off);
    }

    @Override
    public int compareTo(OnOffSpan other) {
        return Long.compare(on, other.on);
    }

    @Override
    public String toString() {
        return on + "-" + off;
    }

    static long[] parse(String item) {
        String[] parts = item.trim().split("-");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new long[]{Long.parseLong(parts[0].trim()), Long.parseLong(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
