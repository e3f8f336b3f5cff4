/* Replacement for an outside document library's load options: the format a Document is read in. */
package com.aspose.words;

public class LoadOptions {

    int loadFormat;

    public void setLoadFormat(int format) {
        loadFormat = format;
    }
}
