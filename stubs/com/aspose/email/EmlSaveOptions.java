/* Replacement for an outside mail library's options: save the message as EML (its MIME text). */
package com.aspose.email;

public class EmlSaveOptions extends SaveOptions {
}
