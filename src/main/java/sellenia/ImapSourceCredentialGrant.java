package sellenia;

import java.util.ArrayList;
import java.util.List;

import com.chilkatsoft.CkImap;
import com.chilkatsoft.CkMailboxes;

/**
 * One source IMAP account, as read from the accounts CSV, with the folders that FolderDetails
 * found and their message counts.
 */
public class ImapSourceCredentialGrant {

	public String m_strSourceServerName = "";
	public String m_strSourceUserName = "";
	public String m_strSourcePassword = "";
	public String m_strSourcePort = "";
	/**
	 * The two lists run in step: index i of each describes the same folder.
	 */
	public List<String> listmailboxName = new ArrayList<String>();
	public List<Integer> listmailboxNumber = new ArrayList<Integer>();

	/**
	 * Connects as CIMigration does and lists every folder of the account with its message count. A
	 * folder that cannot be selected gets the count 0. The counts are also kept in
	 * Global.MapMailBox as {account, folder, count}, for the backup summary.
	 */
	public void FolderDetails() {
		CkImap imap = new CIMigration().createImapConnection(this);
		CkMailboxes mailboxes = imap.ListMailboxes("", "*");
		if (!imap.get_LastMethodSuccess()) {
			Global.objImapWriteLog.writeLog("FolderDetails: " + m_strSourceUserName + ": " + imap.lastErrorText());
			return;
		}
		// Nothing is cleared first. A second call lists every folder again, in both lists and in
		// Global.MapMailBox.
		for (int i = 0; i < mailboxes.get_Count(); i++) {
			String strName = mailboxes.getName(i);
			int iCount = 0;
			// A folder that cannot be selected is never opened. A select that fails also leaves
			// the count at 0.
			if (mailboxes.IsSelectable(i) && imap.SelectMailbox(strName)) {
				iCount = imap.get_NumMessages();
			}
			listmailboxName.add(strName);
			listmailboxNumber.add(iCount);
			Global.MapMailBox.add(new String[] { m_strSourceUserName, strName, String.valueOf(iCount) });
		}
		imap.Disconnect();
	}

	public List<String> getFolderNameList() {
		return listmailboxName;
	}

	public List<Integer> getFolderNumberList() {
		return listmailboxNumber;
	}
}
