/*
 * Dialog that reports the end of a backup with a bold status line and the save path. Both labels
 * are blank until other code sets the two public static labels. Its OK button disposes it, and
 * every position is fixed in a window of 510 by 175 pixels that cannot be resized.
 */
package sellenia;

import java.awt.Color;

/**
 * Tells that the backup completed or was aborted, and where it was saved.
 */
public class BackupCompletionDlg extends javax.swing.JDialog {

	public BackupCompletionDlg(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		// The colour is set after initComponents because the content pane's layout and children
		// are created there; the same light blue-grey is used by the other dialogs.
		getContentPane().setBackground(new Color(244, 248, 249));
	}

	private void initComponents() {
		LabelProcessStatus = new javax.swing.JLabel();
		jLabel1 = new javax.swing.JLabel();
		LabelBackupPath = new javax.swing.JLabel();
		jButtonOk = new javax.swing.JButton();

		// Closing the window frees the dialog just as OK does.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(false);
		getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		// Style 1 is Font.BOLD.
		LabelProcessStatus.setFont(new java.awt.Font("Tahoma", 1, 12));
		getContentPane().add(LabelProcessStatus, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 15, 460, 20));

		jLabel1.setText("Backup path:");
		getContentPane().add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 45, 460, 20));

		LabelBackupPath.setForeground(new Color(0, 153, 255));
		getContentPane().add(LabelBackupPath, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 65, 460, 20));

		jButtonOk.setBackground(new Color(0, 153, 102));
		jButtonOk.setForeground(Color.WHITE);
		jButtonOk.setText("OK");
		jButtonOk.setToolTipText("OK");
		jButtonOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				dispose();
			}
		});
		getContentPane().add(jButtonOk, new org.netbeans.lib.awtextra.AbsoluteConstraints(200, 100, 90, 25));

		setSize(510, 175);
	}

	/**
	 * These labels are static, so each new dialog replaces the shared reference, and text set
	 * before the latest construction lands on a label that is no longer shown.
	 */
	public static javax.swing.JLabel LabelProcessStatus;
	public static javax.swing.JLabel LabelBackupPath;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JButton jButtonOk;
}
