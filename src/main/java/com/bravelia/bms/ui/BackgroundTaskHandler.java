package com.bravelia.bms.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Runs short tasks once on the Swing event thread after a delay. All tasks share that one thread,
 * so they run one after another; a task that must repeat schedules itself again.
 */
public final class BackgroundTaskHandler {

	/**
	 * A task run on the Swing event thread.
	 */
	public interface SwingTask extends Runnable {
		public void run();
	}

	/**
	 * Runs the task once on the Swing event thread after delayMsec; may be called from any thread.
	 */
	public static void schedule(long delayMsec, final SwingTask task) {
		Timer t = new Timer((int) delayMsec, new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				task.run();
			}
		});
		// Fires once; javax.swing.Timer always runs its action on the event thread.
		t.setRepeats(false);
		// A running Timer is held by Swing's timer queue, so no reference needs to be kept here.
		t.start();
	}

	private BackgroundTaskHandler() {
	}
}
