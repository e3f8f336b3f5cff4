/*
 * JUnit tests that run backups of the first loaded account against the sample IMAP server and
 * check both the files written under a temporary folder and the SummaryDlg rows. setUp lists the
 * account's folders so the summary has counts, points the save directory at the temporary folder,
 * and turns PST splitting and one-time PST creation off, because these settings are static in
 * Global and would carry over between tests. The backup helper keeps the order the summary needs.
 * It fills SelectedPath first, which the SummaryDlg constructor reads, then builds the dialog,
 * whose rows ImapReading fills. Other tests drive CIMigration's PST steps directly or click Stop
 * through TestSupport.
 */
package sellenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.stream.Stream;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xwpf.extractor.XWPFWordExtractor;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import com.chilkatsoft.CkImap;
import com.chilkatsoft.CkMessageSet;
import com.icegreen.greenmail.user.GreenMailUser;

import jakarta.mail.Multipart;
import jakarta.mail.Session;
import jakarta.mail.internet.MimeMessage;

/** CIMigration.ImapReading against the sample IMAP server, with the summary rows it fills. */
class BackupTest {

    /**
     * Each test gets a fresh empty directory, so counts such as the single PST file are not
     * disturbed by other tests.
     */
    @TempDir
    Path target;
    ImapSourceCredentialGrant alice;

    @BeforeEach
    void setUp() throws Exception {
        TestSupport.loadAccounts();
        alice = Global.lSourceCredential.get(0);
        // Fills the account's folder lists and Global.MapMailBox, which SummaryDlg reads for the
        // Item Count column.
        alice.FolderDetails();
        Global.m_gstrSaveDirPath = target.toString();
        Global.bOneTimePstCreation = false;
        Global.bIsPSTSplit = false;
    }

    /** Runs the backup of some of alice's folders as SaveThread does; gives the summary rows. */
    private DefaultTableModel backup(List<String> folders, Date from, Date to, boolean bin, boolean empty, String separate) {
        // The folders are keyed by user name, the key SummaryDlg iterates, and stored as a mutable
        // copy of the given list.
        Global.SelectedPath.put(alice.m_strSourceUserName, new java.util.ArrayList<>(folders));
        // Built only for its effect: the constructor installs a fresh model in the static
        // jTableProcess with one row for each folder.
        new SummaryDlg(null, false, empty);
        new CIMigration().ImapReading(alice, folders, from, to, bin, empty, separate);
        // The static table is read after the run; the dialog itself is never shown.
        return (DefaultTableModel) SummaryDlg.jTableProcess.getModel();
    }

    /**
     * Extracts text with the library that reads each format: PDFBox for PDF, POI for DOCX, and
     * Swing's RTF kit for DOC, so DOC files must be RTF. JavaMail reads EML and MHT, and any other
     * format is read as plain text.
     */
    private static String text(File file, Global.SaveOption format) throws Exception {
        switch (format) {
            case PDF:
                try (var pdf = Loader.loadPDF(file)) {
                    return new PDFTextStripper().getText(pdf);
                }
            case DOCX:
                try (var docx = new XWPFWordExtractor(new XWPFDocument(new FileInputStream(file)))) {
                    return docx.getText();
                }
            case DOC:
                DefaultStyledDocument rtf = new DefaultStyledDocument();
                try (var in = new FileInputStream(file)) {
                    new RTFEditorKit().read(in, rtf, 0);
                }
                return rtf.getText(0, rtf.getLength());
            case EML:
            case MHT:
                MimeMessage mime = new MimeMessage(Session.getInstance(new Properties()), new FileInputStream(file));
                Object content = mime.getContent();
                // For a multipart mail only the first part is taken as the body.
                String body = content instanceof Multipart ? ((Multipart) content).getBodyPart(0).getContent().toString() : content.toString();
                // Joins subject, senders and body with newlines so that one contains check can
                // find each of them.
                return mime.getSubject() + "\n" + Arrays.toString(mime.getFrom()) + "\n" + body;
            default:
                return Files.readString(file.toPath());
        }
    }

