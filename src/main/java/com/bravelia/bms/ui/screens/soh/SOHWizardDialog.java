/*
 * Runs a battery state-of-health test as a non-modal wizard. SOHTestPhase maps each step index to
 * an overview, SOC-target steps, timed relaxation steps and a summary. A repeating 200 ms Swing
 * timer calls _updateGui, which re-enters setStep and refreshes the current step's progress bar
 * and text field from the monitor's pack SOC or from the time spent in the step. Entering INIT
 * starts SOHRawDataMonitor filling SOHRawData. Entering SUMMARY stops collection, computes
 * per-cell-group results into the summary panel, and that panel's save callback writes a results
 * CSV plus two raw-data files beside it. A Disposer timer hides the dialog when the Ecu reports a
 * disconnect and disposes it once hidden.
 */
package com.bravelia.bms.ui.screens.soh;

import com.bravelia.bms.model.Ecu;
import com.bravelia.bms.model.db.DbException;
import com.sellafen.util.gui.IdiFileChooser;
import com.sellafen.util.gui.WizardDialog;
import com.sellafen.util.misc.Utilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.Border;

/**
 * Implements SOHSummaryListener so the summary panel, given this dialog at construction, can call
 * back into notifySaveToFile.
 */
public class SOHWizardDialog extends WizardDialog implements SOHTestConstants, SOHSummaryListener
{
	/**
	 * The _tf and _progress arrays are also allocated with 8 slots and indexed by step number, so
	 * changing this count means resizing them too.
	 */
	private static final int _SOH_TEST_NUM_STEPS = 8;
	
	/** min time between state updates */
	private static final int _SOH_STATE_UPDATE_TIME_MSEC = 200;
	
	/** Wizard dialog title */
	private static final String _SOH_WIZARD_TITLE = "State Of Health";
	
	private EventHandler _eHandler;
	
	/**
	 * Stopped by cancel or on entering the summary step; until then each tick drives _updateGui.
	 */
	private Timer _timer;
	
	private int _numCellsPerCg;		// cells in parallel
	private int _numCGs;			// cg blocks in series

	/**
	 * Set only when setStep sees a different step index; relaxation timing and progress are
	 * measured from this value.
	 */
	private long _timeEnteredCurrentStep;
	
	/**
	 * Filled by the monitor during the test, passed to SOHUtils for the summary, and written to
	 * disk on save.
	 */
	private SOHRawData _rawData;
	
	/**
	 * Stays null if its constructor throws DbException; isNextEnabled tolerates that, but later
	 * calls in setStep and _updateGui dereference it.
	 */
	private SOHRawDataMonitor _rawDataMonitor;
	
	private SOHResultsSummary _resultsSummary;
	
	/**
	 * Both arrays are indexed by wizard step and only get entries for SOC and relaxation steps;
	 * other slots stay null.
	 */
	private JProgressBar[] _progress;
	private JTextField[] _tf;

	private Ecu _ecu;
	
	/**
	 * numCgsPerLMU and numTempsPerLMU only size the raw data buffers; numCellsPerCg appears in the
	 * CSV configuration line and numCGs goes to the summary panel.
	 */
	public SOHWizardDialog(JFrame parent, Ecu ecu, int numCgsPerLMU, int numTempsPerLMU, int numCellsPerCg, int numCGs)
	{
		super(parent);

		_ecu = ecu;
		
		_eHandler = new EventHandler();
		_timer = new Timer(_SOH_STATE_UPDATE_TIME_MSEC, _eHandler);
		_timer.setRepeats(true);
		_timer.start();
		
		// for clarity, cells in series are cgs, cells in parallel are referred to as a cells
		_numCellsPerCg = numCellsPerCg;
		_numCGs = numCGs;
		
		// create the data objects (raw data buffers, monitoring thread)
		_rawData = new SOHRawData(numCgsPerLMU, numTempsPerLMU);
		try
		{
			_rawDataMonitor = new SOHRawDataMonitor(_ecu, _rawData);
		}
		catch(DbException ex)
		{
			// _rawDataMonitor will be null
			showError(ex);
		}
		
		// create the summary panel
		_resultsSummary = new SOHResultsSummary(null, _ecu, _numCGs, this);
		
		// initialize the wizard dialog
		super.initialize();
		// Non-modal is required by Disposer.start, which never arms its timer for a modal dialog.
		setModal(false);
		setAlwaysOnTop(true);
		// The window close button is ignored, so the dialog leaves the screen only through the
		// wizard's own controls or Disposer.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		
	}

