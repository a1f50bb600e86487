/*
 * Pages backward or forward through alert log records. On each click it asks the shared
 * LogViewAction for a chunk of records and hands it to the shared AlertLogModel with a previous or
 * next flag. It then forwards the event to the listener given at construction.
 */
package vrts.alert.extension.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

import vrts.alert.extension.AlertExtensionUtility;
import vrts.alert.extension.AlertLogModel;
import vrts.ob.ci.dom.IData;
import vrts.ob.ci.dom.PropertySet;

public class PrevNextAction extends AbstractAction
{
	/**
	 * The sign also scales INIT_RECORDS in actionPerformed, so it sets the paging direction.
	 */
	public static final int PREVIOUS = -1;
	public static final int NEXT = 1;
	
	static final String PREV_TOOLTIP = AlertExtensionUtility.getString("TOOLTIP.PREV_ALERT");
	static final String NEXT_TOOLTIP = AlertExtensionUtility.getString("TOOLTIP.NEXT_ALERT");
	
	IData m_dataObj;
	int m_function;
	ActionListener m_list;
	
	
	public PrevNextAction( String name, IData data_obj, int function, ActionListener list)
	{
		super( name);
		init( data_obj, function, list);
	}

	protected void init( IData data_obj, int function, ActionListener list)
	{
		setDataObject( data_obj);
		m_function = function;
		m_list = list;
		// Any function value other than PREVIOUS gets the next tooltip.
		if( m_function == PREVIOUS)
			putValue( AbstractAction.SHORT_DESCRIPTION, PREV_TOOLTIP);
		else
			putValue( AbstractAction.SHORT_DESCRIPTION, NEXT_TOOLTIP);
	}

	public void setDataObject( IData data_obj)
	{
		if( data_obj != null)
			m_dataObj = data_obj;
	}

	public void actionPerformed( ActionEvent e)
	{
		// For PREVIOUS this requests -INIT_RECORDS records, which means going backward.
		PropertySet ps = LogViewAction.getInstance().getNextData( m_dataObj, m_function*LogViewAction.INIT_RECORDS);

		int type = 0;
		if (m_function == PREVIOUS)
			type = AlertLogModel.PREV_FLAG;
		else
			type = AlertLogModel.NEXT_FLAG;
		AlertLogModel.getInstance().fetchData(ps, type);
		// The listener is notified only after the model has been given the new data.
		m_list.actionPerformed( e);
	}
}
