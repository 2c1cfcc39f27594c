package com.sellafen.util.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * This class provides a convenient "delayed action" operation within Swing:
 * each action event is passed on to the real listener after a delay, using
 * a one-shot Swing timer.
 *
 * Example:
 *
 * searchField.addActionListener(DelayedActionListener.listener(100, new ActionListener() {
 *     public void actionPerformed(ActionEvent ae) {
 *         // handle your action here 
 *         search(searchField.getText());
 *     }
 * }));
 */
public class DelayedActionListener implements ActionListener
{
	private ActionEvent _ev;
	private ActionListener _listener;

	/**
	 * Each event gets its own one-shot timer; several events inside the delay are all delivered,
	 * none are merged.
	 */
	private DelayedActionListener(int delay, ActionEvent ev, ActionListener listener) {
		_ev = ev;
		_listener = listener;

		javax.swing.Timer timer = new javax.swing.Timer(delay, this);
		timer.setRepeats(false);
		timer.start();
	}


	/** Dispatch the event onto the real listener. */
	public void actionPerformed(ActionEvent ev) {
		// Passes on the stored original event, not the timer's own event, so the source stays the
		// component that fired it.
		_listener.actionPerformed(_ev);
	}

	/** Dispatch the event onto the real listener after the given delay. */
	public static void doActionLater(final int delay, final ActionEvent ev, final ActionListener listener) {
		new DelayedActionListener(delay, ev, listener);
	}

	/**
	 * Creates an action listener that will only fire after a delay of 100 miliseconds
	 * from the time of activation.
	 */
	public static ActionListener listener(final ActionListener listener) {
		return listener(100, listener);
	}

	/**
	 * Creates an action listener that will only fire after a delay from the time of
	 * activation.
	 * @param delay the number of milliseconds to wait before passing each event on
	 */
	public static ActionListener listener(final int delay, final ActionListener listener) {
		// Each received event starts its own delayed dispatch; this returned listener holds no
		// state between events.
		return new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				doActionLater(delay, ev, listener);
			}
		};
	}
}
