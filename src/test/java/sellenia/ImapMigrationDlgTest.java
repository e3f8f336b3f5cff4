/*
 * Drives ImapMigrationDlg through its buttons against the GreenMail server that TestSupport
 * starts, after TestSupport.loadAccounts resets the static Global state and points each sample
 * account at that server's IMAPS port. Each test opens a new dialog, polls by reflection until the
 * private checkboxTreeTable exists and the mailbox progress bar has hidden, and then disposes the
 * dialog afterwards. Clicks that open a modal window go through invokeLater, so the test thread
 * stays free to wait for that window and answer it. Most checked results live in static Global
 * fields or static dialog labels, so loadAccounts must run before each dialog is built.
 */
package sellenia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import CheckBoxTreeTable.CheckboxTree;
import CheckBoxTreeTable.sun.JOCheckboxTreeTable;

/** The Review Mailbox Folder dialog, as the start opens it, against the sample IMAP server. */
class ImapMigrationDlgTest {

    /**
     * Assigned on the event thread in openDialog and read by the test thread afterwards.
     */
    ImapMigrationDlg dialog;
    /**
     * Read from the private field by reflection; tree() and rows() assume the wait in openDialog
     * found it.
     */
    JOCheckboxTreeTable<?> table;

    /** The start's look and feel; src/test/resources gives the INBOX nodes an icon. */
    @BeforeAll
    static void nimbus() throws Exception {
        UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
    }

    /** Opens the dialog as frmImapBackup does and waits until the tree is built. */
    @BeforeEach
    void openDialog() throws Exception {
        TestSupport.loadAccounts();
        // Built with invokeAndWait so that dialog is assigned before startThread is called on it.
        SwingUtilities.invokeAndWait(() -> dialog = new ImapMigrationDlg(null, false));
        // The tree is filled in the background, hence the polling loop below.
        dialog.startThread();
        java.lang.reflect.Field field = ImapMigrationDlg.class.getDeclaredField("checkboxTreeTable");
        field.setAccessible(true);
        // Up to 200 tries of 50 ms, about ten seconds, stopping once the table exists and the
        // shared progress bar exists and is hidden; on timeout table may still be null, which the
        // first test reports.
        for (int i = 0; i < 200 && (table == null || Global.m_gMailboxProgBar == null || Global.m_gMailboxProgBar.isVisible()); i++) {
            Thread.sleep(50);
            table = (JOCheckboxTreeTable<?>) field.get(dialog);
        }
        // Shown only after the tree is built, so the row assertions see the finished tree.
        SwingUtilities.invokeAndWait(() -> dialog.setVisible(true));
    }

    @AfterEach
    void closeDialog() throws Exception {
        // A disposed window no longer shows, so TestSupport.waitFor in the next test skips it.
        SwingUtilities.invokeAndWait(() -> dialog.dispose());
    }

    CheckboxTree tree() {
        return table.getTree();
    }

    /**
     * Only rows the tree currently shows are listed, each as label=count, e.g. "INBOX=12", or
     * "alice@localhost=" for a node with an empty count.
     */
    private List<String> rows() {
        return java.util.stream.IntStream.range(0, table.getRowCount())
                .mapToObj(r -> table.getValueAt(r, 0) + "=" + table.getValueAt(r, 1)).collect(Collectors.toList());
    }

    /**
     * Answers the message box with OK and returns its text, or null if none appears within about
     * ten seconds.
     */
    private String clickStartBackup() throws Exception {
        return TestSupport.answerMessage(() -> TestSupport.button(dialog, "Start Backup").doClick(), JOptionPane.OK_OPTION);
    }

    @Test
    void treeListsEveryAccountFolderWithItsCount() {
        assertNotNull(table, "the tree was not built");
        assertFalse(Global.m_gMailboxProgBar.isVisible());
        // Nine rows means the tree comes up fully expanded; account and root rows carry an empty
        // count, and an empty folder shows 0.
        assertEquals(Arrays.asList("Mailbox=", "alice@localhost=", "INBOX=12", "INBOX.Projects=2", "INBOX.Trash=1", "Empty=0",
                "bob@localhost=", "INBOX=3", "Sent=1"), rows());
        // One checked path per visible row means every node, root included, starts checked.
        assertEquals(rows().size(), tree().getCheckingPaths().length, "every row starts ticked");
    }

    @Test
    void selectAllAndUnselectAll() throws Exception {
        SwingUtilities.invokeAndWait(() -> TestSupport.button(dialog, "Unselect All").doClick());
        assertEquals(0, tree().getCheckingPaths().length);
        SwingUtilities.invokeAndWait(() -> TestSupport.button(dialog, "Select All").doClick());
        assertEquals(table.getRowCount(), tree().getCheckingPaths().length);
    }