	@Override
	public void notifySaveToFile(ArrayList<CellGroupSOH> sohResults)
	{
		_saveResultsToCSV(sohResults);
	}
	
	/**
	 * Stops data collection and screen refresh but does not hide the dialog; Disposer hides it
	 * after calling this.
	 */
	public void cancel()
	{
		if(_rawDataMonitor != null)
		{
			_rawDataMonitor.stop();
		}
		_timer.stop();
	}
	
	/**
	 * Finishing saves nothing; results reach disk only through the summary panel's save request.
	 */
	public boolean finish()
	{
		return true;
	}

	/**
	 * Ticks once a second: while visible it cancels and hides the dialog if the Ecu reports a
	 * disconnect; on the first tick after the dialog is hidden, it disposes the dialog and stops
	 * itself.
	 */
	private class Disposer implements ActionListener
	{
		private Timer _disposeTimer;
		
		public void start()
		{
			// Guards against a second start of the same Disposer and skips modal dialogs; each
			// setVisible(true) builds a new Disposer.
			if(_disposeTimer == null && !isModal())
			{
				_disposeTimer = new Timer(1000, this);
				_disposeTimer.setRepeats(true);
				_disposeTimer.start();
			}
		}

		public void actionPerformed(ActionEvent ev)
		{
			if(isVisible())
			{
				if(_ecu!=null && _ecu.isDisconnected())
				{
					cancel();
					setVisible(false);
				}
			}
			else
			{
				dispose();
				_disposeTimer.stop();
			}
		}
	}

	public void setVisible(boolean flag)
	{
		super.setVisible(flag);
		
		if(flag)
		{
			new Disposer().start();
		}
	}
	
