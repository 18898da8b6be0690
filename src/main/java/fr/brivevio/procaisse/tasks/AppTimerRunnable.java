package fr.brivevio.procaisse.tasks;

/**
 * The work that AppTimerTask runs; handed in by the caller.
 */
public interface AppTimerRunnable {

	/**
	 * Called every second on the timer's thread.
	 */
	void executor();

	/**
	 * Called once when another runnable replaces this one.
	 */
	void doFinalize();
}
