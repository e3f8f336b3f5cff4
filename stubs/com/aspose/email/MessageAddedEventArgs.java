/* Replacement for an outside mail library's event data: which message FolderInfo.addMessage added. */
package com.aspose.email;

public class MessageAddedEventArgs {

    private final String entryId;

    MessageAddedEventArgs(String entryId) {
        this.entryId = entryId;
    }

    public String getEntryId() {
        return entryId;
    }
}