    @Test
    void startBackupRefusesBadInput() throws Exception {
        SwingUtilities.invokeAndWait(() -> TestSupport.button(dialog, "Unselect All").doClick());
        // With nothing ticked, the folder check is the first refusal.
        assertEquals("Please select the folder.", clickStartBackup());

        SwingUtilities.invokeAndWait(() -> TestSupport.button(dialog, "Select All").doClick());
        // Date Filter enables the pickers; the second click below turns it off again, so the last
        // case meets only the folder-name check.
        SwingUtilities.invokeAndWait(() -> TestSupport.button(dialog, "Date Filter").doClick());
        dialog.datePickerFrom.getModel().setDate(2026, 10, 20);
        dialog.datePickerTo.getModel().setDate(2026, 10, 10);
        // A From date after the To date gives the ordering message.
        assertEquals("End date must be greater than start date.", clickStartBackup());
        dialog.datePickerTo.getModel().setDate(2100, 0, 1);
        // A far-future To date and an unselected To date both give the same message.
        assertEquals("Please select the correct date.", clickStartBackup());
        dialog.datePickerTo.getModel().setSelected(false);
        assertEquals("Please select the correct date.", clickStartBackup());
        SwingUtilities.invokeAndWait(() -> TestSupport.button(dialog, "Date Filter").doClick());

        // Found by tooltip, which TestSupport.button also matches; ticking it with no name typed
        // is the case under test.
        SwingUtilities.invokeAndWait(() -> TestSupport.button(dialog, "Select to save the data hierarchy in a separate folder").doClick());
        assertEquals("Please enter separate folder name.", clickStartBackup());
    }

    /** Ticking folders by hand sends exactly those to the backup; Cancel in the options stops there. */
    @Test
    void tickedFoldersReachSavingOptionsAndCancelStops() throws Exception {
        // One event-thread task, so the tree never shows a half-changed state; ticking one leaf
        // leaves its account unchecked because not all its children are.
        SwingUtilities.invokeAndWait(() -> {
            TestSupport.button(dialog, "Unselect All").doClick();
            tree().addCheckingPath(pathTo("alice@localhost", "INBOX.Projects"));
            tree().addCheckingPath(pathTo("bob@localhost", "Sent"));
        });
        // invokeLater, because the click opens the modal SavingOptionDlg, which would block
        // invokeAndWait until it closed.
        SwingUtilities.invokeLater(() -> TestSupport.button(dialog, "Start Backup").doClick());
        SavingOptionDlg options = TestSupport.waitFor(SavingOptionDlg.class);
        assertNotNull(options);
        // Expected as account name to list of folder names, holding only the two ticked leaves.
        assertEquals(Map.of("alice@localhost", List.of("INBOX.Projects"), "bob@localhost", List.of("Sent")), Global.SelectedPath);
        SwingUtilities.invokeAndWait(() -> TestSupport.button(options, "Cancel").doClick());
        // Gives the click's remaining work time to finish after the options dialog closes.
        Thread.sleep(300);
        assertFalse(Global.bClickOk);
        assertNull(TestSupport.find(dialog, JFileChooser.class, c -> true));
        // No showing dialog anywhere holds a file chooser, so Cancel stopped before the target
        // folder was asked for.
        assertFalse(Stream.of(java.awt.Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof java.awt.Dialog
                && TestSupport.find(w, JFileChooser.class, c -> true) != null));
    }

    /**
     * Searches visible rows only, so the folder must be expanded into view; depth 3 is root,
     * account and folder.
     */
    private TreePath pathTo(String account, String folder) {
        for (int row = 0; row < tree().getRowCount(); row++) {
            TreePath path = tree().getPathForRow(row);
            if (path.getPathCount() == 3 && table.getValueAt(row, 0).equals(folder)
                    && ((ImapMigrationDlg.StringNode) path.getPathComponent(1)).getObject().equals(account)) {
                return path;
            }
        }
        // Fails the test naming the pair instead of returning null.
        throw new AssertionError(account + "/" + folder);
    }