	/**
	 * Builds one step's panel: instructions on top, then phase-specific content. SOC and
	 * relaxation steps store their progress bar and text field at index step, so _updateGui can
	 * find them.
	 */
	public Component createStepComponent(int step)
	{
		String instructions = _getSOHInstructions(step);
		
		JPanel comp_p = new JPanel(new BorderLayout());
		JLabel info = new JLabel(instructions);
		JLabel tfTitle = new JLabel();
		
		tfTitle.setFont(new Font("SansSerif", Font.PLAIN, 14));
		info.setHorizontalAlignment(SwingConstants.CENTER);
		info.setFont(new Font("SansSerif", Font.PLAIN, 14));
		comp_p.add(info,BorderLayout.NORTH);
		
		// Lazily allocated on the first call; each later call reuses the arrays and fills only its
		// own step's slot.
		if(_tf == null)
		{
			_tf = new JTextField[8];
			_progress = new JProgressBar[8];
		}
		
		switch(SOHTestPhase.getStep(step))
		{
			case SUMMARY:
				// The summary step embeds the single shared results panel created in the
				// constructor.
				comp_p.add(_resultsSummary, BorderLayout.CENTER);
				break;
			case INIT:
			case DISCHARGE:
			case CHARGE:

				_progress[step] = _createJProgressBar();
				_tf[step] = _createJTextField(false, Color.WHITE, SwingConstants.CENTER);
				
				tfTitle.setText("Calculated Pack SOC:");
				
				FlowLayout fl = new FlowLayout();
				fl.setHgap(10);
				JPanel info_p = new JPanel(fl);
				info_p.add(tfTitle);
				info_p.add(_tf[step]);
				info_p.setBorder(BorderFactory.createEmptyBorder(30, 5, 30, 5));
				
				JPanel progress_p = new JPanel(new BorderLayout());
				progress_p.add(_progress[step], BorderLayout.CENTER);
				progress_p.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
				comp_p.add(info_p,BorderLayout.CENTER);
				comp_p.add(progress_p,BorderLayout.SOUTH);
				break;
			case RELAXATION_1:
			case RELAXATION_2:
			case RELAXATION_3:
				_progress[step] = _createJProgressBar();
				_tf[step] = _createJTextField(false, Color.WHITE, SwingConstants.CENTER);
				
				tfTitle.setText("Time Remaining:");
				
				fl = new FlowLayout();
				fl.setHgap(10);
				info_p = new JPanel(fl);
				info_p.add(tfTitle);
				info_p.add(_tf[step]);
				info_p.setBorder(BorderFactory.createEmptyBorder(30, 5, 30, 5));

				progress_p = new JPanel(new BorderLayout());
				progress_p.add(_progress[step], BorderLayout.CENTER);
				progress_p.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
				comp_p.add(info_p,BorderLayout.CENTER);
				comp_p.add(progress_p,BorderLayout.SOUTH);
				break;
			// The overview step shows only the instruction text.
			case TEST_OVERVIEW:
				break;

		}
		
		// create a "drop shadow" panel
		Border mainOutBorder = BorderFactory.createEmptyBorder(0, 0, 0, 30);
		Border subOutBorder = BorderFactory.createLoweredBevelBorder();
		Border subInBorder = BorderFactory.createEmptyBorder(5, 0, 5, 0);
		Border mainInBorder = BorderFactory.createCompoundBorder(subOutBorder, subInBorder);		
		comp_p.setBorder(BorderFactory.createCompoundBorder(mainOutBorder, mainInBorder));
		
		return comp_p;
	}
	public int getStepCount()
	{
		return _SOH_TEST_NUM_STEPS;
	}

	public String getStepTitle(int step)
	{
		switch(SOHTestPhase.getStep(step))
		{
			case TEST_OVERVIEW:
				return "Test Overview";

			case SUMMARY:
				return "Test Summary";
				
			default:
				return "Step " + step + "/" + 6;
		}
	}
	
	public String getWizardTitle()
	{
		return _SOH_WIZARD_TITLE;
	}
	
	/**
	 * Also called on every timer tick with the unchanged current step; the inequality check keeps
	 * those calls from resetting the entry time or the phase start time stored in the raw data.
	 */
	protected void setStep(int step)
	{
		int prevStep = getCurrentStep(); 
		if (step != prevStep)
		{
			_timeEnteredCurrentStep = System.currentTimeMillis();
			SOHTestPhase segment = SOHTestPhase.getStep(step);
			_rawData.setTestPhaseStartTime(segment, _timeEnteredCurrentStep);
		}
		
		// The isRunning check keeps the repeated tick calls from restarting a monitor that is
		// already collecting.
		if(step == SOHTestPhase.INIT.getStepIndex() && !_rawDataMonitor.isRunning())
		{
			_rawDataMonitor.start();
		}

		// Stopping the timer here ends the tick-driven re-entry, so results are not recomputed
		// after the summary is reached.
		if (step == SOHTestPhase.SUMMARY.getStepIndex())
		{
			_rawDataMonitor.stop();
			_timer.stop();
			_calculateResults();
		}
		
		super.setStep(step);
	}
	
	protected int getCurrentStep()
	{
		return super.getCurrentStep();
	}
	
	/**
	 * Ignores its argument and checks the current step instead.
	 */
	protected boolean isFinishEnabled(int step)
	{
		return getCurrentStep() == SOHTestPhase.SUMMARY.getStepIndex();
	}
	
	protected boolean isBackEnabled(int step)
	{
		// don't allow the user to go back
		return false;
	}
	
