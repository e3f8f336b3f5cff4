/*
 * Replacement for an outside mail library's options: save the message as MHT (MIME HTML), with
 * its attachments when asked and its original date.
 */
package com.aspose.email;

public class MhtSaveOptions extends SaveOptions {

    boolean saveAttachments;
    boolean preserveOriginalDate;
    int mhtFormatOptions;

    public void setSaveAttachments(boolean save) {
        saveAttachments = save;
    }

    public void setPreserveOriginalDate(boolean preserve) {
        preserveOriginalDate = preserve;
    }

    /**
     * This stub stores the value but never reads it, while Aspose shapes the MHT by these flags.
     */
    public void setMhtFormatOptions(int options) {
        mhtFormatOptions = options;
    }
}
