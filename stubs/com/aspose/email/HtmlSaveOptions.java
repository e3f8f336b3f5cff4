/* Replacement for an outside mail library's options: save the message as an HTML page. */
package com.aspose.email;

public class HtmlSaveOptions extends SaveOptions {

    int htmlFormatOptions;

    /**
     * This stub stores the value but never reads it, while Aspose shapes the HTML by these flags.
     */
    public void setHtmlFormatOptions(int options) {
        htmlFormatOptions = options;
    }
}
