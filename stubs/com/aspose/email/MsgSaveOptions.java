/*
 * Replacement for an outside mail library's options: save the message as MSG. No served package
 * writes an Outlook MSG file, so MailMessage writes a stand-in (see MailMessage.save).
 */
package com.aspose.email;

public class MsgSaveOptions extends SaveOptions {

    boolean preserveOriginalDates;

    public void setPreserveOriginalDates(boolean preserve) {
        preserveOriginalDates = preserve;
    }
}
