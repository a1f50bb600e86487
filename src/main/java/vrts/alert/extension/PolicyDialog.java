/*
 * Shows a modal dialog where the user enters a log file size and picks one of three retention
 * policies: wrap around, a number of files, or a number of days. The constructor builds the tabbed
 * body and the OK/Cancel row, then packs. Radio buttons enable only the count field that belongs
 * to them, and the text fields reject typed letters. On OK, PolicyAction parses and range-checks
 * the values, keeping the dialog open on any failure. After the dialog closes, callers read
 * getAction, getPolicy, getLogSize and getExpiryValue.
 */
package vrts.alert.extension;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import vrts.ob.gui.core.Environment;

public class PolicyDialog extends JDialog {
	/**
	 * Policy codes returned by getPolicy and accepted by setPolicy.
	 */
	public static final int WRAP_AROUND_POLICY = 1;
	public static final int MULTI_FILE_POLICY = 2;
	public static final int MUTLI_DATE_POLICY = 3;
	/**
	 * Inclusive bounds enforced by isExpiryValid and isFileSizeValid; for example 0 days or 11
	 * files is rejected.
	 */
	public static final int MAX_NO_OF_DAYS = 100;
	public static final int MIN_NO_OF_DAYS = 1;
	public static final int MAX_NO_OF_FILES = 10;
	public static final int MIN_NO_OF_FILES = 1;
	public static final int MIN_FILE_SIZE = 10;
	public static final long MAX_FILE_SIZE = 20987904;
	public static final String WRAP_AROUND_NAME = AlertExtensionUtility
			.getString("LABEL.WRAP_AROUND");
	public static final String MULTI_FILE_NAME = AlertExtensionUtility
			.getString("LABEL.MULTI_FILE");
	public static final String MUTLI_DATE_NAME = AlertExtensionUtility
			.getString("LABEL.MULTI_DATE");
	/**
	 * Action command of the wrap button, also returned by getExpiryValue when wrap is selected.
	 */
	static final String WRAP_FILE = "";
	static final String MULTI_FILE = AlertExtensionUtility
			.getString("LABEL.FILES");
	static final String MULTI_DATE = AlertExtensionUtility
			.getString("LABEL.DAYS");
	JRadioButton m_wrapButton;
	JRadioButton m_multiFilesButton;
	JRadioButton m_multiDateButton;
	JTextField m_fileField;
	JTextField m_dateField;
	JTextField m_sizeField;
	JTabbedPane m_tabPane;
	/**
	 * PolicyAction sets this on each button press: true for OK, false for Cancel. Closing with
	 * Escape leaves it unchanged.
	 */
	boolean m_actionFlag = false;
	/**
	 * getPolicyGroup must create this before it builds the sub-panels that attach it to the text
	 * fields; a null listener would be silently ignored by addKeyListener.
	 */
	NumberListener m_numlist;

