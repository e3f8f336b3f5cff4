package sellenia;

import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start: reads the source accounts from an accounts CSV (the first argument, else a
 * file the user picks), then opens the Review Mailbox Folder dialog. The process ends when that
 * dialog closes.
 */
public class frmImapBackup {

	public static void main(String[] args) {
		try {
			// Nimbus is used when installed, else the default look. A failure here is only logged.
			for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
				if ("Nimbus".equals(info.getName())) {
					javax.swing.UIManager.setLookAndFeel(info.getClassName());
					break;
				}
			}
		} catch (Exception ex) {
			Global.objImapWriteLog.writeLog(ex.getMessage());
		}
		InitGlobals();
		File csvFile = args.length > 0 ? new File(args[0]) : Global.showBrowseFileDialog(null);
		if (csvFile == null) {
			System.exit(0);
		}
		Global.m_gProgBarCSVDlg = new ImapCSVProgressBar(null, false);
		Global.m_gProgBarCSVDlg.setVisible(true);
		try {
			ReadCsvFile(csvFile);
		} catch (IOException ex) {
			Global.objImapWriteLog.writeLog("Reading " + csvFile + ": " + ex.getMessage());
		}
		Global.m_gProgBarCSVDlg.dispose();

		ImapMigrationDlg dialog = new ImapMigrationDlg(null, true);
		// Started before setVisible, which blocks because the dialog is modal. System.exit then
		// ends any thread still running.
		dialog.startThread();
		dialog.setVisible(true);
		System.exit(0);
	}

	/** Sets the program's type, its trial licence, the OS's path separator and the icon. */
	static void InitGlobals() {
		Global.SetAppType(Global.AppType.IMAPTOIMAP);
		Global.SetLicType(Global.LicType.TRIAL);
		Global.getOSType();
		Global.SetSeparator();
		Global.icon = Toolkit.getDefaultToolkit().getImage(frmImapBackup.class.getResource("/res/favicon.png"));
	}

	/**
	 * Reads the accounts, one a row after the header, in the columns of CsvFileWriter's IMAP
	 * header: server, login, password, port, proxy, proxy port. Reading stops once
	 * Global.bCsvThread is set.
	 */
	public static void ReadCsvFile(File csvFile) throws IOException {
		try (BufferedReader reader = new BufferedReader(new FileReader(csvFile))) {
			// The first line is the header and is dropped. An empty file gives no accounts.
			String strLine = reader.readLine();
			while (!Global.bCsvThread && (strLine = reader.readLine()) != null) {
				String[] fields = splitCsvLine(strLine);
				// Rows with fewer than four fields, or a blank login, are skipped. The proxy
				// columns are never read.
				if (fields.length < 4 || fields[1].trim().isEmpty()) {
					continue;
				}
				ImapSourceCredentialGrant credential = new ImapSourceCredentialGrant();
				credential.m_strSourceServerName = fields[0].trim();
				credential.m_strSourceUserName = fields[1].trim();
				credential.m_strSourcePassword = fields[2].trim();
				credential.m_strSourcePort = fields[3].trim();
				Global.lSourceCredential.add(credential);
				Global.SourceUserNameList.add(credential.m_strSourceUserName);
			}
		}
	}

	/**
	 * Splits a row at the commas outside quotes. A field that starts with a quote runs to its
	 * closing quote, and a doubled quote inside it is one quote, as CsvFileWriter writes them.
	 */
	static String[] splitCsvLine(String strLine) {
		List<String> fields = new ArrayList<String>();
		StringBuilder field = new StringBuilder();
		boolean bQuoted = false;
		for (int i = 0; i < strLine.length(); i++) {
			char c = strLine.charAt(i);
			// Inside quotes a doubled quote is one quote. The row "a,""b""",c splits into a,"b"
			// and c.
			if (bQuoted && c == '"') {
				if (i + 1 < strLine.length() && strLine.charAt(i + 1) == '"') {
					field.append(c);
					i++;
				} else {
					bQuoted = false;
				}
			} else if (!bQuoted && c == '"' && field.length() == 0) {
				bQuoted = true;
			} else if (!bQuoted && c == ',') {
				fields.add(field.toString());
				field.setLength(0);
			} else {
				field.append(c);
			}
		}
		// The last field is always added. An empty line gives one empty field, and a trailing
		// comma gives an empty last field.
		fields.add(field.toString());
		return fields.toArray(new String[0]);
	}
}
