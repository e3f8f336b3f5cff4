/*
 * Replacement for the document class of an outside document library that no registry here serves.
 * It reads the MIME HTML (MHT) that MailMessage wrote, refusing any other load format, and saves it
 * by the file's extension: DOCX through Apache POI, DOC as RTF through the JDK's RTF writer, MHT as
 * it was read, and PDF through PDFBox.
 */
package com.aspose.words;

import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.rtf.RTFEditorKit;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.poi.xwpf.usermodel.XWPFDocument;

import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.Session;
import jakarta.mail.internet.MimeMessage;

/**
 * Keeps only the plain text of the MHT's first HTML part for DOCX, DOC and PDF output, so
 * formatting, images and attachments are dropped, unlike the library, which converts the full
 * document.
 */
public class Document {

    /** The save format number for PDF. */
    static final int PDF = 40;

    /** The load format number for MHTML, the only format this replacement reads (0 leaves it open). */
    static final int MHTML = 51;

    private final byte[] source;
    private final String text;

    public Document(InputStream in, LoadOptions options) throws Exception {
        // The library loads many formats; this stub throws for any load format other than 0 or
        // MHTML.
        if (options.loadFormat != 0 && options.loadFormat != MHTML) {
            throw new IllegalArgumentException("Load format " + options.loadFormat + " is not MHTML");
        }
        source = in.readAllBytes();
        MimeMessage mht = new MimeMessage(Session.getInstance(new Properties()), new ByteArrayInputStream(source));
        String html = findHtml(mht);
        HTMLEditorKit kit = new HTMLEditorKit();
        HTMLDocument document = (HTMLDocument) kit.createDefaultDocument();
        document.putProperty("IgnoreCharsetDirective", Boolean.TRUE);
        kit.read(new StringReader(html == null ? "" : html), document, 0);
        text = document.getText(0, document.getLength()).trim();
    }

    private static String findHtml(Part part) throws Exception {
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                String html = findHtml(multipart.getBodyPart(i));
                if (html != null) {
                    return html;
                }
            }
            return null;
        }
        return part.isMimeType("text/html") ? part.getContent().toString() : null;
    }

    /** Saves by the file's extension: .docx, .doc (RTF) or .mht. */
    public void save(String fileName) throws Exception {
        String name = fileName.toLowerCase();
        try (OutputStream out = new FileOutputStream(fileName)) {
            if (name.endsWith(".docx")) {
                try (XWPFDocument docx = new XWPFDocument()) {
                    for (String line : text.split("\n")) {
                        docx.createParagraph().createRun().setText(line);
                    }
                    docx.write(out);
                }
            } else if (name.endsWith(".doc")) {
                // A .doc name gets RTF text here, not the Word binary format the library writes.
                DefaultStyledDocument rtf = new DefaultStyledDocument();
                rtf.insertString(0, text, null);
                new RTFEditorKit().write(out, rtf, 0, rtf.getLength());
            } else if (name.endsWith(".mht") || name.endsWith(".mhtml")) {
                out.write(source);
            } else {
                // A .pdf name also lands here and throws, while the library picks PDF from the
                // extension.
                throw new IllegalArgumentException("Unknown save format for " + fileName);
            }
        }
    }

    public void save(String fileName, int saveFormat) throws Exception {
        if (saveFormat != PDF) {
            save(fileName);
            return;
        }
        PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
        float size = 10, leading = 13, margin = 50;
        try (PDDocument pdf = new PDDocument()) {
            PDPageContentStream page = null;
            float y = 0;
            for (String paragraph : text.split("\n")) {
                for (String line : wrap(printable(font, paragraph), font, size, PDRectangle.A4.getWidth() - 2 * margin)) {
                    if (page == null || y < margin) {
                        if (page != null) {
                            page.endText();
                            page.close();
                        }
                        PDPage newPage = new PDPage(PDRectangle.A4);
                        pdf.addPage(newPage);
                        page = new PDPageContentStream(pdf, newPage);
                        page.beginText();
                        page.setFont(font, size);
                        y = PDRectangle.A4.getHeight() - margin;
                        page.newLineAtOffset(margin, y);
                    }
                    page.showText(line);
                    page.newLineAtOffset(0, -leading);
                    y -= leading;
                }
            }
            if (page != null) {
                page.endText();
                page.close();
            }
            pdf.save(fileName);
        }
    }

    /** The text with each character that the font cannot show replaced by '?'. */
    private static String printable(PDType1Font font, String s) {
        StringBuilder out = new StringBuilder();
        for (char c : s.toCharArray()) {
            try {
                font.encode(String.valueOf(c));
                out.append(c);
            } catch (Exception ex) {
                out.append(Character.isWhitespace(c) ? ' ' : '?');
            }
        }
        return out.toString();
    }

    private static List<String> wrap(String s, PDType1Font font, float size, float width) throws Exception {
        List<String> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : s.split(" ")) {
            String candidate = line.length() == 0 ? word : line + " " + word;
            if (line.length() > 0 && font.getStringWidth(candidate) / 1000 * size > width) {
                lines.add(line.toString());
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(candidate);
            }
        }
        lines.add(line.toString());
        return lines;
    }
}
