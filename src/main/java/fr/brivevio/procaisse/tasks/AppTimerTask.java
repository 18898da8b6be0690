/*
 * Runs one replaceable AppTimerRunnable every second on a single Timer thread. Both run and the
 * swap are synchronized on the task, so a swap waits for a running tick.
 */
package fr.brivevio.procaisse.tasks;

import java.util.Timer;
import java.util.TimerTask;

public class AppTimerTask extends TimerTask {

	private Timer currentTimeTimer = null;
	
	private AppTimerRunnable timerRunnable = null;
	
	private static AppTimerTask mInstance = null;

	private AppTimerTask(){
		currentTimeTimer = new Timer();
		// Delay 0 fires the first tick at once, then every 1000 ms at fixed rate.
		currentTimeTimer.scheduleAtFixedRate(this, 0, 1000);
	}
	
	/**
	 * Waits for a running tick, then finalizes the previous runnable and replaces it.
	 */
	private synchronized void setAppTimerRunnable(final AppTimerRunnable runnable){
		if (timerRunnable != null){
			timerRunnable.doFinalize();
		}
		timerRunnable = runnable;
	}

	@Override
	public synchronized void run() {
		if (timerRunnable != null){
			timerRunnable.executor();
		}
	}

	public static AppTimerTask getInstance(final AppTimerRunnable runnable){
		
		if (mInstance == null){
			mInstance = new AppTimerTask();
		}
		
		mInstance.setAppTimerRunnable(runnable);
		
		return mInstance;
	}
	
	/**
	 * Both calls are only hints that the JVM may ignore.
	 */
	public static void forceGarbageCollector(){
        System.gc();
        System.runFinalization();
	}

}
