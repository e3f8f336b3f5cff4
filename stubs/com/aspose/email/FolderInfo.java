/*
 * Replacement for a folder of an outside mail library's Outlook PST file. A stand-in: its folders
 * and messages are written into PersonalStorage's file, in a form of this program's own.
 */
package com.aspose.email;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FolderInfo {

    private final PersonalStorage storage;
    private final String path;
    private final String name;
    private final FolderInfoCollection subFolders = new FolderInfoCollection();
    private int messageCount;

    /** Told of each message that addMessage adds. */
    public final List<MessageAddedEventHandler> MessageAdded = new ArrayList<>();

    FolderInfo(PersonalStorage storage, String path, String name) {
        this.storage = storage;
        this.path = path;
        this.name = name;
    }

    String getPath() {
        return path;
    }

    public FolderInfoCollection getSubFolders() {
        return subFolders;
    }

    public FolderInfo getSubFolder(String folderName) {
        for (FolderInfo folder : subFolders) {
            if (folder.name.equals(folderName)) {
                return folder;
            }
        }
        return null;
    }

    /** Adds a folder; a backslash in the name makes nested folders, each made once. */
    public FolderInfo addSubFolder(String folderName, boolean createHierarchy) throws IOException {
        FolderInfo folder = this;
        for (String part : folderName.split("\\\\+")) {
            if (part.isEmpty()) {
                continue;
            }
            FolderInfo child = folder.getSubFolder(part);
            if (child == null) {
                child = new FolderInfo(storage, folder.path.isEmpty() ? part : folder.path + "/" + part, part);
                folder.subFolders.add(child);
                storage.recordFolder(child);
            }
            folder = child;
        }
        return folder;
    }

    public void addMessage(MapiMessage message) throws Exception {
        storage.recordMessage(this, message.message.toBytes());
        messageCount++;
        // The entry ID here is the folder path, '#' and a running count (for example Inbox#3), not
        // the MAPI entry ID that Aspose gives.
        MessageAddedEventArgs args = new MessageAddedEventArgs(path + "#" + messageCount);
        for (MessageAddedEventHandler handler : MessageAdded) {
            handler.invoke(this, args);
        }
    }
}
