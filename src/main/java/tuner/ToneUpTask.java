/*
 * Timer task calling the panel's toneUp on each run, from the Timer's thread rather than Swing's
 * event thread.
 */
package tuner;

import java.util.TimerTask;

final class ToneUpTask extends TimerTask {

	private TunerPanel owner;

	ToneUpTask(TunerPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.toneUp();
	}

}
