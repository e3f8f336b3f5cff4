/*
 * Builds a read-only five-column table from Global.SelectedPath, one row for each account and
 * folder. Each row's item count comes from Global.MapMailBox, and its status and remarks start
 * blank for the backup to fill through the static jTableProcess. The save-report link starts
 * hidden; once shown, a click asks for a file, and SaveToCSV writes the rows with their HTML tags
 * removed. Closing the window always sets Global.CloseSummarStatus, and it also sets
 * Global.bStopMig unless Global.bProgressStatus is true.
 */
package sellenia;

import java.awt.Color;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

/**
 * The backup summary: one row for each folder that CIMigration.ImapReading visits, in the same
 * order (Global.SelectedPath's keys, then each key's folders), with its status, item count and
 * remarks. Stop asks, then sets Global.bStopMig; closing the dialog stops a run still going.
 */
public class SummaryDlg extends javax.swing.JDialog {

	/**
	 * Every folder gets a row, whatever emptyFolder says, since ImapReading gives each one a status,
	 * a skipped empty folder too.
	 */
	public SummaryDlg(java.awt.Frame parent, boolean modal, boolean emptyFolder) {
		super(parent, modal);
		initComponents();
		getContentPane().setBackground(new Color(244, 248, 249));
		setTitle(Global.strSoftName);
		setIconImage(Global.icon);
		// jTableProcess is static, and initComponents has just given it a fresh model, so rows
		// from any earlier dialog are not carried over.
		DefaultTableModel model = (DefaultTableModel) jTableProcess.getModel();
		for (String strAccount : Global.SelectedPath.keySet()) {
			for (String strFolder : Global.SelectedPath.get(strAccount)) {
				String strCount = getItemCount(strAccount, strFolder);
				model.addRow(new Object[] { strAccount, strFolder, "", strCount, "" });
			}
		}
	}

	/** The folder's count from the listing that built the tree, or "" when it is not known. */
	private static String getItemCount(String strAccount, String strFolder) {
		// Every entry is scanned and the last match wins, so with duplicates the later count is
		// used: {a, INBOX, 3} then {a, INBOX, 5} gives "5".
		String strCount = "";
		for (String[] entry : Global.MapMailBox) {
			// Names compare case-sensitively, so INBOX and Inbox do not match each other.
			if (entry[0].equals(strAccount) && entry[1].equals(strFolder)) {
				strCount = entry[2];
			}
		}
		return strCount;
	}

	private void initComponents() {
		jLabelHeader = new javax.swing.JLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		jTableProcess = new javax.swing.JTable();
		jLabelMigrationStopNotification = new javax.swing.JLabel();
		jLabelSaveToCSV = new javax.swing.JLabel();
		jButtonStop = new javax.swing.JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(false);
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				formWindowClosing(evt);
			}
		});
		getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jLabelHeader.setFont(new java.awt.Font("Tahoma", 1, 14));
		jLabelHeader.setForeground(new Color(0, 153, 255));
		jLabelHeader.setText("Backup in progress...");
		getContentPane().add(jLabelHeader, new org.netbeans.lib.awtextra.AbsoluteConstraints(15, 10, 400, 25));

		// Columns by index are 0 Mailbox, 1 Folder, 2 Status, 3 Item Count, 4 Remarks; SaveToCSV
		// and the tests address cells by these numbers.
		jTableProcess.setModel(new DefaultTableModel(new Object[][] {},
				new String[] { "Mailbox", "Folder", "Status", "Item Count", "Remarks" }) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		});
		jScrollPane1.setViewportView(jTableProcess);
		getContentPane().add(jScrollPane1, new org.netbeans.lib.awtextra.AbsoluteConstraints(15, 40, 680, 280));

		jLabelMigrationStopNotification.setText(" ");
		getContentPane().add(jLabelMigrationStopNotification, new org.netbeans.lib.awtextra.AbsoluteConstraints(15, 330, 450, 20));

		jLabelSaveToCSV.setForeground(new Color(0, 153, 255));
		jLabelSaveToCSV.setText("<html><u>Save report to CSV</u></html>");
		jLabelSaveToCSV.setToolTipText("Save report to CSV");
		jLabelSaveToCSV.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
		// Hidden from the start; the link works only after code calls setVisible on this static
		// label.
		jLabelSaveToCSV.setVisible(false);
		jLabelSaveToCSV.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				File file = Global.showBrowseFileDialog(SummaryDlg.this);
				// A null from the chooser writes nothing.
				if (file != null) {
					SaveToCSV(file.getPath());
				}
			}
		});
		getContentPane().add(jLabelSaveToCSV, new org.netbeans.lib.awtextra.AbsoluteConstraints(15, 355, 200, 20));

		jButtonStop.setBackground(new Color(231, 76, 60));
		jButtonStop.setForeground(Color.WHITE);
		jButtonStop.setText("Stop");
		jButtonStop.setToolTipText("Stop");
		jButtonStop.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonStopActionPerformed(evt);
			}
		});
		getContentPane().add(jButtonStop, new org.netbeans.lib.awtextra.AbsoluteConstraints(595, 340, 100, 25));

		setSize(720, 420);
	}

	/** Writes the summary rows, with each status as plain text, through CsvFileWriter. */
	public void SaveToCSV(String strFilePath) {
		DefaultTableModel model = (DefaultTableModel) jTableProcess.getModel();
		CsvFileWriter writer;
		try {
			writer = new CsvFileWriter(strFilePath);
		} catch (IOException ex) {
			jLabelMigrationStopNotification.setText("Report not saved: " + ex.getMessage());
			return;
		}
		// The header row is written before any data row.
		writer.CreateSummaryColumn("");
		for (int i = 0; i < model.getRowCount(); i++) {
			String[] values = new String[5];
			for (int j = 0; j < 5; j++) {
				Object value = model.getValueAt(i, j);
				// Status cells hold HTML such as <html><font
				// color='green'>Completed</font></html>, and removing every <...> tag leaves
				// Completed; a null cell becomes an empty field.
				values[j] = value == null ? "" : value.toString().replaceAll("<[^>]*>", "");
			}
			writer.WriteSummaryData(values[0], values[1], values[2], values[3], values[4]);
		}
		writer.CloseFile();
		jLabelMigrationStopNotification.setText("Report saved to " + strFilePath);
	}

	private void jButtonStopActionPerformed(java.awt.event.ActionEvent evt) {
		int result = JOptionPane.showConfirmDialog(this, "Do you want to stop the current process?",
				Global.strSoftName, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
		// No or a closed confirmation changes nothing. Yes raises the flag and disables Stop so
		// the question is not asked twice, while the dialog stays open.
		if (result == JOptionPane.YES_OPTION) {
			Global.bStopMig = true;
			jButtonStop.setEnabled(false);
			jLabelMigrationStopNotification.setText("Stopping...");
		}
	}

	/**
	 * Runs when the user closes the window, before it is disposed; a true bProgressStatus lets the
	 * run continue after the dialog is gone.
	 */
	private void formWindowClosing(java.awt.event.WindowEvent evt) {
		Global.CloseSummarStatus = true;
		if (!Global.bProgressStatus) {
			Global.bStopMig = true;
		}
	}

	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JButton jButtonStop;
	/**
	 * Static, so the backup code reaches the current table without a reference to the dialog; each
	 * new SummaryDlg replaces it.
	 */
	public static javax.swing.JTable jTableProcess;
	public static javax.swing.JLabel jLabelHeader;
	public static javax.swing.JLabel jLabelMigrationStopNotification;
	public static javax.swing.JLabel jLabelSaveToCSV;
}
