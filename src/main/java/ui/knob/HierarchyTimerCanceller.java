/*
 * Watches the knob's hierarchy and, once the knob is no longer displayable, cancels its repeat
 * timer and clears the field. This ends the timer thread, and getTimer builds a fresh timer if one
 * is needed later.
 */
package ui.knob;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

final class HierarchyTimerCanceller implements HierarchyListener {
		private Knob knob;

		HierarchyTimerCanceller(Knob knob) {
			this.knob = knob;
		}

		@Override
		public final void hierarchyChanged(HierarchyEvent e) {
			if (((e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0) && !knob.isDisplayable() && (knob.timer != null)) {
				knob.timer.cancel();
				knob.timer = null;
			}
		}
	}