	/**
	 * With no monitor, pack SOC is NaN; Math.abs(NaN - target) is NaN and the comparison is false,
	 * so Next stays disabled in every SOC step.
	 */
	protected boolean isNextEnabled(int step)
	{
		// If the monitor could not be created, the pack SOC is treated as unknown.
		float packSOC_pct = _rawDataMonitor != null ? _rawDataMonitor.getPackSOCPct() : Float.NaN;
		int timeInCurrentStep = (int) (System.currentTimeMillis() - _timeEnteredCurrentStep); 
		
		switch(SOHTestPhase.getStep(step))
		{
		
			case TEST_OVERVIEW:
				return true;
			case INIT:
				// Next is enabled once the pack SOC lies within SOH_TEST_SOC_TOLERANCE_PCT of the
				// target, on either side.
				return Math.abs(packSOC_pct-SOH_TEST_HIGH_TARGET_SOC_PCT)<=SOH_TEST_SOC_TOLERANCE_PCT;
			case DISCHARGE:
				return Math.abs(packSOC_pct-SOH_TEST_LOW_TARGET_SOC_PCT)<=SOH_TEST_SOC_TOLERANCE_PCT;
			case CHARGE:
				return Math.abs(packSOC_pct-SOH_TEST_HIGH_TARGET_SOC_PCT)<=SOH_TEST_SOC_TOLERANCE_PCT;
			case RELAXATION_1:
				// Enabled once the elapsed time since entering the step reaches the relaxation
				// limit; the three relaxation steps share one limit.
				if(timeInCurrentStep >= SOH_TEST_RELAXATION_TIMER_LIMIT_MSEC)
				{
					return true;
				}
				else
				{
					return false;
				}
			case RELAXATION_2:
				if(timeInCurrentStep >= SOH_TEST_RELAXATION_TIMER_LIMIT_MSEC)
				{
					return true;
				}
				else
				{
					return false;
				}
				
			case RELAXATION_3:
				if(timeInCurrentStep >= SOH_TEST_RELAXATION_TIMER_LIMIT_MSEC)
				{
					return true;
				}
				else
				{
					return false;
				}
				
			case SUMMARY:
				return false;
		}
		return false;
	}
	
	/**
	 * The percentages and wait times in these texts are literals and are not derived from the
	 * SOH_TEST_* constants that gate Next.
	 */
	private String _getSOHInstructions(int step)
	{
		String instructions;
		
		switch(SOHTestPhase.getStep(step))
		{
			case TEST_OVERVIEW:
				instructions = "<HTML><CENTER>The state of health test consists of 6 steps.<BR>"
					+ "During each step, the test wizard will prompt you to either charge/discharge the pack, or simply wait while cell voltages relax and settle out.<br><br>(Press <I>Next</I> to begin the test)</HTML>";
				break;				
			case SUMMARY:
				instructions = "";
				break;
			case INIT:
				instructions = "<HTML><CENTER>Charge/Discharge pack to 95.0% state of charge at CONSTANT CURRENT or CONSTANT POWER.</CENTER><CENTER>(Press <I>Next</I> when finished)</CENTER></HTML>";
				break;
			case DISCHARGE:
				instructions = "<HTML><CENTER>Discharge pack to 10.0% state of charge at CONSTANT CURRENT or CONSTANT POWER.</CENTER><CENTER>(Press <I>Next</I> when finished)</CENTER></HTML>";
				break;
			case CHARGE:
				instructions = "<HTML><CENTER>Charge pack to 95.0% state of charge at CONSTANT CURRENT or CONSTANT POWER.</CENTER><CENTER>(Press <I>Next</I> when finished)</CENTER></HTML>";
				break;
			case RELAXATION_1:
				instructions = "<HTML><CENTER>Please wait 10 minutes while voltages settle</CENTER><CENTER>(Press <I>Next</I> when timer expires)</CENTER></HTML>";
				break;
			case RELAXATION_2:
				instructions = "<HTML><CENTER>Please wait 10 minutes while voltages settle</CENTER><CENTER>(Press <I>Next</I> when timer expires)</CENTER></HTML>";
				break;
			case RELAXATION_3:
				instructions = "<HTML><CENTER>Please wait 10 minutes while voltages settle</CENTER><CENTER>(Press <I>Next</I> when timer expires)</CENTER></HTML>";
				break;
			default:
				instructions = "";
				break;
		}
		return instructions;
	}
	
