/*
 * Compares objects in one of two ways chosen by kind: kind 3 compares Epginfo start times, and
 * every other kind compares Strings.
 */
package app.compare;

import com.github.tvbox.osc.bean.Epginfo;

import java.util.Comparator;

/**
 * Kind 2 orders group names alphabetically; kind 3 orders programmes by their start.
 */
public final class GroupComparator implements Comparator<Object> {
    public final int kind;

    public GroupComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        if (kind == 3) {
            // Long.compare cannot overflow the way subtracting two millisecond values could.
            return Long.compare(((Epginfo) first).startTimeMillis, ((Epginfo) second).startTimeMillis);
        }
        // String.compareTo compares UTF-16 code units, so an upper-case name sorts first: "B"
        // comes before "a".
        return ((String) first).compareTo((String) second);
    }
}
