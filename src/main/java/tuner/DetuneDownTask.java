/*
 * Timer task calling the panel's detuneDown on each run, from the Timer's thread rather than
 * Swing's event thread.
 */
package tuner;

import java.util.TimerTask;

final class DetuneDownTask extends TimerTask {

	private TunerPanel owner;

	DetuneDownTask(TunerPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		this.owner.detuneDown();
	}

}
