/*
 * Turns presses on the knob's button strip into value changes. The left zone steps the value down
 * and the right zone steps it up, each repeating on the knob's timer while the button is held. The
 * middle zone resets the value to the default. Releasing the mouse cancels any repeat task.
 */
package ui.knob;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ButtonsMouseListener extends MouseAdapter {
		private Knob knob;

		ButtonsMouseListener(Knob knob) {
			this.knob = knob;
		}

		@Override
		public final void mousePressed(MouseEvent e) {
			
			if (knob.enabled & knob.interactive) {
				int x = e.getX();
				// Zones by x position: below 11 decrements, 15 to 23 resets, above 27 increments;
				// presses at 11 to 14 and 24 to 27 do nothing.
				if (x < 11) {
					if (!knob.valid) {
						knob.hideInvalid(true);
					}
					knob.setValue(knob.value - 1);
					
					knob.repeatTask = new DecrementTask(knob);
					// The first repeat comes 600 ms after the press, then one step every 80 ms
					// until the mouse is released.
					knob.getTimer().schedule(knob.repeatTask, 600, 80);

				} else if ((x > 14) && (x < 24)) {
					if (!knob.valid) {
						knob.hideInvalid(true);
						// Forcing an out-of-range old value makes setValue see a change, so it
						// redraws and notifies even when the value already equals the default.
						knob.value = Integer.MAX_VALUE;
					}
					knob.setValue(knob.defaultValue);

				} else if (x > 27) {
					if (!knob.valid) {
						knob.hideInvalid(true);
					}
					knob.setValue(knob.value + 1);
					
					knob.repeatTask = new IncrementTask(knob);
					knob.getTimer().schedule(knob.repeatTask, 600, 80);
				}
			}
		}
		
		@Override
		public final void mouseReleased(MouseEvent e) {
			if (knob.repeatTask != null) {
				knob.repeatTask.cancel();
				// purge drops the cancelled task from the timer's queue right away.
				knob.getTimer().purge();
				knob.repeatTask = null;
			}
			
		}
	}
