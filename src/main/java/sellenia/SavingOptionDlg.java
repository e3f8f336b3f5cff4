/*
 * Dialog that offers one radio button for each Global.SaveOption in the enum's order, with PST
 * selected at start, plus a split check box and a size combo. The check box and combo are enabled
 * only while PST is chosen, and every radio button and the check box call updateSplit so the
 * enabling follows each click. OK copies the chosen format, the split flag and the size into
 * Global and then sets Global.bClickOk. Cancel and the window's close button only dispose the
 * dialog, leaving bClickOk and the save settings as they were.
 */
package sellenia;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Picks the save format, and for PST whether to split the file by size (in GB). OK sets the save
 * type and Global.bClickOk; Cancel leaves bClickOk false.
 */
public class SavingOptionDlg extends javax.swing.JDialog {

	/**
	 * Linked, so iteration keeps the enum's order, which is the order OK scans in.
	 */
	private final Map<Global.SaveOption, JRadioButton> formatButtons = new LinkedHashMap<Global.SaveOption, JRadioButton>();

	public SavingOptionDlg(java.awt.Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		getContentPane().setBackground(new Color(244, 248, 249));
	}

	private void initComponents() {
		jLabel1 = new javax.swing.JLabel();
		jCheckBoxSplit = new javax.swing.JCheckBox();
		// Split sizes in GB; the combo starts on the first item, 1.
		jComboBoxSize = new javax.swing.JComboBox<Integer>(new Integer[] { 1, 2, 5, 10, 20 });
		jLabelGB = new javax.swing.JLabel();
		jButtonOk = new javax.swing.JButton();
		jButtonCancel = new javax.swing.JButton();
		// One group keeps the format buttons mutually exclusive, so at most one is selected.
		ButtonGroup group = new ButtonGroup();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(false);
		getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		jLabel1.setFont(new java.awt.Font("Tahoma", 1, 14));
		jLabel1.setForeground(new Color(0, 153, 255));
		jLabel1.setText("Saving Options");
		getContentPane().add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(20, 10, 300, 25));

		int i = 0;
		for (Global.SaveOption option : Global.SaveOption.values()) {
			JRadioButton button = new JRadioButton(option.toString());
			button.setBackground(new Color(244, 248, 249));
			button.setToolTipText("Save as " + option);
			button.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					updateSplit();
				}
			});
			group.add(button);
			formatButtons.put(option, button);
			// Four buttons to a row, 90 pixels apart, with rows 30 pixels apart: the sixth option
			// (i = 5) lands at x = 30 + 1*90 = 120, y = 45 + 1*30 = 75. A height of -1 keeps the
			// button's preferred height.
			getContentPane().add(button, new org.netbeans.lib.awtextra.AbsoluteConstraints(30 + (i % 4) * 90, 45 + (i / 4) * 30, 85, -1));
			i++;
		}
		// Needs a PST constant in SaveOption; without one, get returns null and this line throws.
		formatButtons.get(Global.SaveOption.PST).setSelected(true);

		jCheckBoxSplit.setBackground(new Color(244, 248, 249));
		jCheckBoxSplit.setText("Split PST file, size:");
		jCheckBoxSplit.setToolTipText("Split PST file");
		jCheckBoxSplit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				updateSplit();
			}
		});
		getContentPane().add(jCheckBoxSplit, new org.netbeans.lib.awtextra.AbsoluteConstraints(30, 115, 160, -1));
		getContentPane().add(jComboBoxSize, new org.netbeans.lib.awtextra.AbsoluteConstraints(195, 115, 60, -1));
		jLabelGB.setText("GB");
		getContentPane().add(jLabelGB, new org.netbeans.lib.awtextra.AbsoluteConstraints(262, 118, 30, -1));

		jButtonCancel.setBackground(new Color(231, 76, 60));
		jButtonCancel.setForeground(Color.WHITE);
		jButtonCancel.setText("Cancel");
		jButtonCancel.setToolTipText("Cancel");
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				dispose();
			}
		});
		getContentPane().add(jButtonCancel, new org.netbeans.lib.awtextra.AbsoluteConstraints(150, 160, 100, 25));

		jButtonOk.setBackground(new Color(0, 153, 102));
		jButtonOk.setForeground(Color.WHITE);
		jButtonOk.setText("OK");
		jButtonOk.setToolTipText("OK");
		jButtonOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonOkActionPerformed(evt);
			}
		});
		getContentPane().add(jButtonOk, new org.netbeans.lib.awtextra.AbsoluteConstraints(260, 160, 100, 25));

		// Runs once for the starting state (PST selected, box unticked), which enables the check
		// box and disables the size combo.
		updateSplit();
		setSize(400, 235);
	}

	/** The split option applies to PST alone. */
	private void updateSplit() {
		boolean bPst = formatButtons.get(Global.SaveOption.PST).isSelected();
		jCheckBoxSplit.setEnabled(bPst);
		// The combo needs both PST and a ticked box, so picking another format disables it even
		// while the box stays ticked.
		jComboBoxSize.setEnabled(bPst && jCheckBoxSplit.isSelected());
	}

	private void jButtonOkActionPerformed(java.awt.event.ActionEvent evt) {
		// PST starts selected and a ButtonGroup cannot be cleared from the UI, so exactly one
		// entry matches and SetSaveType runs once.
		for (Map.Entry<Global.SaveOption, JRadioButton> entry : formatButtons.entrySet()) {
			if (entry.getValue().isSelected()) {
				Global.SetSaveType(entry.getKey());
			}
		}
		// A box left ticked from PST does not count once another format is chosen; splitting is on
		// only for PST.
		Global.bIsPSTSplit = Global.GetSaveType() == Global.SaveOption.PST && jCheckBoxSplit.isSelected();
		// The size is copied even when splitting is off, so after OK IPSTSizeSplitter always holds
		// the combo's choice.
		Global.IPSTSizeSplitter = (Integer) jComboBoxSize.getSelectedItem();
		Global.bClickOk = true;
		dispose();
	}

	private javax.swing.JLabel jLabel1;
	private javax.swing.JCheckBox jCheckBoxSplit;
	private javax.swing.JComboBox<Integer> jComboBoxSize;
	private javax.swing.JLabel jLabelGB;
	private javax.swing.JButton jButtonOk;
	private javax.swing.JButton jButtonCancel;
}
