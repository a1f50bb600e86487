/*
 * Fetches alert log records from a server object in pages, through one shared instance.
 * getLatestData asks for the newest records. getNextData continues from a cookie the server
 * returned, and falls back to the newest records when no cookie is held yet. Both build an input
 * property set and pass it to performOperation, which dispatches it with the object id and a fixed
 * interface GUID and keeps any returned cookie for the next call. An invalid-cookie error restarts
 * from the newest records and informs the user; other failures clear the cookie, report the error
 * and yield null.
 */
package vrts.alert.extension.action;

import java.awt.BorderLayout;
import java.awt.Container;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import vrts.alert.extension.AlertExtensionUtility;
import vrts.ob.ci.compat30.dom.ISISOperation;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.Property;
import vrts.ob.ci.dom.PropertySet;
import vrts.ob.ci.lang.dom.Binary;
import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.lang.dom.Int32;
import vrts.ob.ci.lang.dom.Uint32;
import vrts.ob.ci.utils.XError;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.core.preferences.PreferenceManager;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.XErrorHelper;

public class LogViewAction
{
	static final String LATEST_ALERT_KEY = "GetLatestAlertsCount";
	static final String NEXT_ALERT_KEY = "GetNextAlertCount";
	static final String ALERT_COKIE_KEY = "AlertLogCokie";
	static final String ALERT_COUNT_KEY = "ArrayOfAlertsCount";

	static final String GET_LOG_INTERFACE = "{3B4E39F8-86F8-11d3-AB8E-00C04F87C098}";
	

	static final int MAJOR_CODE = 0;
	static final int MINOR_CODE_NEXT = 3;
	static final int MINOR_CODE_LATEST = 1;
	
	static final int INIT_RECORDS = 25;
	static final int MAX_RECORDS = 100;

	static final int INVALID_COOKIE_ERROR = -989790197;
	
	static LogViewAction m_action = null;
	/**
	 * Holds the cookie from the last reply that carried one; null makes the next getNextData start
	 * from the newest records.
	 */
	Binary m_cokie = null;
	/**
	 * Stays null if the GUID string fails to parse, because the constructor only logs the
	 * exception.
	 */
	GUID m_interface;
	
	private LogViewAction()
	{
		try
		{
			m_interface = new GUID(GET_LOG_INTERFACE);
		}
		catch( Exception e)
		{
			Debug.write("new guid creation failed in log view action " + e);
		}
	}
	
	/**
	 * Builds the instance on the first call and returns it afterwards, so every caller shares one
	 * cookie.
	 */
	public static LogViewAction getInstance()
	{
		if( m_action == null)
			m_action = new LogViewAction();
		return m_action;
	}

	public PropertySet getLatestData( IData data_obj)
	{
		PropertySet ps = new PropertySet();
		Property prop = new Property();
		prop.setKey( LATEST_ALERT_KEY);
		prop.setPropertyType( 3);
		
		// The first page asks for INIT_RECORDS (25) records and sends no cookie.
		prop.setValue( new Uint32( INIT_RECORDS));
		try
		{
			ps.insert( prop);
		}
		catch( XError e)
		{
			XErrorHelper.processXError( AlertExtensionUtility.getString( "MESSAGE.PROPERTY_INSERT_FAILED"), e);
			Debug.write("get Latest data insert property failed === " + e);
			// Null tells the caller nothing was fetched; the error has already been reported.
			return null;
		}
		return performOperation( data_obj, MINOR_CODE_LATEST, ps);
	}

