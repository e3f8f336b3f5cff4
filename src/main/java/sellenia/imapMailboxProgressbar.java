/*
 * Small white "Please wait..." dialog with an indeterminate progress bar, centred on the screen.
 * The user cannot close it from the window frame, so code that shows it must also dispose it.
 */
package sellenia;

import java.awt.Color;

/**
 * The modal "Please wait..." dialog shown while the folder tree is read from the accounts.
 */
public class imapMailboxProgressbar extends javax.swing.JDialog {

	public imapMailboxProgressbar(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		getContentPane().setBackground(Color.WHITE);
		setTitle(Global.strSoftName);
		setIconImage(Global.icon);
		setLocationRelativeTo(null);
	}

	private void initComponents() {
		jlTitle = new javax.swing.JLabel();
		jProgressBar1 = new javax.swing.JProgressBar();

		// The frame's close button is ignored, so only code can take the dialog down.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setResizable(false);
		getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jlTitle.setText("Please wait...");
		getContentPane().add(jlTitle, new org.netbeans.lib.awtextra.AbsoluteConstraints(25, 10, 375, 20));

		jProgressBar1.setIndeterminate(true);
		getContentPane().add(jProgressBar1, new org.netbeans.lib.awtextra.AbsoluteConstraints(25, 40, 375, 22));

		setSize(430, 110);
	}

	/**
	 * Static, so other code can change the wait text; each new dialog replaces the reference.
	 */
	public static javax.swing.JLabel jlTitle;
	private javax.swing.JProgressBar jProgressBar1;
}