	private JProgressBar _createJProgressBar()
	{
		JProgressBar pb = new JProgressBar();
		// Range 0 to 100 matches the percentage values _updateGui assigns.
		pb.setMinimum(0);
		pb.setMaximum(100);
		pb.setForeground(Color.green.darker());
		pb.setBackground(Color.WHITE);
		return pb;
	}
	
	private JTextField _createJTextField(boolean editable, Color bkgColor, int alignment)
	{
		JTextField tf = new JTextField(5);
		tf.setOpaque(true);
		tf.setBackground(bkgColor);
		tf.setEditable(editable);
		tf.setHorizontalAlignment(alignment);
		
		// create a beveled border w/ empty padding
		Border outsideBorder = BorderFactory.createLoweredBevelBorder();
		Border insideBorder = BorderFactory.createEmptyBorder(0, 5, 0, 5);
		tf.setBorder(BorderFactory.createCompoundBorder(outsideBorder, insideBorder));
		
		return tf;
	}
	
	/**
	 * Runs on each timer tick and only touches the widgets built for the current step.
	 */
	private void _updateGui()
	{
		// refresh the current step's state
		setStep(getCurrentStep());
		int step = getCurrentStep();
		switch(SOHTestPhase.getStep(step))
		{
			case INIT:
			case DISCHARGE:
			case CHARGE:
				// update the pack soc text field
				NumberFormat nf = NumberFormat.getNumberInstance();
				nf.setMaximumFractionDigits(1);
				nf.setMinimumFractionDigits(1);	
			
				float packSOCPct = _rawDataMonitor.getPackSOCPct();
				_tf[step].setText(nf.format(packSOCPct) + "%");
				float targetSOCPct = _getTargetSOCPct(getCurrentStep());
			
				// convert soc to a percentage relative to target
				float socProgressValue = 100 - Math.abs(packSOCPct-targetSOCPct);
				_progress[step].setValue(Math.round(socProgressValue));
				break;
				
			case RELAXATION_1:
			case RELAXATION_2:
			case RELAXATION_3:
				
				int timeInCurrentStep = (int) (System.currentTimeMillis() - _timeEnteredCurrentStep);
				
				// convert time relative to target to percent
				float pctComplete = 100.0f * timeInCurrentStep / SOH_TEST_RELAXATION_TIMER_LIMIT_MSEC;
				// The timer keeps ticking after the limit passes, so the value is clamped to keep
				// the bar at full.
				if(pctComplete>100) pctComplete = 100;
				_progress[step].setValue((int) pctComplete);
				
				// update the time remaining text field
				int timeRemainingSeconds = ( SOH_TEST_RELAXATION_TIMER_LIMIT_MSEC - timeInCurrentStep ) / 1000;
				// Clamped because the elapsed time keeps growing after the limit passes.
				if(timeRemainingSeconds<0) timeRemainingSeconds = 0;
				String minutes = Utilities.padRightJustified(Integer.toString(timeRemainingSeconds/60), '0', 2);
				String seconds = Utilities.padRightJustified(Integer.toString(timeRemainingSeconds%60), '0', 2);
						
				_tf[step].setText(minutes + ":" + seconds);
				break;
			default:	
				break;
		}
	}

	/**
	 * Returns 0 for steps without an SOC target; _updateGui calls this only from its SOC branch.
	 */
	private float _getTargetSOCPct(int step)
	{
		switch(SOHTestPhase.getStep(step))
		{
			case INIT:
			case CHARGE:
				return SOH_TEST_HIGH_TARGET_SOC_PCT;
			case DISCHARGE:
				return SOH_TEST_LOW_TARGET_SOC_PCT;
			default:
				return 0;
		}
	}
	
