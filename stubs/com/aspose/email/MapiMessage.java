/* Replacement for an outside mail library's MAPI message: the message as PersonalStorage stores it. */
package com.aspose.email;

public class MapiMessage {

    final MailMessage message;

    private MapiMessage(MailMessage message) {
        this.message = message;
    }

    public static MapiMessage fromMailMessage(MailMessage message) {
        return new MapiMessage(message);
    }
}