    /** The whole run as a user makes it: options, target folder, summary, completion, report. */
    @Test
    void backupRunsFromStartBackupToTheReport(@TempDir Path target) throws Exception {
        SwingUtilities.invokeLater(() -> TestSupport.button(dialog, "Start Backup").doClick());
        SavingOptionDlg options = TestSupport.waitFor(SavingOptionDlg.class);
        SwingUtilities.invokeAndWait(() -> {
            // Both clicks in one task, so OK is pressed with EML already chosen.
            TestSupport.button(options, "EML").doClick();
            TestSupport.button(options, "OK").doClick();
        });
        JFileChooser chooser = TestSupport.waitFor(JFileChooser.class);
        assertNotNull(chooser, "no target folder was asked for");
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(target.toFile());
            chooser.approveSelection();
        });
        BackupCompletionDlg done = TestSupport.waitFor(BackupCompletionDlg.class);
        assertNotNull(done, "the run did not complete");
        // Read from static labels of BackupCompletionDlg.
        assertEquals("Process is completed. Please save the report to CSV", BackupCompletionDlg.LabelProcessStatus.getText());
        File backup = new File(BackupCompletionDlg.LabelBackupPath.getText());
        assertEquals(target.toFile(), backup.getParentFile());
        // Backup_ followed by six groups of digits, made inside the chosen folder.
        assertTrue(backup.getName().matches("Backup_\\d\\d_\\d\\d_\\d{4}_\\d\\d_\\d\\d_\\d\\d"), backup.getName());
        // INBOX holds 12 mails but only 10 files are expected; the file filter leaves out the
        // Projects and Trash subfolders, into which dotted names such as INBOX.Projects are
        // written.
        assertEquals(10, new File(backup, "alice@localhost/INBOX").listFiles(File::isFile).length, "trial: 10 mails a folder");
        assertEquals(2, new File(backup, "alice@localhost/INBOX/Projects").listFiles().length);
        assertEquals(1, new File(backup, "bob@localhost/Sent").listFiles().length);
        assertTrue(SummaryDlg.jLabelSaveToCSV.isVisible());
        SwingUtilities.invokeAndWait(() -> TestSupport.button(done, "OK").doClick());

        SummaryDlg summary = Global.m_gProgBarSummDlg;
        File report = target.resolve("report.csv").toFile();
        // Called directly with a path, bypassing any save dialog.
        SwingUtilities.invokeAndWait(() -> summary.SaveToCSV(report.getPath()));
        List<String> lines = Files.readAllLines(report.toPath());
        assertEquals("Mailbox,Folder,Status,Item Count,Remarks", lines.get(0));
        // Five header names but six fields, as WriteSummaryData ends each row with a comma.
        assertTrue(lines.contains("alice@localhost,INBOX,Completed,12,,"), lines.toString());
        // The header plus one row per folder: four of alice's and two of bob's.
        assertEquals(7, lines.size());
        // Closes the summary as the window's close button would.
        SwingUtilities.invokeAndWait(() -> summary.dispatchEvent(new java.awt.event.WindowEvent(summary, java.awt.event.WindowEvent.WINDOW_CLOSING)));
    }

    /** With licence values stored and the licence expired, the buy prompt comes and no backup runs. */
    @Test
    void expiredLicenceStopsTheRun(@TempDir Path target) throws Exception {
        String key = "SOFTWARE\\Microsoft\\" + Global.strSoftName;
        // Activated in 2020 for one year, so the stored licence is long past its end.
        WinRegistry.writeStringValue(0x80000002, key, "LAST Lic Type", "LICENSE");
        WinRegistry.writeStringValue(0x80000002, key, "ActiveLDate", "01-01-2020 00:00:00");
        WinRegistry.writeStringValue(0x80000002, key, "LAST Lic Duration", "1 Year");
        try {
            SwingUtilities.invokeLater(() -> TestSupport.button(dialog, "Start Backup").doClick());
            SavingOptionDlg options = TestSupport.waitFor(SavingOptionDlg.class);
            SwingUtilities.invokeAndWait(() -> TestSupport.button(options, "OK").doClick());
            JFileChooser chooser = TestSupport.waitFor(JFileChooser.class);
            String message = TestSupport.answerMessage(() -> {
                chooser.setSelectedFile(target.toFile());
                chooser.approveSelection();
            }, JOptionPane.CANCEL_OPTION);
            assertEquals("Your licence has expired. To Buy now click OK", message);
            Thread.sleep(300);
            assertTrue(Global.Lic_Expire);
            // Nothing was written into the target folder.
            assertEquals(0, target.toFile().list().length);
        } finally {
            // Runs even when an assertion fails, so later tests do not find these stored values.
            for (String name : new String[] {"LAST Lic Type", "ActiveLDate", "LAST Lic Duration"}) {
                WinRegistry.writeStringValue(0x80000002, key, name, null);
            }
        }
    }
}
