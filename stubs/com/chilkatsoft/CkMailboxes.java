/*
 * Replacement for the mailbox list of an outside IMAP library that no registry here serves: the
 * folders that CkImap.ListMailboxes found.
 */
package com.chilkatsoft;

import java.util.ArrayList;
import java.util.List;

public class CkMailboxes {

    private final List<String> names = new ArrayList<>();
    private final List<Boolean> selectable = new ArrayList<>();

    void add(String name, boolean canSelect) {
        names.add(name);
        selectable.add(canSelect);
    }

    public int get_Count() {
        return names.size();
    }

    public String getName(int index) {
        return names.get(index);
    }

    public boolean IsSelectable(int index) {
        return selectable.get(index);
    }
}
