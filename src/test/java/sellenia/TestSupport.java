package sellenia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.icegreen.greenmail.util.ServerSetupTest;

/** The sample IMAP server on a free loopback port, a clean Global, and finding dialogs on screen. */
final class TestSupport {

    /**
     * One server per JVM, shared by every test class.
     */
    private static GreenMail server;

    /** The server, started on first use and left running for the other test classes. */
    static synchronized GreenMail server() {
        if (server != null) {
            return server;
        }
        // A dynamic port avoids clashes with anything already listening. Each login equals its
        // address, and the mailboxes are filled from stubs/mailserver.
        server = new GreenMail(ServerSetup.dynamicPort(ServerSetupTest.SMTPS_IMAPS)).withConfiguration(
                GreenMailConfiguration.aConfig().withUser("alice@localhost", "alice@localhost", "alice-pass")
                        .withUser("bob@localhost", "bob@localhost", "bob-pass").withPreloadDir("stubs/mailserver"));
        server.start();
        return server;
    }

    /** Resets the program's shared state, then loads the sample accounts pointed at the server. */
    static void loadAccounts() throws Exception {
        Global.lSourceCredential.clear();
        Global.SourceUserNameList.clear();
        // Every flag a previous run may have left set is cleared, so stop, licence and summary
        // state start fresh.
        Global.SelectedPath.clear();
        Global.MapMailBox.clear();
        Global.bStopMig = false;
        Global.bCsvThread = false;
        Global.Lic_Expire = false;
        Global.CloseSummarStatus = false;
        frmImapBackup.InitGlobals();
        frmImapBackup.ReadCsvFile(new java.io.File("stubs/accounts.csv"));
        for (ImapSourceCredentialGrant credential : Global.lSourceCredential) {
            // The CSV's own port is replaced with the server's IMAPS port.
            credential.m_strSourcePort = String.valueOf(server().getImaps().getPort());
        }
    }

    /**
     * Depth-first, in component order, returning the first match or null. The root itself is not
     * tested.
     */
    static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component child : root.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static AbstractButton button(Container root, String text) {
        // The tooltip is matched too, for buttons found by their hint text.
        return find(root, AbstractButton.class, b -> text.equals(b.getText()) || text.equals(b.getToolTipText()));
    }

    /** Waits up to ten seconds for a showing window that holds a component of the given type. */
    static <T extends Component> T waitFor(Class<T> type) throws InterruptedException {
        // 200 rounds of 50 ms, about ten seconds. A window can match itself, as a dialog class
        // does.
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                if (window.isShowing()) {
                    T found = type.isInstance(window) ? type.cast(window) : find(window, type, c -> true);
                    if (found != null) {
                        return found;
                    }
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Does the action on the event thread and answers the message box it shows; gives its text. */
    static String answerMessage(Runnable action, int answer) throws Exception {
        // Queued, not awaited, because the message box is modal and would block here until
        // answered.
        SwingUtilities.invokeLater(action);
        JOptionPane pane = waitFor(JOptionPane.class);
        if (pane == null) {
            return null;
        }
        String message = String.valueOf(pane.getMessage());
        // Setting the pane's value closes the dialog it was shown in and becomes the answer.
        SwingUtilities.invokeAndWait(() -> pane.setValue(answer));
        SwingUtilities.invokeAndWait(() -> { }); // lets the action finish after its message box closed
        return message;
    }
}
