/*
 * Runnable that, when run, passes the envelope's data to its dispatcher, so the call can be queued
 * and run later.
 */
package app.messaging;

public final class DispatchTask implements Runnable {
	public final Dispatcher receiver;
	public final Envelope payload;

	public DispatchTask(Dispatcher receiver, Envelope payload) {
		this.receiver = receiver;
		this.payload = payload;
	}

	@Override
	public void run() {
		receiver.dispatch(payload.data);
	}
}
