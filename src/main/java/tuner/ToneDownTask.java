/*
 * Timer task calling the panel's toneDown on each run, from the Timer's thread rather than Swing's
 * event thread.
 */
package tuner;

import java.util.TimerTask;

final class ToneDownTask extends TimerTask {

	private TunerPanel owner;

	ToneDownTask(TunerPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.toneDown();
	}

}
