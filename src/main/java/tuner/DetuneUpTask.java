/*
 * Timer task calling the panel's detuneUp on each run, from the Timer's thread rather than Swing's
 * event thread.
 */
package tuner;

import java.util.TimerTask;

final class DetuneUpTask extends TimerTask {

	private TunerPanel owner;

	DetuneUpTask(TunerPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.detuneUp();
	}

}
