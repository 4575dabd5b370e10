package com.lorvitec.modeler.UI;

import com.lorvitec.modeler.ModelerButton;
import com.lorvitec.modeler.ModelerPanel;
import com.lorvitec.modeler.ModelerPreferences;
import com.lorvitec.modeler.ModelerUtil;
import com.lorvitec.modeler.TwoColumnLayout;
import com.lorvitec.modeler.data.Service;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Dialog appears at startup to set/show the information
 * about how to connect to the directory.
 **/
public class StartupDialog extends JDialog
{
	JPanel panel1 = new ModelerPanel();
	JLabel SearchBaseLabel = new JLabel();
	JLabel ProviderLabel = new JLabel();
	JLabel PrincipalLabel = new JLabel();
	JLabel PasswordLabel = new JLabel();
	JTextField ProviderTextField = new JTextField();
	JTextField PrincipalTextField = new JTextField();
	JPasswordField PasswordPasswordField = new JPasswordField();
	JTextField SearchBaseTextField = new JTextField();
	/**
	 * A two-column layout pairs each label with the field added right after it, so labels and
	 * fields must be added in alternating order.
	 */
	TwoColumnLayout tcl = new TwoColumnLayout();
	JPanel ButtonPanel = new ModelerPanel();
	JButton OKButton = new ModelerButton();
	JButton CancelButton = new ModelerButton();
	JButton HelpButton = new ModelerButton();
	/**
	 * Counts OK presses: the first saves the connection settings and looks up services; a later
	 * one only saves the service choices.
	 */
	private int OKCount = 0;
	JLabel SNLabel = new JLabel();
	JComponent ServerNameComponent = new JLabel();
	JLabel NSLabel = new JLabel();
	JComponent NamingServiceNameComponent = new JLabel();
	JLabel TPLabel = new JLabel();
	JComponent TaskProcComponent = new JLabel();
	HelpDialog help;

	public StartupDialog(Frame parent, String title, boolean modal)
	{
		// The title is a resource key for Localize, just like the button and label texts.
		super(parent == null ? ModelerPreferences.getFrame() : parent,
			   title == null ? "TITLE_SETUP" : title, modal);
		try
		{
			jbInit();
			pack();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Add the window listener so that we exit the application
		// if this window is closed.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Once this startup dialog is closed the whole application
		// exits, the same as Cancel.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosed(WindowEvent e)
			{
				System.exit(0);
			}
		});

		ProviderTextField.setText(ModelerPreferences.getProvider());
		SearchBaseTextField.setText(ModelerPreferences.getSearchBase());
		PrincipalTextField.setText(ModelerPreferences.getPrincipal());
		PasswordPasswordField.setText(ModelerPreferences.getPassword());

		// Put the dialog in the center of the screen and set it
		// to a startup size.
		setSize(520, 175);

		// The 520x175 start size is clamped to the screen before the dialog is centred, so the
		// location is never negative.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension sizeThis = getSize();
		if (sizeThis.height > dim.height) sizeThis.height = dim.height;
		if (sizeThis.width > dim.width) sizeThis.width = dim.width;
		setLocation((dim.width - sizeThis.width) / 2,
					(dim.height - sizeThis.height) / 2);

		ModelerUtil.Localize(this);

