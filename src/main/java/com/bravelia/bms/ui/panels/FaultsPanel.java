package com.bravelia.bms.ui.panels;

import com.bravelia.bms.model.DataValue;
import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.db.FaultDb;
import com.bravelia.bms.model.types.IntArrayDataValue;
import com.bravelia.bms.ui.Indicator;
import com.bravelia.bms.ui.Main;
import com.bravelia.bms.ui.PanelView;
import com.bravelia.bms.ui.screens.FaultInformationScreen;
import com.sellafen.util.gui.IdiGridLayout;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

/**
  * Faults panel displays fault short codes only with indicators under 
  * the code. Hovering over the code will show the fault name in 
  * a tool tip.
  */

public class FaultsPanel extends PanelView 
	implements MouseListener
{	private Indicator[] ind;
	/**
	 * These fields are static but are refilled by each constructor. A second instance replaces the
	 * arrays that the first instance also reads.
	 */
	private static int numFaults = 0;
	private static int[]faultCode;  //fault code #'s
	private static String[]faultName;	//'fault shortnames'
	private static final int FALSE = 0; 
	private static final int TRUE = 1; 
	private static final int INVALID = 5; 
	private Main _main;

	//Constructor.
	public FaultsPanel(Main main)
	{   super("Fault Summary",2,main);
    	_main = main;

    	Ecu ecu = main.getEcu();
		List<FaultDb> faults = ecu.getEcuDb().getFaultDbs();
	    numFaults=faults.size();   	
    	
    	// Array slot k matches fault k in the fault database list, and element k of the
    	// fault_state array.
    	faultCode=new int[numFaults];
	    faultName=new String[numFaults];
		  
        // The grid has 20 rows and 3 columns. Indicators fill it in fault-list order.
        IdiGridLayout igl = new IdiGridLayout(20,3);
        igl.setHgap(5);
        igl.setVgap(5); 
        setLayout(igl);
        
        ind = new Indicator[numFaults];
        //faultCode,faultName
        for(int k=0; k<numFaults; ++k)
        {	FaultDb fault = faults.get(k);
        	faultCode[k]=fault.getFaultCode();
        	faultName[k]= fault.getName();
        }
       
        for(int k=0; k<numFaults; ++k)
        {	int fault_code=faultCode[k];
        	ind[k]= new Indicator("FC"+fault_code);
        	ind[k].addMouseListener(this);
        	// The name carries the "FC" prefix that mouseClicked checks to recognise an indicator.
        	ind[k].setName("FC"+fault_code);
        	String fault_name=faultName[k];
		    String html=
				"<HTML>"+
				"<TABLE BORDER=0 CELLPADDING=2>" +
				"<TR>" +
				"<TD COLSPAN=3>"+
				"<B>FC"+fault_code+"</B>" +
				"</TD>" +
				"</TR>" +
				fault_name+
		        "</TABLE>"+
				"</HTML>";
			ind[k].setToolTipText(html);
         	add(ind[k]);	
        }
     }	
     	       
     protected void startView()
	{   	requestReadData("fault_state");
	}

	/**
     * Callback received once data has been successfully read from ECU.
     * A fault indicator is turned on if the fault is reported and off 
     * if it is not.
     */ 
    protected void dataReadSucceeded(String dataName, DataValue value, int fraction_digits)
    {			 	
		 IntArrayDataValue faultState = (IntArrayDataValue)value;
     
                // Only 1 sets an indicator ON and only 0 sets it OFF. Any other element value
                // leaves the indicator as it was.
                for( int i = 0 ; i < numFaults ; i++ )
		{
			if( faultState.getElementValue(i) == TRUE )
				ind[i].setStatus(Indicator.Status.ON);
		 	else if( faultState.getElementValue(i) == FALSE )
				ind[i].setStatus(Indicator.Status.OFF);
		}
         
         // fault_state is read continuously, each successful read requesting the next, for as long
         // as the view runs.
         if( isViewStarted() )
         	requestReadData("fault_state");
                    	  
	}
    
    /**
	 * Callback visited when we could not read data successfully. 
	 * All indicators are marked invalid and we continue to issue 
	 * read requests.
     */
    protected void dataReadFailed(String dataName, Exception ex)
	{
		// A failed read marks every indicator invalid and keeps retrying while the view runs.
		for( int i = 0 ; i < numFaults ; i++ )
			ind[i].setStatus(Indicator.Status.INVALID);

		if(isViewStarted())
			requestReadData("fault_state");
	}

	//Mouse events to process
	public void mouseExited(MouseEvent ev)
	{
	}
		
	public void mouseEntered(MouseEvent ev)
	{
		return;
	}
		 
	public void mouseReleased(MouseEvent ev)
	{
	}
		
	public void mousePressed(MouseEvent ev)
	{
	}
		
	/**
	 * A double click on a fault indicator opens the fault information screen.
	 */
	public void mouseClicked(MouseEvent ev)
	{	if (ev.getClickCount() > 1)
		{	Component component = ev.getComponent();
			if (component.getName().startsWith("FC"))
			{	_main.showScreen(FaultInformationScreen.class.getCanonicalName());
			}
		}
	}

}// End of Class
