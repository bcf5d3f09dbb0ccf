/*
 * Raises the knob's value by one step; IncrementTask posts it to the Swing event thread on each
 * repeat tick.
 */
package ui.knob;

final class IncrementRunnable implements Runnable {
		private IncrementTask task;

		IncrementRunnable(IncrementTask task) {
			this.task = task;
		}

		@Override
		public final void run() {
			task.knob.setValue(task.knob.value + 1);
		}
		
	}