		pack();
		// The help dialog is built once here and reused; the Help button only shows it.
		help = new HelpDialog(this, null, true);
		help.setPage("setup.html");
		((ModelerButton)OKButton).setDefaultOK(true, panel1);
		((ModelerButton)CancelButton).setDefaultCancel(true, panel1);
	}


	public StartupDialog()
	{
		this(null, null, false);
	}

	void jbInit() throws Exception
	{
		panel1.setLayout(tcl);
		// RIGHT alignment puts each label flush against its field.
		SearchBaseLabel.setHorizontalAlignment(JLabel.RIGHT);
		SearchBaseLabel.setText("LABEL_SEARCH_BASE");
		ProviderLabel.setHorizontalAlignment(JLabel.RIGHT);
		ProviderLabel.setText("LABEL_PROVIDER_URI");
		PrincipalLabel.setHorizontalAlignment(JLabel.RIGHT);
		PrincipalLabel.setText("LABEL_PRINCIPAL");
		PasswordLabel.setHorizontalAlignment(JLabel.RIGHT);
		PasswordLabel.setText("LABEL_PASSWORD");
		ProviderTextField.setPreferredSize(new Dimension(240, 21));
		PrincipalTextField.setPreferredSize(new Dimension(348, 21));
		PasswordPasswordField.setPreferredSize(new Dimension(97, 21));
		SearchBaseTextField.setPreferredSize(new Dimension(348, 21));
		OKButton.setToolTipText("");
		OKButton.setText("BUTTON_OK");
		OKButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				OKButton_actionPerformed(e);
			}
		});
		CancelButton.setText("BUTTON_CANCEL");
		CancelButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				CancelButton_actionPerformed(e);
			}
		});
		HelpButton.setText("BUTTON_HELP");
		HelpButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				HelpButton_actionPerformed(e);
			}
		});
		getContentPane().add(panel1);
		panel1.add(ProviderLabel, null);
		panel1.add(ProviderTextField, null);
		panel1.add(PrincipalLabel, null);
		panel1.add(PrincipalTextField, null);
		panel1.add(PasswordLabel, null);
		panel1.add(PasswordPasswordField, null);
		panel1.add(SearchBaseLabel, null);
		panel1.add(SearchBaseTextField, null);
		getContentPane().add(ButtonPanel, BorderLayout.SOUTH);
		ButtonPanel.add(OKButton, null);
		ButtonPanel.add(CancelButton, null);
		ButtonPanel.add(HelpButton, null);
	}

	void OKButton_actionPerformed(ActionEvent e)
	{
		// The count goes up before the empty-URI check, so it is put back on an empty provider to
		// let the next OK repeat the first-stage work.
		if(OKCount++ == 0)
		{
			// In response to the first OK, we check the service names on
			// the server to see if only one Naming Service and Server is running
			// in the name space.  If so, there is no further need to prompt
			// for the names the user wants to use.
			if (ModelerUtil.isEmpty(getProviderURI()))
			{
				// An empty provider URI leaves the dialog open with nothing saved.
				OKCount--;
				return;
			}
			((ModelerButton)OKButton).setDefaultOK(false, null);
			((ModelerButton)CancelButton).setDefaultCancel(false, null);
			// Preferences are saved before the lookup, which presumably reads them to reach the
			// directory.
			ModelerPreferences.setProvider(getProviderURI());
			ModelerPreferences.setPrincipal(getPrincipal());
			ModelerPreferences.setPassword(getPassword());
			ModelerPreferences.setSearchBase(getSearchBase());

			// Keep the old cursor so it can be restored however the lookup turns out.
			Cursor prevCursor = getCursor();
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// If only one of the service names needs
			// to be prompted for, just ask for all of them.
			if(findServiceNames() == true)
				setVisible(false);
			else
			{
				((ModelerButton)OKButton).setDefaultOK(true, panel1);
				((ModelerButton)CancelButton).setDefaultCancel(true, panel1);
			}
			setCursor(prevCursor);
		}
		else
		{
			// Update the preferences database with the names we have been given
			// by either the field on the dialog or by talking to the Directory
			// Server.
			if(ServerNameComponent instanceof JComboBox)
				ModelerPreferences.setIeServerName(
					(String)((JComboBox)ServerNameComponent).getSelectedItem());

			// A component is a JComboBox only when there was a real choice; with one service it is
			// a JLabel whose name was already saved in findServiceNames.
			if(NamingServiceNameComponent instanceof JComboBox)
				ModelerPreferences.setNamingServiceName(
					(String)((JComboBox)NamingServiceNameComponent).getSelectedItem());

			if(TaskProcComponent instanceof JComboBox)
				ModelerPreferences.setDefaultTaskProcessor(
					(String)((JComboBox)TaskProcComponent).getSelectedItem());
			setVisible(false);
		}
	}

	void CancelButton_actionPerformed(ActionEvent e)
	{
		// Cancel ends the application outright instead of just closing the dialog.
		System.exit(0);
	}

	void HelpButton_actionPerformed(ActionEvent e)
	{
		// Show the help dialog if it isn't already showing
		if(help.isVisible() == false)
			help.setVisible(true);
	}

	public String getProviderURI()
	{
		return ProviderTextField.getText();
	}

	public String getPrincipal()
	{
		return PrincipalTextField.getText();
	}

	public String getSearchBase()
	{
		return SearchBaseTextField.getText();
	}

	public String getPassword()
	{
		// Convert the password from an array of char to a string
		return new String(PasswordPasswordField.getPassword());
	}

	/**
	 * Once the user has OK'ed the dialog initially, we check the names
	 * of the services they intend to use.	If there is no choice to make
	 * among the Naming Service, Info*Engine Server and Task Processor
	 * services in the name space, the dialog is not needed any more and
	 * true is returned.  Otherwise the panel is rebuilt to let the user
	 * choose the services and false is returned.
	 *
	 **/
	private boolean findServiceNames()
	{
		Service service;
		// Windchill Adapter entries are counted both as servers and as task processors.
		Vector serviceVect = Service.lookupServices();
		Vector ieServerNames = new Vector();
		Vector namingServiceNames = new Vector();
		Vector taskProcNames = new Vector();

		for(int i = 0; serviceVect != null && i < serviceVect.size(); ++i)
		{
			service = (Service)serviceVect.elementAt(i);
			String serviceType = service.getServiceType();
			if(ModelerUtil.isEmpty(serviceType))
				continue;

			// Save all the service names.	Later, we will decide which ones
			// we need to prompt the user for.
			if(serviceType.equals("Naming Service"))
				namingServiceNames.add(service.getServiceName());

			if(serviceType.equals("Info*Engine Server")
			||  serviceType.equals("Windchill Adapter"))
				ieServerNames.add(service.getServiceName());

			if(serviceType.equals("Task Processor")
			|| serviceType.equals("Windchill Adapter"))
				taskProcNames.add(service.getServiceName());
		}//for

		// The dialog is skipped unless some type has several candidates and there is at least one
		// server and one naming service. For example, 2 servers, 1 naming service and 0 task
		// processors keeps the dialog; 1 server and 0 naming services skips it.
		if(((ieServerNames.size() > 1 || namingServiceNames.size() > 1 || taskProcNames.size() > 1)
			&& ieServerNames.size() != 0 && namingServiceNames.size() != 0) == false)
		{
			// If each of the services has exactly one available, just use them.
			// Return true to indicate that there is no need for the dialog.
			if(ieServerNames.size() == 1
			&& namingServiceNames.size() == 1
			&& taskProcNames.size() == 1)
			{
				ModelerPreferences.setIeServerName((String)ieServerNames.elementAt(0));
				ModelerPreferences.setNamingServiceName((String)namingServiceNames.elementAt(0));
				ModelerPreferences.setDefaultTaskProcessor((String)taskProcNames.elementAt(0));
			}
			// Returns true even when nothing was saved, for instance when a list is empty, so the
			// stored names stay as they were.
			return true;
		}

		// At this point, we know that we need the OK button to be pressed so
		// the dialog is going to be visible.	We now need to decide which services
		// we need the user to specify.	If we were able to find only one service
		// for any of the services, we will show it to the user as a read-only
		// String so they will know which ones we chose.
		if(ieServerNames.size() == 1)
		{
			// A single candidate is shown read-only and saved at once, so the second OK only has
			// to store the combo choices.
			ServerNameComponent = new JLabel();
			((JLabel)ServerNameComponent).setText((String)ieServerNames.elementAt(0));
			((JLabel)ServerNameComponent).setForeground(Color.black);
			ModelerPreferences.setIeServerName((String)ieServerNames.elementAt(0));
		}
		else
		{
			// An empty list also takes this branch and gives an empty combo, whose null selection
			// is what the second OK would save.
			JComboBox combo = new JComboBox();
			for(int i = 0; i < ieServerNames.size(); ++i)
				combo.addItem(ieServerNames.elementAt(i));
			combo.setEditable(false);
			ServerNameComponent = combo;
		}

		if(namingServiceNames.size() == 1)
		{
			NamingServiceNameComponent = new JLabel();
			((JLabel)NamingServiceNameComponent).setText((String)namingServiceNames.elementAt(0));
			((JLabel)NamingServiceNameComponent).setForeground(Color.black);
			ModelerPreferences.setNamingServiceName((String)namingServiceNames.elementAt(0));
		}
		else
		{
			JComboBox combo = new JComboBox();
			for(int i = 0; i < namingServiceNames.size(); ++i)
				combo.addItem(namingServiceNames.elementAt(i));
			combo.setEditable(false);
			NamingServiceNameComponent = combo;
		}

		if(taskProcNames.size() == 1)
		{
			TaskProcComponent = new JLabel();
			((JLabel)TaskProcComponent).setText((String)taskProcNames.elementAt(0));
			((JLabel)TaskProcComponent).setForeground(Color.black);
			ModelerPreferences.setDefaultTaskProcessor((String)taskProcNames.elementAt(0));
		}
		else
		{
			JComboBox combo = new JComboBox();
			for(int i = 0; i < taskProcNames.size(); ++i)
				combo.addItem(taskProcNames.elementAt(i));
			combo.setEditable(false);
			TaskProcComponent = combo;
		}

		// We only need one label for each JComboBox or JLabel we plan to
		// put up to the user.	Since we don't need them, we remove all the
		// components currently on the dialog panel.
		panel1.removeAll();

		// The new labels are set to keys and localized one by one, because Localize ran earlier on
		// the whole dialog and would not reach them.
		SNLabel.setText("LABEL_SERVERNAME");
		ModelerUtil.Localize(SNLabel);
		panel1.add(SNLabel);
		panel1.add(ServerNameComponent);

		NSLabel.setText("LABEL_NAMINGSVCNAME");
		ModelerUtil.Localize(NSLabel);
		panel1.add(NSLabel);
		panel1.add(NamingServiceNameComponent);

		TPLabel.setText("LABEL_TASKPNAME");
		ModelerUtil.Localize(TPLabel);
		panel1.add(TPLabel);
		panel1.add(TaskProcComponent);

		// Tell Swing that we need to revalidate our children and that they need
		// to repaint themselves.	The re-analysis includes:
		// 1) doing a new determination of the current layout						
		// 2) Recalculating the preferred sizes of components
		panel1.revalidate();
		// The panel is rebuilt after it was shown, so it has to be laid out and repainted again
		// for the new rows to appear.
		panel1.repaint(panel1.getBounds());
		return false;
	}//findServiceNames
}//StartupDialog
// End StartupDialog.java