    /** Each format writes one file a mail (one file an account for PST) holding subject, sender and body. */
    @ParameterizedTest
    @EnumSource(Global.SaveOption.class)
    void eachFormatHoldsEachMail(Global.SaveOption format) throws Exception {
        Global.SetSaveType(format);
        DefaultTableModel rows = backup(List.of("INBOX.Projects"), null, null, false, false, "");
        assertEquals("<html><font color='green'>Completed</font></html>", rows.getValueAt(0, 2));
        List<String> subjects = List.of("Project plan", "Project budget");
        // PST gives one file for the account, named after the user name and holding folder markers
        // and mails as text, which is why readString can read it.
        if (format == Global.SaveOption.PST) {
            File[] files = target.toFile().listFiles();
            assertEquals(1, files.length);
            assertEquals("alice@localhost.pst", files[0].getName());
            String pst = Files.readString(files[0].toPath());
            assertTrue(pst.contains("FOLDER INBOX.Projects"), pst);
            for (String subject : subjects) {
                assertTrue(pst.contains("Subject: " + subject) && pst.contains("body of " + subject), subject);
            }
            return;
        }
        // The other formats mirror the folder path, with each dot in INBOX.Projects becoming a
        // directory level, and write one file for each mail, named by its subject.
        File[] files = target.resolve("alice@localhost/INBOX/Projects").toFile().listFiles();
        assertEquals(2, files.length);
        for (String subject : subjects) {
            File file = target.resolve("alice@localhost/INBOX/Projects/" + subject + "." + format.name().toLowerCase()).toFile();
            String text = text(file, format);
            assertTrue(text.contains(subject) && text.contains("carol@example.org") && text.contains("body of " + subject), text);
        }
    }

