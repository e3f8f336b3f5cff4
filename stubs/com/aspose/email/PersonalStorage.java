/*
 * Replacement for an outside mail library's Outlook PST file. A stand-in, not an Outlook PST file:
 * no served package writes one. The file is text lines with the folders and messages of one
 * mailbox, appended as they are added, so the file grows with each message:
 *   STORE <display name>
 *   FOLDER <path, parts joined by '/'>
 *   MESSAGE <folder path>\t<byte count>, then the message's MIME bytes and a newline
 */
package com.aspose.email;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class PersonalStorage {

    static final String HEADER = "PST stand-in (not an Outlook PST file): the folders and messages of one mailbox";

    private final String fileName;
    private final FolderInfo root;
    private boolean loading;

    private PersonalStorage(String fileName) {
        this.fileName = fileName;
        this.root = new FolderInfo(this, "", "");
    }

    /**
     * The version is ignored here, whereas Aspose uses it to choose the PST format version.
     */
    public static PersonalStorage create(String fileName, int version) throws IOException {
        PersonalStorage storage = new PersonalStorage(fileName);
        try (OutputStream out = new FileOutputStream(fileName)) {
            out.write((HEADER + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return storage;
    }

    /** Reads a file that create wrote, with its folders. */
    public static PersonalStorage load(String fileName) throws IOException {
        PersonalStorage storage = new PersonalStorage(fileName);
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(fileName)))) {
            String line = readLine(in);
            if (!HEADER.equals(line)) {
                throw new IOException(fileName + " is not a file that PersonalStorage wrote");
            }
            storage.loading = true;
            while ((line = readLine(in)) != null) {
                if (line.startsWith("FOLDER ")) {
                    storage.root.addSubFolder(line.substring(7).replace('/', '\\'), true);
                } else if (line.startsWith("MESSAGE ")) {
                    in.skipNBytes(Long.parseLong(line.substring(line.lastIndexOf('\t') + 1)) + 1);
                }
            }
        }
        storage.loading = false;
        return storage;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0) {
                if (line.size() == 0) {
                    return null;
                }
                break;
            }
            line.write(b);
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    public PersonalStorage getStore() {
        return this;
    }

    public void changeDisplayName(String displayName) throws IOException {
        append(("STORE " + displayName + "\n").getBytes(StandardCharsets.UTF_8), null);
    }

    public FolderInfo getRootFolder() {
        return root;
    }

    void recordFolder(FolderInfo folder) throws IOException {
        if (!loading) {
            append(("FOLDER " + folder.getPath() + "\n").getBytes(StandardCharsets.UTF_8), null);
        }
    }

    void recordMessage(FolderInfo folder, byte[] mime) throws IOException {
        append(("MESSAGE " + folder.getPath() + "\t" + mime.length + "\n").getBytes(StandardCharsets.UTF_8), mime);
    }

    private void append(byte[] line, byte[] content) throws IOException {
        try (OutputStream out = new FileOutputStream(fileName, true)) {
            out.write(line);
            if (content != null) {
                out.write(content);
                out.write('\n');
            }
        }
    }

    /**
     * Does nothing here, since each append opens and closes the file; Aspose's dispose releases
     * the open storage.
     */
    public void dispose() {
    }
}
