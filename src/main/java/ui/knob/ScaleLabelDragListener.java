/*
 * Passes mouse drags on the dial to the knob's dragValue, which turns the value by the change in
 * angle.
 */
package ui.knob;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class ScaleLabelDragListener extends MouseMotionAdapter {
		private Knob knob;

		ScaleLabelDragListener(Knob knob) {
			this.knob = knob;
		}

		@Override
		public final void mouseDragged(MouseEvent e) {
			knob.dragValue(e);
		}
		
	}
