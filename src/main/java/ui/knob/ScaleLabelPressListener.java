/*
 * Passes presses and releases on the dial to the knob's startDrag and releaseDrag, which begin and
 * end an angle drag or reset the value on ctrl-click.
 */
package ui.knob;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ScaleLabelPressListener extends MouseAdapter {
		private Knob knob;

		ScaleLabelPressListener(Knob knob) {
			this.knob = knob;
		}

		@Override
		public final void mousePressed(MouseEvent e) {
			knob.startDrag(e);
		}

		@Override
		public final void mouseReleased(MouseEvent e) {
			knob.releaseDrag(e);
		}
	}
