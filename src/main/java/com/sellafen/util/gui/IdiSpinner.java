package com.sellafen.util.gui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * An integer spinner whose values stay within the given minimum and maximum.
 * Additionaly, there's a little 'acceleration' feature which gets turned on
 * if the user keeps spinning the spinner quickly.
 */
public class IdiSpinner extends javax.swing.JSpinner
{
	// Every second, if the user has spun more than 15 steps, the acceleration
	// is increased.  When no spinning happened during a 100 ms tick, the
	// acceleration is reset.
	ActionListener _timerEvent = new ActionListener () {
		// One listener serves both timers; they are told apart by event source.
		public void actionPerformed(ActionEvent ae) {
			Object o = ae.getSource();

			if (o == _accelStartTimer) {
				if ((_spinCnt - _spinCntStart) > 15)
					_accel += _accel*1.2;

				_spinCntStart = _spinCnt;
			}

			if (o == _accelStopTimer) {
				// No change events during a whole 100 ms tick means spinning stopped, so the
				// counts and the step size are reset.
				if (_spinCnt == _spinCntStop) {
					_spinCntStart = _spinCnt = 0;
					_accel = 1;
				}

				_spinCntStop = _spinCnt;
			}
		}
	};

	// These timers are used for measuring spinner movement over periods of
	// time.  We can then figure out how quickly the user is spinning, and
	// accelerate the spinner if necessary.
	private Timer _accelStartTimer = new Timer(1000, _timerEvent),
			_accelStopTimer;

	/**
	 * Left at 0 until the stop timer first resets it, so early spins round to a step of 0.
	 */
	private float _accel;

	// This is the count of spins since the last reset, and is used to
	// determine whether the user has stopped spinning, so the acceleration
	// can be reset to one.
	private int _spinCnt;

	// Spin counts taken at the last tick of the start and stop timers.
	private int _spinCntStart, _spinCntStop;


	public IdiSpinner(int value, int minValue, int maxValue)
	{
		_accelStartTimer.setRepeats(true);
		// Both timers start here and in addNotify, and stop in removeNotify.
		_accelStartTimer.start();

		_accelStopTimer = new Timer(100, _timerEvent);
		_accelStopTimer.setRepeats(true);
		_accelStopTimer.start();

		_spinCnt = _spinCntStart = _spinCntStop = 0;

		this.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				++_spinCnt;
			}
		});

		SpinnerModel sp = new SpinnerNumberModel() {
			public Object getNextValue()
			{
				// Step is the rounded acceleration; the result is clamped to maxValue, never
				// wrapped.
				int val = ((Integer)getValue()).intValue() + Math.round(_accel);

				return val > maxValue ? maxValue : val;
			}

			public Object getPreviousValue()
			{
				int val = ((Integer)getValue()).intValue() - Math.round(_accel);

				return val < minValue ? minValue : val;
			}
		};

		// The value is not clamped here, so an initial value outside the range is accepted.
		sp.setValue(value);
		
		this.setModel(sp);

		JFormattedTextField ftf = ((JSpinner.NumberEditor)this.getEditor()).getTextField();

		if (ftf != null) {
			ftf.setColumns(4);
			ftf.setHorizontalAlignment(SwingConstants.RIGHT);
			// The text field cannot be edited, so the value changes only through the spin buttons
			// and stays within the bounds.
			ftf.setEditable(false);
			ftf.setBackground(Color.white);
		}
	}

	@Override
	public void addNotify()
	{
		super.addNotify();
		_accelStartTimer.start();
		_accelStopTimer.start();
	}

	@Override
	public void removeNotify()
	{
		_accelStartTimer.stop();
		_accelStopTimer.stop();
		super.removeNotify();
	}
}