	/**
	 * Runs on entry to the summary step; on success the panel gets the results and its options are
	 * enabled, and any exception is shown and the options disabled.
	 */
	private void _calculateResults()
	{
		try
		{
			ArrayList<CellGroupSOH> sohResults = SOHUtils.calculateCellGroupSOH(_rawData);
			_resultsSummary.updateResults(sohResults);
			_resultsSummary.enableOptions();
		}
		catch(Exception ex)
		{
			showError(ex);
			_resultsSummary.disableOptions();
		}
	}
	
	/*
	 * Write SOH results to a csv file, plus raw data and cell info time series next to it
	 */
	private void _saveResultsToCSV(ArrayList<CellGroupSOH> sohResults)
	{
		FileOutputStream fos = null;
		
		try
		{
			IdiFileChooser fc = new IdiFileChooser();
			fc.setDialogTitle("Save SOH Results");
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
			File dir = IdiFileChooser.getDefaultDirectory();
			fc.setSelectedFile(new File(dir, _getSOHResultsFileName()));
			
			File file = null;
			
			// Loops until a file is chosen: cancelling the chooser returns without writing, and
			// answering No to the overwrite prompt reopens the chooser.
			while(file == null)
			{
				if(JFileChooser.APPROVE_OPTION != fc.showSaveDialog(this))
				{
					return;
				}
			
				file = fc.getSelectedFile();
				
				if(file.exists())
				{
					int overwriteOption = JOptionPane.showConfirmDialog(this,
						"File '" + file.getName() + "' already exists.\n\nOk to Overwrite?",
						"Confirm",
						JOptionPane.YES_NO_OPTION);
					
					if(overwriteOption==JOptionPane.NO_OPTION)
					{
						file = null;
					}
				}
			}
			
			fos = new FileOutputStream(file);
			PrintWriter pw = new PrintWriter(fos);
			_writeFile(pw, sohResults);
			pw.flush();

			// The companion files append a suffix to the full chosen name, e.g. name.csv.raw.dat;
			// both helpers catch their own errors, so showError here covers only the chooser and
			// the results CSV.
			File rawDataFile = new File(file + ".raw.dat");
			_writeRawData(rawDataFile, _rawData);
			
			File csvFileSeries = new File(file + ".raw.csv");
			_writeCellInfoTimeSeries(csvFileSeries, _rawData);
		}
		catch(Exception ex)
		{
			showError(ex);
		}
		finally
		{
			// Only the results CSV stream is closed here; its PrintWriter was flushed above, so
			// buffered text is already written.
			Utilities.close(fos);
		}
	}
	
	/**
	 * Writes the cell info time series through SOHPostProcessorMain; failures go to the stack
	 * trace, not to the user.
	 */
	private static void _writeCellInfoTimeSeries(File csvFile, SOHRawData rawData)
	{
	    FileOutputStream fos = null;
	    try{
	    	fos = new FileOutputStream(csvFile);
			PrintWriter pw = new PrintWriter(new OutputStreamWriter(fos));
			SOHPostProcessorMain.writeCellInfoTimeSeries(rawData, pw);
			pw.flush();
			pw.close();

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			Utilities.close(fos);
		}
		
	}
    /**
     * Stores the whole SOHRawData as Java serialization inside gzip, so reading it back needs an
     * ObjectInputStream over a GZIPInputStream; closing oos closes the whole stream chain.
     */
    private static void _writeRawData(File rawDataFile, SOHRawData rawData)
    {
    	FileOutputStream rawDataFos = null;
    	try
    	{
	    	rawDataFos = new FileOutputStream(rawDataFile);
	    	BufferedOutputStream bos = new BufferedOutputStream(rawDataFos);
	    	GZIPOutputStream gzos = new GZIPOutputStream(bos);
	    	ObjectOutputStream oos = new ObjectOutputStream(gzos);
	    	
	    	oos.writeObject(rawData);
	    	oos.flush();
	    	oos.close();
	    }
    	catch(Exception ex)
    	{
    		// failure to write raw data is ignored
    		Utilities.close(rawDataFos);
    	}
    }
	
