/*
 * Replacement for the message set of an outside IMAP library that no registry here serves: the
 * UIDs (or sequence numbers) that a search found.
 */
package com.chilkatsoft;

import java.util.List;

public class CkMessageSet {

    private final List<Long> ids;
    private final boolean hasUids;

    CkMessageSet(List<Long> ids, boolean hasUids) {
        this.ids = ids;
        this.hasUids = hasUids;
    }

    public boolean get_HasUids() {
        return hasUids;
    }

    public int get_Count() {
        return ids.size();
    }

    public long GetId(int index) {
        return ids.get(index);
    }

    @Override
    public String toString() {
        return ids.toString();
    }
}
