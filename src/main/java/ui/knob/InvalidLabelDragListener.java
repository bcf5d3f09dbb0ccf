/*
 * Passes mouse drags on the invalid-value overlay to the knob's dragValue, so dragging there turns
 * the knob just as on the scale.
 */
package ui.knob;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

final class InvalidLabelDragListener extends MouseMotionAdapter {
		private Knob knob;

		InvalidLabelDragListener(Knob knob) {
			this.knob = knob;
		}

		@Override
		public final void mouseDragged(MouseEvent e) {
			knob.dragValue(e);
		}
	}
