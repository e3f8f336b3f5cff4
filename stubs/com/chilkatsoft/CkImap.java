/*
 * Replacement for the IMAP client class of an outside library that no registry here serves.
 * Only the members that this program calls, handed on to Jakarta Mail (angus-mail). A failed call
 * sets LastMethodSuccess to false and fills lastErrorText instead of throwing. With SSL on, the
 * server's certificate is trusted.
 */
package com.chilkatsoft;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.eclipse.angus.mail.iap.Response;
import org.eclipse.angus.mail.imap.IMAPFolder;
import org.eclipse.angus.mail.imap.IMAPStore;
import org.eclipse.angus.mail.imap.protocol.IMAPResponse;
import org.json.JSONObject;

import jakarta.mail.Folder;
import jakarta.mail.Message;
import jakarta.mail.Quota;
import jakarta.mail.Session;

public class CkImap {

    private boolean ssl;
    private int port = 143;
    private String host;
    private boolean lastSuccess;
    private String lastError = "";
    private boolean verbose;
    private IMAPStore store;
    private IMAPFolder selected;

    private interface Call<T> {
        T run() throws Exception;
    }

    /** Runs one call, recording success or the error text; a failure gives null. */
    private <T> T record(Call<T> call) {
        try {
            T result = call.run();
            lastSuccess = true;
            lastError = "";
            return result;
        } catch (Exception ex) {
            lastSuccess = false;
            lastError = ex.getClass().getSimpleName() + ": " + ex.getMessage();
            return null;
        }
    }

    public void put_Ssl(boolean ssl) {
        this.ssl = ssl;
    }

    public void put_Port(int port) {
        this.port = port;
    }

    public void put_VerboseLogging(boolean verbose) {
        this.verbose = verbose;
    }

    public boolean get_LastMethodSuccess() {
        return lastSuccess;
    }

    public String lastErrorText() {
        return lastError;
    }

    /** Checks that the server answers on the port; the IMAP session itself opens at Login. */
    public boolean Connect(String host) {
        this.host = host;
        return record(() -> {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, port), 10000);
            }
            return true;
        }) != null;
    }

    public boolean Login(String user, String password) {
        return record(() -> {
            String protocol = ssl ? "imaps" : "imap";
            Properties props = new Properties();
            props.put("mail." + protocol + ".ssl.trust", "*");
            props.put("mail." + protocol + ".ssl.checkserveridentity", "false");
            props.put("mail." + protocol + ".connectiontimeout", "10000");
            Session session = Session.getInstance(props);
            session.setDebug(verbose);
            store = (IMAPStore) session.getStore(protocol);
            store.connect(host, port, user, password);
            return true;
        }) != null;
    }

    public boolean IsConnected() {
        // This is true only after Login, because the store connects there; Chilkat reports a
        // connection as soon as Connect succeeds.
        return store != null && store.isConnected();
    }

    public boolean IsLoggedIn() {
        return IsConnected();
    }

    public boolean CheckConnection() {
        return IsConnected();
    }

    /** The server's capabilities, as its CAPABILITY answer lists them. */
    public String capability() {
        return record(() -> {
            IMAPFolder folder = (IMAPFolder) store.getFolder("INBOX");
            Object caps = folder.doCommand(p -> String.join(" ", p.getCapabilities().keySet()));
            return "* CAPABILITY " + caps;
        });
    }

    public boolean HasCapability(String name, String capabilities) {
        for (String cap : (capabilities == null ? "" : capabilities).split("\\s+")) {
            if (cap.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /** The GETQUOTAROOT answer for a mailbox, as JSON: QUOTAROOT.root and QUOTA.resource, used, max. */
    public String getQuotaRoot(String mailbox) {
        return record(() -> {
            Quota[] quotas = store.getQuota(mailbox);
            JSONObject json = new JSONObject();
            JSONObject root = new JSONObject().put("mailbox", mailbox);
            json.put("QUOTAROOT", root);
            root.put("root", quotas.length > 0 ? quotas[0].quotaRoot : "");
            if (quotas.length > 0) {
                JSONObject quota = new JSONObject().put("root", quotas[0].quotaRoot);
                if (quotas[0].resources != null && quotas[0].resources.length > 0) {
                    quota.put("resource", quotas[0].resources[0].name)
                            .put("used", quotas[0].resources[0].usage)
                            .put("max", quotas[0].resources[0].limit);
                }
                json.put("QUOTA", quota);
            }
            return json.toString();
        });
    }

    /** Every folder of the account, with whether it can be selected. */
    public CkMailboxes ListMailboxes(String reference, String wildcard) {
        return record(() -> {
            CkMailboxes boxes = new CkMailboxes();
            for (Folder folder : store.getFolder(reference).list(wildcard)) {
                boxes.add(folder.getFullName(), (folder.getType() & Folder.HOLDS_MESSAGES) != 0);
            }
            return boxes;
        });
    }

    public boolean SelectMailbox(String name) {
        return record(() -> {
            closeSelected();
            IMAPFolder folder = (IMAPFolder) store.getFolder(name);
            folder.open(Folder.READ_ONLY);
            selected = folder;
            return true;
        }) != null;
    }

    /** The number of messages in the selected mailbox. */
    public int get_NumMessages() {
        Integer count = record(() -> selected.getMessageCount());
        return count == null ? 0 : count;
    }

    /**
     * Sends the search criteria to the server, in the selected mailbox. IMAP search keys and month
     * names are case-insensitive, and the local test server knows only their upper-case form, so
     * the criteria go upper-cased.
     */
    public CkMessageSet Search(String criteria, boolean bUid) {
        List<Long> ids = record(() -> {
            Object found = selected.doCommand(p -> {
                Response[] responses = p.command((bUid ? "UID SEARCH " : "SEARCH ") + criteria.toUpperCase(Locale.ROOT), null);
                List<Long> numbers = new ArrayList<>();
                for (Response r : responses) {
                    if (r instanceof IMAPResponse && ((IMAPResponse) r).keyEquals("SEARCH")) {
                        String num;
                        while ((num = r.readAtomString()) != null && !num.isEmpty()) {
                            numbers.add(Long.parseLong(num));
                        }
                    }
                }
                p.notifyResponseHandlers(responses);
                p.handleResult(responses[responses.length - 1]);
                return numbers;
            });
            @SuppressWarnings("unchecked")
            List<Long> numbers = (List<Long>) found;
            return numbers;
        });
        return ids == null ? null : new CkMessageSet(ids, bUid);
    }

    public CkEmail FetchSingle(long id, boolean bUid) {
        return record(() -> {
            Message message = bUid ? selected.getMessageByUID(id) : selected.getMessage((int) id);
            if (message == null) {
                throw new IllegalArgumentException("No message " + id + " in " + selected.getFullName());
            }
            return new CkEmail(message);
        });
    }

    private void closeSelected() throws Exception {
        if (selected != null && selected.isOpen()) {
            selected.close(false);
        }
        selected = null;
    }

    public boolean Disconnect() {
        return record(() -> {
            closeSelected();
            if (store != null) {
                store.close();
            }
            return true;
        }) != null;
    }
}