	private static float _decode(int encValue)
    {
		// extract bits 7, 6-4, and 3-0
		int pos = (encValue&0x80)>>7;
		int exp  = (encValue&0x70)>>4;
		int mantissa = (encValue&0x0F)>>0;	
		
		float y = (float) mantissa / (float) 16 / (1<<exp);
		
		if(pos==0)
		{
			y = -y;
		}
		
		return y;
    }

	
	/**
	 * Builds a name from year, zero-padded month and day, then hour and minute with no separator,
	 * so names sort by time; one is added to the month because Calendar months start at zero.
	 */
	private static String _getSOHResultsFileName()
	{
		Calendar c = Calendar.getInstance();
	
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH)+1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		int hh = c.get(Calendar.HOUR_OF_DAY);
		int mm = c.get(Calendar.MINUTE);
		
		return "SOH_results-" +
			Integer.toString(year) + "_" + // filename should sort: year/month/time
			Utilities.padRightJustified(Integer.toString(month),'0',2) + "_" +
			Utilities.padRightJustified(Integer.toString(day),'0',2) + "_" +
			Utilities.padRightJustified(Integer.toString(hh),'0',2) +
			Utilities.padRightJustified(Integer.toString(mm),'0',2) + ".csv";
	}
	
	/**
	 * US locale with grouping off keeps the decimal point a dot and drops thousands separators, so
	 * commas only split CSV fields; for example, 1234.5 with 2 digits gives 1234.50.
	 */
	private static String _format(double v, int fractionDigits)
	{
		NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(fractionDigits);
		nf.setMinimumFractionDigits(fractionDigits);
		return nf.format(v);
	}
	
	/**
	 * Writes a block of label,value lines, a blank line, then one table row per cell group; the
	 * cell group count comes from the results list, not from _numCGs.
	 */
	private void _writeFile(PrintWriter pw, ArrayList<CellGroupSOH> sohResults)
	{
		int num_CGs = sohResults.size();
		
		pw.print("User:,");
		pw.print(System.getProperty("user.name"));
		pw.print("\nDate Created:,");
		pw.printf("%tc",Calendar.getInstance());
		pw.printf("\nCell Groups:,%d",num_CGs);
		// Prints parallel count then series count, e.g. 4 cells per group and 12 groups give
		// 4p12s.
		pw.printf("\nBattery Configuration:,%dp%ds",_numCellsPerCg,num_CGs);
		pw.print("\nNormalized cg temp:,");
		pw.print("25.0 deg C");
		pw.print("\nNormalized cg soc:,");
		pw.print("95.0%");
		
		pw.print("\n\n");
		
		// print a header row
		pw.println("ID,Capacity_cg (Ah),R0_cg - Dischg (Ohms),R1_cg - Dischg (Ohms),R0+R1_cg - Dischg (Ohms),R0+R1_cg - Regen (Ohms)");
		
		for(int i=0 ; i<sohResults.size() ; i++)
		{
			// Row IDs are 1-based positions in the results list.
			pw.printf("%s,",(i+1));
			pw.print(_format(sohResults.get(i).getCapacity_cg(), 2) + ",");
			pw.print(_format(sohResults.get(i).getR0_discharge_cg(), 6) + ",");
			pw.print(_format(sohResults.get(i).getR1_discharge_cg(), 6) + ",");
			// The combined discharge column is the sum of R0 and R1 computed here, not a separate
			// stored value.
			pw.print(_format(sohResults.get(i).getR0_discharge_cg()+sohResults.get(i).getR1_discharge_cg(), 6) + ",");
			pw.print(_format(sohResults.get(i).getR0_R1_charge_cg(), 6));
			pw.print("\n");
		}
	}
	
	/**
	 * Reacts only to events from the update timer and ignores any other source.
	 */
	private class EventHandler implements ActionListener
	{
		public void actionPerformed(ActionEvent ev)
		{
			if(ev.getSource() == _timer)
			{
				_updateGui();
			}
		}
	}
}
