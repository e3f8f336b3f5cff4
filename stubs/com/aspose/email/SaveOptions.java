/*
 * Replacement for the save options of an outside mail conversion library that no registry here
 * serves. Each kind of options tells MailMessage.save which format to write.
 */
package com.aspose.email;

public abstract class SaveOptions {

    public static EmlSaveOptions getDefaultEml() {
        return new EmlSaveOptions();
    }

    public static HtmlSaveOptions getDefaultHtml() {
        return new HtmlSaveOptions();
    }

    public static MhtSaveOptions getDefaultMhtml() {
        return new MhtSaveOptions();
    }

    public static MsgSaveOptions getDefaultMsg() {
        return new MsgSaveOptions();
    }
}
