/*
 * Timer task for the held increment button that passes each tick to the Swing event thread through
 * invokeLater, so setValue never runs on the timer thread.
 */
package ui.knob;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

final class IncrementTask extends TimerTask {
		final Knob knob;
		IncrementTask(Knob knob) {
			this.knob = knob;
		}

		@Override
		public final void run() {
			SwingUtilities.invokeLater(new IncrementRunnable(this));
		}
		
	}
