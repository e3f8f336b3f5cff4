/*
 * Replacement for the mail message class of an outside mail conversion library that no registry
 * here serves. A message is parsed by Jakarta Mail and written as EML, as an HTML page (headers
 * and body), or as MHT (MIME HTML with the attachments). MSG is a stand-in, not an Outlook MSG
 * file: the message's MIME text under a header that says so.
 */
package com.aspose.email;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import jakarta.mail.Address;
import jakarta.mail.BodyPart;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

/**
 * Unlike the library's message class, which reads many mail formats itself, this stub reads its
 * input only as MIME text through Jakarta Mail, whatever kind of file is passed to load.
 */
public class MailMessage {

    static final Session SESSION = Session.getInstance(new Properties());

    private final MimeMessage mime;
    private String html;
    private String text;
    private final List<MimeBodyPart> attachments = new ArrayList<>();

    private MailMessage(MimeMessage mime) throws MessagingException, IOException {
        this.mime = mime;
        collect(mime);
    }

    public static MailMessage load(InputStream in) throws IOException {
        try {
            return new MailMessage(new MimeMessage(SESSION, in));
        } catch (MessagingException ex) {
            throw new IOException(ex);
        }
    }

    /** Finds the first HTML and plain-text bodies and the attachments. */
    private void collect(Part part) throws MessagingException, IOException {
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                collect(multipart.getBodyPart(i));
            }
        } else if (Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition()) || part.getFileName() != null) {
            if (part instanceof MimeBodyPart) {
                attachments.add((MimeBodyPart) part);
            }
        } else if (part.isMimeType("text/html") && html == null) {
            html = part.getContent().toString();
        } else if (part.isMimeType("text/plain") && text == null) {
            text = part.getContent().toString();
        }
    }

    public String getSubject() throws MessagingException {
        return mime.getSubject() == null ? "" : mime.getSubject();
    }

    public String getFrom() throws MessagingException {
        return addresses(mime.getFrom());
    }

    public String getBcc() throws MessagingException {
        return addresses(mime.getRecipients(Message.RecipientType.BCC));
    }

    private static String addresses(Address[] list) {
        if (list == null) {
            return "";
        }
        List<String> names = new ArrayList<>();
        for (Address address : list) {
            names.add(address instanceof InternetAddress ? ((InternetAddress) address).toUnicodeString() : address.toString());
        }
        return String.join(", ", names);
    }

    void writeTo(OutputStream out) throws IOException, MessagingException {
        mime.writeTo(out);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The message as one HTML page: its headers, then its body. */
    String toHtml() throws MessagingException {
        Date sent = mime.getSentDate();
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(escape(getSubject())).append("</title></head><body>\n");
        String[][] headers = {
            {"From", getFrom()},
            {"Sent", sent == null ? "" : sent.toString()},
            {"To", addresses(mime.getRecipients(Message.RecipientType.TO))},
            {"Cc", addresses(mime.getRecipients(Message.RecipientType.CC))},
            {"Subject", getSubject()},
        };
        for (String[] header : headers) {
            if (!header[1].isEmpty()) {
                page.append("<p><b>").append(header[0]).append(":</b> ").append(escape(header[1])).append("</p>\n");
            }
        }
        List<String> names = new ArrayList<>();
        for (MimeBodyPart attachment : attachments) {
            names.add(attachment.getFileName() == null ? "attachment" : attachment.getFileName());
        }
        if (!names.isEmpty()) {
            page.append("<p><b>Attachments:</b> ").append(escape(String.join(", ", names))).append("</p>\n");
        }
        page.append("<hr>\n");
        if (html != null) {
            String body = html;
            int start = body.toLowerCase().indexOf("<body");
            int end = body.toLowerCase().lastIndexOf("</body>");
            if (start >= 0 && end > start) {
                body = body.substring(body.indexOf('>', start) + 1, end);
            }
            page.append(body);
        } else {
            page.append("<pre>").append(escape(text == null ? "" : text)).append("</pre>");
        }
        return page.append("\n</body></html>\n").toString();
    }

    /** The message as MIME HTML: the page, then the attachments when asked. */
    private void writeMht(OutputStream out, MhtSaveOptions options) throws MessagingException, IOException {
        MimeMessage mht = new MimeMessage(SESSION);
        mht.setSubject(getSubject(), "UTF-8");
        if (mime.getFrom() != null) {
            mht.addFrom(mime.getFrom());
        }
        mht.setSentDate(options.preserveOriginalDate && mime.getSentDate() != null ? mime.getSentDate() : new Date());
        MimeMultipart related = new MimeMultipart("related");
        MimeBodyPart page = new MimeBodyPart();
        // The page comes from toHtml, and mhtFormatOptions is never read, so flags that change the
        // library's MHT header output have no effect here.
        page.setText(toHtml(), "UTF-8", "html");
        related.addBodyPart(page);
        if (options.saveAttachments) {
            for (BodyPart attachment : attachments) {
                related.addBodyPart(attachment);
            }
        }
        mht.setContent(related);
        mht.saveChanges();
        mht.writeTo(out);
    }

    public void save(OutputStream out, SaveOptions options) throws IOException {
        try {
            write(out, options);
        } catch (MessagingException ex) {
            throw new IOException(ex);
        }
    }

    private void write(OutputStream out, SaveOptions options) throws MessagingException, IOException {
        if (options instanceof MhtSaveOptions) {
            writeMht(out, (MhtSaveOptions) options);
        } else if (options instanceof HtmlSaveOptions) {
            // The flags set through setHtmlFormatOptions are never read, so every page gets the
            // same header block, whereas the library's HTML save follows those flags.
            out.write(toHtml().getBytes(StandardCharsets.UTF_8));
        } else if (options instanceof MsgSaveOptions) {
            // With MsgSaveOptions the library writes an Outlook MSG file; this stub writes the
            // message's MIME text after one ASCII header line instead, and it never reads
            // preserveOriginalDates.
            out.write("X-Stand-In: not an Outlook MSG file; this message's MIME text follows\r\n".getBytes(StandardCharsets.US_ASCII));
            writeTo(out);
        } else {
            writeTo(out);
        }
    }

    public void save(String fileName, SaveOptions options) throws IOException {
        try (OutputStream out = new FileOutputStream(fileName)) {
            save(out, options);
        }
    }

    /** The whole message as bytes, for the PST stand-in. */
    byte[] toBytes() throws MessagingException, IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return out.toByteArray();
    }
}
