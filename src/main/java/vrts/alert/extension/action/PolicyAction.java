/*
 * Opens a modal PolicyDialog filled from the data object's log configuration properties and, if
 * the user confirms, sends the chosen log policy back to that object. actionPerformed calls
 * showDialog, which builds a new dialog and loads the policy, log size and expiry value into it.
 * performOperation then wraps the object id, the policy interface GUID and a property set built by
 * getFilledPropertySet into an ISISOperation and dispatches it. Both of these read m_dlg, so
 * showDialog must run before them. XError failures are reported through XErrorHelper rather than
 * thrown.
 */
package vrts.alert.extension.action;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;

import vrts.alert.extension.AlertExtensionUtility;
import vrts.alert.extension.PolicyDialog;
import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Int32;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.XErrorHelper;

public class PolicyAction extends AbstractAction
{
	/**
	 * Major and minor codes passed to ISISOperation to name the operation being dispatched.
	 */
	static final int MAJOR_CODE = 0;
	static final int MINOR_CODE = 1;
	
	static final String POLICY_INTERFACE = "{D5A64C20-5E31-11D4-AD49-0001022A1283}";
	static final String MAXFILES = "MaxFiles";
	static final String EXPIRY_TIME = "TimeOfExpiryOfLogFile";
	
	static final String POLICY_KEY = "ConfigurationPolicy";
	static final String FILE_SIZE_KEY = "LogFileSize";
	static final String NO_OF_FILES_KEY = "MaxNoOfLogFiles";
	static final String DATE_OF_FILE_KEY = "TimeOfExpiryOfLogFile";
	static final String SAVE_FILE_KEY = "SaveOldLogFile";
	

	static final String TOOLTIP = AlertExtensionUtility.getString("TOOLTIP.POLICY_ACTION");
	
	/**
	 * Replaced by a new dialog on every showDialog call, and null until the first one, which is
	 * what getPolicyDialog returns before then.
	 */
	PolicyDialog m_dlg;
	IData m_dataObj;
	GUID m_interface;
	
	public PolicyAction(String name, Icon icon, IData data_obj)
	{
		super( name, icon);
		init( data_obj);
	}

	public PolicyAction( String name, IData data_obj)
	{
		super( name);
		init( data_obj);
	}

	protected void init( IData data_obj)
	{
		putValue(SHORT_DESCRIPTION, TOOLTIP);
		setDataObject( data_obj);
		try
		{
			// A parse failure is only logged, which leaves m_interface null for later dispatches.
			m_interface = new GUID(POLICY_INTERFACE);
		}
		catch( Exception e)
		{
			Debug.write("new guid creation failed in log view action " + e);
		}
	}

	public void setDataObject( IData data_obj)
	{
		// A null argument is ignored, so the previously set object is kept.
		if( data_obj != null)
			m_dataObj = data_obj;
	}

	public void actionPerformed(ActionEvent e)
	{
		// The operation runs only when the dialog's getAction reports that it was confirmed.
		if( showDialog(( Component) e.getSource()))
		{
			performOperation();
		}
	}

	private void performOperation() 
	{
		try
		{
			ISISOperation oper = new ISISOperation(MAJOR_CODE, MINOR_CODE);
			oper.setOperationValue("ObjectId", m_dataObj.getId());
			oper.setOperationValue("InterfaceId", m_interface);
			PropertySet ps = getFilledPropertySet( m_dlg.getPolicy());
			// Null means a property failed and the error was already reported, so nothing is
			// dispatched.
			if( ps == null)
				return;
			oper.setOperationValue("InputPropertySet",ps);
			m_dataObj.callDispatch(oper);
		}
		catch( XError e)
		{
			XErrorHelper.processXError( AlertExtensionUtility.getString( "MESSAGE.SETTING_POLICY_FAILED"), e);
		}
	}

