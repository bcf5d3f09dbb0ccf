/*
 * Lowers the knob's value by one step; DecrementTask posts it to the Swing event thread on each
 * repeat tick.
 */
package ui.knob;

final class DecrementRunnable implements Runnable {
		private DecrementTask task;

		DecrementRunnable(DecrementTask task) {
			this.task = task;
		}

		@Override
		public final void run() {
			task.knob.setValue(task.knob.value - 1);
		}
		
	}