	public PropertySet getNextData( IData data_obj, int num_to_read)
	{
		// Without a cookie, num_to_read is ignored and a first page of INIT_RECORDS is requested
		// instead.
		if( m_cokie == null)
			return getLatestData( data_obj);
		
		PropertySet ps = new PropertySet();
		Property next_prop = new Property();
		try
		{	
			next_prop.setKey( NEXT_ALERT_KEY);
			next_prop.setPropertyType( 2);
			next_prop.setValue( new Int32( num_to_read));
			ps.insert( next_prop);
	
			Property cookie_prop = new Property();
			cookie_prop.setKey( ALERT_COKIE_KEY);
			cookie_prop.setPropertyType( 8);
			cookie_prop.setValue( m_cokie);
			ps.insert( cookie_prop);
		}
		catch( XError e)
		{
			XErrorHelper.processXError( AlertExtensionUtility.getString( "MESSAGE.PROPERTY_INSERT_FAILED"), e);
			Debug.write("get Next insert property failed === " + e);
			return null;
		}
		return performOperation( data_obj, MINOR_CODE_NEXT, ps);	
	}

	protected PropertySet performOperation( IData data_obj, int minor_code, PropertySet ps)
	{
		PropertySet out = null;
		try
		{
			ISISOperation oper = new ISISOperation( MAJOR_CODE, minor_code);
			oper.setOperationValue( "ObjectId", data_obj.getId());
			oper.setOperationValue( "InterfaceId", m_interface);
			oper.setOperationValue( "InputPropertySet", ps);
			out = data_obj.callDispatch( oper).getPropertySet();
			if( out != null)
			{
				// A reply without the cookie key leaves the previous cookie in place.
				Property prop = out.getProperty( ALERT_COKIE_KEY);
				if( prop != null)
					m_cokie = ( Binary)prop.getValue();
			}
		}
		catch( XError e)
		{
			// the server no longer knows the cookie: start again from the latest alerts
			if( e.getErrorCode() == INVALID_COOKIE_ERROR)
			{
				// The retry sends no cookie and goes through performOperation again, which stores
				// any new cookie; the dialog appears only if the retry returned data.
				out = getLatestData( data_obj);
				if( out != null)
					showDialog( AlertExtensionUtility.getString( "MESSAGE.COOKIE_RESYNCH"), null, 
							AlertExtensionUtility.getString( "TITLE.COOKIE_RESYNCH"), JOptionPane.INFORMATION_MESSAGE);
				return out;
			}
			// Clearing the cookie makes the next getNextData restart from the newest records
			// rather than reuse a cookie from a failed exchange.
			m_cokie = null;
			XErrorHelper.processXError( AlertExtensionUtility.getString( "MESSAGE.GET_LOG_FAILED"), e);
			Debug.write("get Latest data operation failed === " + e);
			return null;
		}
		return out;
	}
	
	public GUID getInterface()
	{
		return m_interface;
	}
	
	/**
	 * Shows a modal message dialog over the parent frame, with the detail text at the bottom and,
	 * when msg_str is non-null, the message above it.
	 */
	private static void showDialog( String detail_msg_str, String msg_str
			, String title_str, int msg_type)
	{
		Container body = new JPanel( new BorderLayout());
		JTextArea tmp;
		
		PreferenceManager pm = PreferenceManager.getPreferenceManager();
		tmp = new JTextArea( detail_msg_str);
		// Disabled, non-editable text areas read like labels, and the disabled text colour keeps
		// the text in the preferred foreground colour.
		tmp.setEnabled( false);
		tmp.setEditable( false);
		tmp.setOpaque( false);
		tmp.setFont( pm.getSystemFont());
		tmp.setDisabledTextColor( pm.getForegroundColor());
		tmp.setBackground( pm.getBackgroundColor());
		body.add( tmp, BorderLayout.SOUTH);

		if( msg_str != null)
		{
			tmp = new JTextArea( msg_str);
			tmp.setEnabled( false);
			tmp.setEditable( false);
			tmp.setOpaque( false);
			tmp.setFont( pm.getSystemFont());
			tmp.setDisabledTextColor( pm.getForegroundColor());
			tmp.setBackground( pm.getBackgroundColor());
			body.add( tmp, BorderLayout.NORTH);
		}
		
		JOptionPane.showMessageDialog( Environment.getParentFrame(), body, 
				title_str, msg_type);
   }
	
}