	public PolicyDialog(JFrame parent, String title, boolean modal) {
		super(parent, title, modal);
		create();
		// Key events go to the focused component, so this listener only fires when the dialog
		// itself has focus.
		addKeyListener(new EscapeKeyListener(this));
		// Escape reaches the dialog from whichever field or button has the focus
		getRootPane().registerKeyboardAction(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				dispose();
			}
		}, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Packing after create sizes the window to the finished layout; it is then fixed in size.
		pack();
		setResizable(false);
	}

	protected void create() {
		getContentPane().setLayout(new BorderLayout(5, 5));
		m_tabPane = new JTabbedPane();
		java.net.URL url = this.getClass().getResource(
				"/images/logconfigure.gif");
		ImageIcon icon = new ImageIcon(url);
		if (icon != null) {
			addTab(AlertExtensionUtility.getString("LABEL.LOG_FILE"), icon,
					getMiddlePanel());
		}
		else {
			addTab(AlertExtensionUtility.getString("LABEL.LOG_FILE"),
					getMiddlePanel());
		}
		// Policies tab in the centre, button row along the bottom.
		getContentPane().add(m_tabPane, BorderLayout.CENTER);
		getContentPane().add(getBottomPanel(), BorderLayout.SOUTH);
	}

	public void addTab(String title, JComponent comp) {
		m_tabPane.addTab(title, comp);
	}

	public void addTab(String title, Icon icon, JComponent comp) {
		m_tabPane.addTab(title, icon, comp);
	}

	private JPanel getMiddlePanel() {
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(15, 15, 15, 15);
		// REMAINDER ends the row, so the policy group gets a full-width row with 15-pixel margins.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(getPolicyGroup(), gbc);
		return panel;
	}

	private JPanel getSubBottomPolicyGroup() {
		m_wrapButton = new JRadioButton(WRAP_AROUND_NAME);
		m_wrapButton.setMnemonic(KeyEvent.VK_W);
		m_wrapButton.setActionCommand(WRAP_FILE);
		// Wrap is the default choice; setSelected does not fire RadioListener, unlike doClick in
		// setPolicy.
		m_wrapButton.setSelected(true);

		m_multiFilesButton = new JRadioButton(MULTI_FILE_NAME);
		m_multiFilesButton.setMnemonic(KeyEvent.VK_A);
		m_multiFilesButton.setActionCommand(MULTI_FILE);

		m_multiDateButton = new JRadioButton(MUTLI_DATE_NAME);
		m_multiDateButton.setMnemonic(KeyEvent.VK_O);
		m_multiDateButton.setActionCommand(MULTI_DATE);

		// The group keeps exactly one of the three buttons selected, which getPolicy and
		// getExpiryValue rely on.
		ButtonGroup g = new ButtonGroup();
		g.add(m_wrapButton);
		g.add(m_multiFilesButton);
		g.add(m_multiDateButton);

		RadioListener rListener = new RadioListener();
		m_wrapButton.addActionListener(rListener);
		m_multiFilesButton.addActionListener(rListener);
		m_multiDateButton.addActionListener(rListener);

		JLabel jLabel = new JLabel(AlertExtensionUtility
				.getString("LABEL.SIZE_REACHED"));

		JPanel subPanel = new JPanel(new GridBagLayout());

		m_fileField = new JTextField(AlertExtensionUtility
				.getString("LABEL.DEFAULT_FILESIZE"), 3);
		m_fileField.setHorizontalAlignment(JTextField.TRAILING);
		m_fileField.addKeyListener(m_numlist);

		m_dateField = new JTextField(AlertExtensionUtility
				.getString("LABEL.DEFAULT_DAYSIZE"), 3);
		m_dateField.setHorizontalAlignment(JTextField.TRAILING);
		m_dateField.addKeyListener(m_numlist);

		JLabel days = new JLabel(AlertExtensionUtility.getString("LABEL.DAYS"));
		JLabel files = new JLabel(AlertExtensionUtility
				.getString("LABEL.FILES"));

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(10, 5, 0, 5);
		// The label and the wrap button each take a whole row. Each count row is then a button
		// (width 1), its field (RELATIVE, next to last) and a unit label (REMAINDER, closing the
		// row).
		subPanel.add(jLabel, gbc);
		gbc.insets = new Insets(0, 15, 0, 0);
		subPanel.add(m_wrapButton, gbc);
		gbc.gridwidth = 1;
		gbc.insets = new Insets(0, 15, 0, 0);
		subPanel.add(m_multiFilesButton, gbc);
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(0, 0, 0, 0);
		subPanel.add(m_fileField, gbc);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 3, 0, 5);
		subPanel.add(files, gbc);
		gbc.gridwidth = 1;
		gbc.insets = new Insets(0, 15, 0, 0);
		subPanel.add(m_multiDateButton, gbc);
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.insets = new Insets(0, 0, 0, 0);
		subPanel.add(m_dateField, gbc);
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets(0, 3, 0, 5);
		subPanel.add(days, gbc);
		return subPanel;
	}

	private JPanel getPolicyGroup() {
		// Created here, ahead of both sub-panel builders, because they pass it to addKeyListener.
		m_numlist = new NumberListener(this);
		JPanel borderPanel = new JPanel(new GridBagLayout());
		borderPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(
				EtchedBorder.LOWERED), " "
				+ AlertExtensionUtility.getString("LABEL.POLICIES") + " "));

		GridBagConstraints sgbc = new GridBagConstraints();
		sgbc.fill = GridBagConstraints.HORIZONTAL;
		sgbc.insets = new Insets(5, 5, 0, 5);
		sgbc.gridwidth = GridBagConstraints.REMAINDER;
		// The size row sits above the policy choices; only the last inset adds bottom spacing.
		borderPanel.add(getSubTopPolicyGroup(), sgbc);
		sgbc.insets = new Insets(5, 5, 5, 5);
		borderPanel.add(getSubBottomPolicyGroup(), sgbc);

		return borderPanel;
	}

	private JPanel getSubTopPolicyGroup() {
		JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));

		JLabel jLabel = new JLabel(AlertExtensionUtility
				.getString("LABEL.LOG_FILE_SIZE"));
		m_sizeField = new JTextField(AlertExtensionUtility
				.getString("LABEL.DEFAULT_LOGSIZE"), 7);
		// Size is typed as text; PolicyAction parses it as a long on OK.
		m_sizeField.addKeyListener(m_numlist);
		m_sizeField.setHorizontalAlignment(JTextField.TRAILING);
		JLabel unit = new JLabel(AlertExtensionUtility.getString("LABEL.UNIT"));
		topPanel.add(jLabel);
		topPanel.add(m_sizeField);
		topPanel.add(unit);
		return topPanel;
	}

	private JPanel getBottomPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		ActionListener actionListener = new PolicyAction();
		JButton okButton = new JButton(AlertExtensionUtility
				.getString("LABEL.OK"));
		// PolicyAction checks this command string to tell OK from Cancel.
		okButton.setActionCommand("Ok");
		okButton.setMnemonic(AlertExtensionUtility.getMnemonic("MNEMONIC.OK"));
		okButton.addActionListener(actionListener);

		JButton cancelButton = new JButton(AlertExtensionUtility
				.getString("LABEL.CANCEL"));
		cancelButton.setActionCommand("Cancel");
		cancelButton.setMnemonic(AlertExtensionUtility
				.getMnemonic("MNEMONIC.CANCEL"));
		cancelButton.addActionListener(actionListener);
		panel.add(okButton);
		panel.add(cancelButton);
		return panel;
	}

	public boolean getAction() {
		return m_actionFlag;
	}

	public String getLogSize() {
		return m_sizeField.getText();
	}

	/**
	 * Returns the text of whichever count field matches the selected policy, or WRAP_FILE for
	 * wrap. The value is not parsed here.
	 */
	public String getExpiryValue() {
		if (m_multiFilesButton.isSelected())
			return getFileValue();
		else if (m_multiDateButton.isSelected())
			return getDateValue();
		else
			return WRAP_FILE;
	}

	public String getDateValue() {
		return m_dateField.getText();
	}

	public String getFileValue() {
		return m_fileField.getText();
	}

	public int getPolicy() {
		// Starts at the wrap code, so 1 is returned even if no button were selected.
		int policytype = 1;
		if (m_wrapButton.isSelected())
			policytype = WRAP_AROUND_POLICY;
		if (m_multiFilesButton.isSelected())
			policytype = MULTI_FILE_POLICY;
		if (m_multiDateButton.isSelected())
			policytype = MUTLI_DATE_POLICY;
		return policytype;
	}

	public void setLogSize(String s) {
		m_sizeField.setText(s);
	}

	/**
	 * Writes only into the field of the currently selected policy, so call setPolicy first; with
	 * wrap selected the value is dropped.
	 */
	public void setExpiryValue(String s) {
		if (m_multiFilesButton.isSelected())
			m_fileField.setText(s);
		else if (m_multiDateButton.isSelected())
			m_dateField.setText(s);
		else
			return;
	}

	public void setDateValue(String s) {
		m_dateField.setText(s);
	}

	public void setFileValue(String s) {
		m_fileField.setText(s);
	}

	/**
	 * doClick fires RadioListener so the matching count field becomes enabled. Codes other than
	 * 1–3 leave the selection as it is.
	 */
	public void setPolicy(int i) {
		if (i == WRAP_AROUND_POLICY) {
			m_wrapButton.setSelected(true);
			m_wrapButton.doClick();
		}
		else if (i == MULTI_FILE_POLICY) {
			m_multiFilesButton.setSelected(true);
			m_multiFilesButton.doClick();
		}
		else if (i == MUTLI_DATE_POLICY) {
			m_multiDateButton.setSelected(true);
			m_multiDateButton.doClick();
		}
	}

	/**
	 * The argument is a file count or a day count, depending on the selected button. With wrap
	 * selected it always passes. For example, 12 with multi-file selected shows the files warning
	 * and returns false.
	 */
	protected boolean isExpiryValid(int days) {
		if (m_multiFilesButton.isSelected()) {
			if (days < MIN_NO_OF_FILES || days > MAX_NO_OF_FILES) {
				JOptionPane.showMessageDialog(Environment.getParentFrame(),
						AlertExtensionUtility
								.getString("MESSAGE.WRONG_NO_FILES"),
						AlertExtensionUtility
								.getString("TITLE.WRONG_NO_FILES"),
						JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		else if (m_multiDateButton.isSelected()) {
			if (days < MIN_NO_OF_DAYS || days > MAX_NO_OF_DAYS) {
				JOptionPane.showMessageDialog(Environment.getParentFrame(),
						AlertExtensionUtility.getString("MESSAGE.WRONG_NO_DAYS"),
						AlertExtensionUtility.getString("TITLE.WRONG_NO_DAYS"),
						JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks the parsed log size against MIN_FILE_SIZE..MAX_FILE_SIZE inclusive. For example, 5
	 * shows a warning and returns false.
	 */
	protected boolean isFileSizeValid(long size) {
		if (size < MIN_FILE_SIZE || size > MAX_FILE_SIZE) {
			JOptionPane.showMessageDialog(Environment.getParentFrame(),
					AlertExtensionUtility.getString("MESSAGE.WRONG_FILESIZE"),
					AlertExtensionUtility.getString("TITLE.WRONG_FILESIZE"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	class PolicyAction implements ActionListener {

		public void actionPerformed(ActionEvent ae) {
			// Cancel sets false and falls through to dispose without any checks.
			m_actionFlag = ae.getActionCommand().equals("Ok") ? true : false;
			if (m_actionFlag == true) {
				try {
					// Text that is empty, too long or contains a non-letter symbol such as '-' or
					// '.' still gets here, because NumberListener only blocks letters; it ends in
					// the NumberFormatException branch.
					long logSizeVal = Long.parseLong(getLogSize());
					// The expiry field is parsed and checked only for the two count policies.
					if (!m_wrapButton.isSelected()) {
						int expiryVal = Integer.parseInt(getExpiryValue());
						if (!isExpiryValid(expiryVal)) {
							((Component) ae.getSource()).getToolkit().beep();
							// Returning before dispose keeps the dialog open so the user can
							// correct the value.
							return;
						}
					}
					if (!isFileSizeValid(logSizeVal)) {
						((Component) ae.getSource()).getToolkit().beep();
						return;
					}

				}
				catch (NumberFormatException ne) {
					((Component) ae.getSource()).getToolkit().beep();
					return;
				}
			}
			// Reached on Cancel, or on OK once every check has passed.
			dispose();
		}
	}

	/**
	 * Enables the count field whose action command matches the clicked button and disables the
	 * other one; wrap disables both.
	 */
	class RadioListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			String actionCommand = ae.getActionCommand();
			m_fileField.setEnabled((actionCommand.equals(MULTI_FILE)) ? true
					: false);
			m_dateField.setEnabled((actionCommand.equals(MULTI_DATE)) ? true
					: false);
		}
	}

	static class NumberListener extends KeyAdapter {
		private final PolicyDialog dialog;

		NumberListener(PolicyDialog dialog) {
			this.dialog = dialog;
		}

		public void keyTyped(KeyEvent ke) {
			// Only letters are swallowed, with a beep; digits, spaces and punctuation pass through
			// to the field.
			if (Character.isLetter(ke.getKeyChar())) {
				ke.consume();
				((Component) ke.getSource()).getToolkit().beep();
			}
		}
	}

	private static class EscapeKeyListener extends KeyAdapter {
		private final PolicyDialog dialog;

		private EscapeKeyListener(PolicyDialog dialog) {
			this.dialog = dialog;
		}

		public void keyTyped(KeyEvent ke) {
			// Escape arrives as typed character 27, matching the VK_ESCAPE code.
			if (ke.getKeyChar() == KeyEvent.VK_ESCAPE) {
				dialog.dispose();
			}
		}
	}

	/**
	 * Standalone launcher. If the system look and feel fails, the error is printed and the default
	 * is kept. The modal setVisible blocks until the dialog is disposed, then the program exits.
	 */
	public static void main(String[] args) {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e) {
			System.out.println(e);
		}
		JFrame f = new JFrame();
		PolicyDialog d = new PolicyDialog(f, "Test", true);
		d.setVisible(true);
		System.exit(0);
	}
}