    /** In a time zone whose short name is not three letters; a folder with no mail in the range is skipped in its own row. */
    @Test
    void dateRangeTakesOnlyTheMailsSentInIt() throws Exception {
        Global.SetSaveType(Global.SaveOption.EML);
        // The default zone is JVM-wide, so it is swapped only for this run and restored in
        // finally.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Australia/Sydney"));
        try {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            // The range runs from 1 October to 1 November with the empty-folder option on, so
            // INBOX.Projects, which has no mail in the range, gets no directory and INBOX holds
            // only its four mails.
            DefaultTableModel rows = backup(List.of("INBOX.Projects", "INBOX"), day.parse("2026-10-01"), day.parse("2026-11-01"), false, true, "");
            String[] names = target.resolve("alice@localhost/INBOX").toFile().list();
            Arrays.sort(names);
            assertEquals(Arrays.asList("Inbox message 01.eml", "Inbox message 02.eml", "Inbox message 03.eml",
                    "Inbox message 04.eml"), Arrays.asList(names), "nothing is written for the skipped folder");
            // Row 1 is INBOX because rows follow the order of the folder list.
            assertEquals("INBOX", rows.getValueAt(1, 1));
            assertEquals("<html><font color='green'>Completed</font></html>", rows.getValueAt(1, 2));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    void deletedItemsAndEmptyFoldersAreSkippedIntoASeparateFolder() {
        Global.SetSaveType(Global.SaveOption.HTML);
        // Both the deleted-items and empty-folder options are on, and Mine is the separate folder
        // under the account.
        DefaultTableModel rows = backup(List.of("INBOX.Trash", "Empty", "INBOX.Projects"), null, null, true, true, "Mine");
        // The trash and empty folders still get rows, though only INBOX.Projects is written.
        assertEquals(3, rows.getRowCount());
        assertEquals("INBOX.Projects", rows.getValueAt(2, 1));
        // The count 2 comes from the listing FolderDetails made in setUp.
        assertEquals("2", rows.getValueAt(2, 3));
        assertTrue(rows.getValueAt(2, 2).toString().contains("Completed"));
        File account = target.resolve("alice@localhost/Mine").toFile();
        // Only INBOX/Projects is made under Mine, because the skipped folders leave no directory.
        assertEquals(List.of("INBOX"), Arrays.asList(account.list()));
        assertEquals(List.of("Projects"), Arrays.asList(new File(account, "INBOX").list()));
    }

    /** A mail whose save throws is counted as failed, and the folder's other mails are still saved. */
    @Test
    void aMailThatCannotBeSavedIsCountedAsFailed() throws Exception {
        // Adds a second account holding two mails: a multipart mail with no part boundary, which
        // cannot be saved, and a plain one.
        GreenMailUser carol = TestSupport.server().setUser("carol@localhost", "carol@localhost", "carol-pass");
        Session session = Session.getInstance(new Properties());
        carol.deliver(new MimeMessage(session, new ByteArrayInputStream(("Subject: Broken mail\r\nMIME-Version: 1.0\r\n"
                + "Content-Type: multipart/mixed; boundary=\"b1\"\r\n\r\nNo part starts here.\r\n").getBytes())));
        carol.deliver(new MimeMessage(session, new ByteArrayInputStream("Subject: Good mail\r\n\r\nbody of Good mail\r\n".getBytes())));
        // The loaded credential object is reused with the new login swapped in.
        alice.m_strSourceUserName = "carol@localhost";
        alice.m_strSourcePassword = "carol-pass";
        Global.SetSaveType(Global.SaveOption.PDF);
        // The preemptive timeout fails the test after 60 seconds if saving the broken mail hangs.
        DefaultTableModel rows = assertTimeoutPreemptively(Duration.ofSeconds(60),
                () -> backup(List.of("INBOX"), null, null, false, false, ""));
        assertEquals("Failed Mails: 1", rows.getValueAt(0, 4));
        // Only the good mail becomes a PDF; the broken one leaves no file.
        assertEquals(List.of("Good mail.pdf"), Arrays.asList(target.resolve("carol@localhost/INBOX").toFile().list()));
    }

    /** With splitting on, a PST past the size limit sends the next mail into a new PST file, and no file stays open. */
    @Test
    void pstSplitWritesTheNextMailIntoANewFile() throws Exception {
        Global.SetSaveType(Global.SaveOption.PST);
        Global.bIsPSTSplit = true;
        // Splits at 1 GB, the smallest size the dialog offers.
        Global.IPSTSizeSplitter = 1;
        CIMigration migration = new CIMigration();
        // The PST steps are called by hand so the file's size can be forced between creating it
        // and writing a mail.
        CkImap imap = migration.createImapConnection(alice);
        migration.strCreatedPSTFilePath = migration.createPst("INBOX.Projects", alice.m_strSourceUserName, "");
        migration.createPstFolder("INBOX.Projects", alice.m_strSourceUserName);
        // The first PST is stretched to the limit without adding mail, so the mail written next is
        // expected in the account's (1) file.
        try (RandomAccessFile pst = new RandomAccessFile(migration.strCreatedPSTFilePath, "rw")) {
            pst.setLength(1L << 30); // the smallest split size, 1 GB
        }
        CkMessageSet mails = migration.getMessageSet(imap, "All", "INBOX.Projects");
        migration.writepst("INBOX.Projects", imap.FetchSingle(mails.GetId(0), true), alice.m_strSourceUserName, "");
        imap.Disconnect();
        String second = Files.readString(target.resolve("alice@localhost(1).pst"));
        assertTrue(second.contains("FOLDER INBOX.Projects") && second.contains("Subject: Project"), second);
        // Reads the process's open descriptors through Linux's /proc, so this check needs Linux;
        // any link ending in .pst means a PST was left open.
        try (Stream<Path> open = Files.list(Path.of("/proc/self/fd"))) {
            assertEquals(0, open.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).toString().endsWith(".pst");
                } catch (Exception ex) {
                    return false;
                }
            }).count());
        }
    }

    @Test
    void stopMarksTheRunAborted() throws Exception {
        SummaryDlg summary = new SummaryDlg(null, false, false);
        // TestSupport clicks Stop, answers Yes to the confirmation and returns its message text.
        String confirm = TestSupport.answerMessage(() -> TestSupport.button(summary, "Stop").doClick(), JOptionPane.YES_OPTION);
        assertEquals("Do you want to stop the current process?", confirm);
        assertTrue(Global.bStopMig);

        // The flag is reset before a real run, and a table listener raises it once row 0's status
        // ends with %, that is, once progress is shown for the first folder.
        Global.bStopMig = false;
        Global.SetSaveType(Global.SaveOption.EML);
        Global.SelectedPath.put(alice.m_strSourceUserName, new java.util.ArrayList<>(List.of("INBOX", "Empty")));
        new SummaryDlg(null, false, false);
        DefaultTableModel rows = (DefaultTableModel) SummaryDlg.jTableProcess.getModel();
        rows.addTableModelListener(e -> Global.bStopMig |= String.valueOf(rows.getValueAt(0, 2)).endsWith("%"));
        new CIMigration().ImapReading(alice, List.of("INBOX", "Empty"), null, null, false, false, "");
        // The folder in progress is marked Aborted, and row 1 stays blank because no later folder
        // starts.
        assertEquals("<html><font color='red'>Aborted</font></html>", rows.getValueAt(0, 2));
        assertEquals("", rows.getValueAt(1, 2), "no folder is read after the stop");
        // The Empty folder's directory is never created.
        assertFalse(target.resolve("alice@localhost/Empty").toFile().exists());
    }
}