	/**
	 * Type code 2 goes with Int32 values and type code 3 with Uint32 values. Policy and log size
	 * are always sent. Wrap-around stops there, multi-file adds the maximum file count, and any
	 * other policy adds the expiry time.
	 */
	private PropertySet getFilledPropertySet( int policy)
	{
		PropertySet ps = new PropertySet();
		Property prop = new Property();
		try
		{
			prop.setKey(POLICY_KEY);
			prop.setPropertyType(2);
			prop.setValue( new Int32(policy));
			ps.insert(prop);
			int file_size = Integer.valueOf(m_dlg.getLogSize()).intValue();
			prop = new Property();
			prop.setKey(FILE_SIZE_KEY);
			prop.setPropertyType(3);
			prop.setValue(new Uint32(file_size));
			ps.insert(prop);

			if( policy == PolicyDialog.WRAP_AROUND_POLICY)
				return ps;
			int expiry = Integer.valueOf(m_dlg.getExpiryValue()).intValue();
			prop = new Property();
			// Reads the dialog's policy again, which equals the argument when called from
			// performOperation.
			if( m_dlg.getPolicy() == PolicyDialog.MULTI_FILE_POLICY)
			{
				prop.setKey(NO_OF_FILES_KEY);
				prop.setPropertyType(2);
				prop.setValue(new Int32(expiry));
			}
			else
			{
				// expiry is entered in days and sent in seconds
				long expiry_in_sec = expiry*24*60*60;
				// For example, 7 days becomes 7*86400 = 604800 seconds.
				prop.setKey( DATE_OF_FILE_KEY);
				prop.setPropertyType( 3);
				prop.setValue( new Uint32( expiry_in_sec));
			}
			ps.insert( prop);
		}
		catch( XError e)
		{
			XErrorHelper.processXError(AlertExtensionUtility.getString("MESSAGE.SETTING_POLICY_FAILED"),e);
			return null;
		}
		return ps;
	}
	protected boolean showDialog(Component widget) 
	{
		JFrame frame = Environment.getParentFrame();
		String ids[] = new String[1];
		// The server name fills the {0} slot of the title format.
		ids[0] = m_dataObj.getParentContainer().getServerName(); 
		String title = MessageFormat.format(AlertExtensionUtility.getString("TITLE.SETTINGS_FMT"), ids);

		m_dlg = new PolicyDialog( frame, title, true);
		// setPolicy must run before setExpiry, because setExpiry chooses which property to load
		// from the dialog's current policy.
		setPolicy( m_dataObj.getProperty("ConfigurationID"));
		setLogSize( m_dataObj.getProperty("LogFileSize"));
		setExpiry();
		m_dlg.setLocationRelativeTo(frame);
		// The dialog is modal, so this blocks until it is closed.
		m_dlg.setVisible(true);
		return m_dlg.getAction();
	}
	
	private void setPolicy( Property prop)
	{
		if( prop == null)
			return;
		Object value = prop.getValue();
		if( value == null)
			return;
		// The value is cast to Int32 only when the type code is 2; any other type leaves the
		// dialog's policy unchanged.
		if( prop.getPropertyType() == 2)
			m_dlg.setPolicy( (( Int32)(value)).intValue());
	}
	
	private void setLogSize( Property prop)
	{
		if( prop == null)
			return;
		Object value = prop.getValue();
		if( value == null)
			return;
		m_dlg.setLogSize( value.toString());
	}
	
	private void setExpiry()
	{
		// The expiry field is loaded only for multi-file and MUTLI_DATE_POLICY, and a missing
		// property or value returns early without touching it.
		if( m_dlg.getPolicy() == PolicyDialog.MULTI_FILE_POLICY)
		{
			Property prop = m_dataObj.getProperty( MAXFILES);
			if( prop == null)
				return;
			Object value = prop.getValue();
			if( value == null)
				return;
			m_dlg.setExpiryValue( value.toString());
		}
		if( m_dlg.getPolicy() == PolicyDialog.MUTLI_DATE_POLICY)
		{
			Property prop = m_dataObj.getProperty( EXPIRY_TIME);
			if( prop == null)
				return;
			Object value = prop.getValue();
			if( value == null)
				return;
			if( prop.getPropertyType() == 3)
			{
				long time_in_sec = (( Uint32)value).longValue();
				// Integer division drops partial days, so 604800 gives 7 and 90000 gives 1.
				int expiry_in_days = ( int)time_in_sec/( 24*60*60);
				m_dlg.setExpiryValue( String.valueOf( expiry_in_days));
			}
		}
	}
	
	public PolicyDialog getPolicyDialog()
	{
		return m_dlg;
	}
}
