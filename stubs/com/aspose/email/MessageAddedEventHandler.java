/* Replacement for an outside mail library's handler, told when FolderInfo.addMessage added a message. */
package com.aspose.email;

public interface MessageAddedEventHandler {

    void invoke(Object sender, MessageAddedEventArgs e);
}
