/*
 * Checks that AppTimerTask keeps ticking whichever runnable was handed in last, and that it
 * finalizes the runnable it replaces exactly once.
 */
package fr.brivevio.procaisse.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class AppTimerTaskTest {

	/**
	 * Counters are atomic because the timer's thread writes them while the test thread reads them;
	 * mTwice opens after two ticks.
	 */
	static class Counting implements AppTimerRunnable {
		final AtomicInteger mExecuted = new AtomicInteger();
		final AtomicInteger mFinalized = new AtomicInteger();
		final CountDownLatch mTwice = new CountDownLatch(2);

		public void executor() {
			mExecuted.incrementAndGet();
			mTwice.countDown();
		}

		public void doFinalize() {
			mFinalized.incrementAndGet();
		}
	}

	@Test
	public void runsTheCurrentRunnableEverySecondAndFinalizesTheOldOne() throws Exception {
		Counting first = new Counting();
		Counting second = new Counting();
		AppTimerTask.getInstance(first);
		// Two ticks at one a second; the five-second limit leaves room for a slow start.
		assertTrue(first.mTwice.await(5, TimeUnit.SECONDS));

		AppTimerTask.getInstance(second);
		// Read with no wait, so doFinalize must already have run when getInstance returns.
		assertEquals(1, first.mFinalized.get());
		int firstRuns = first.mExecuted.get();
		assertTrue(second.mTwice.await(5, TimeUnit.SECONDS));
		// a tick that began before the swap may still finish on the first runnable
		assertTrue(first.mExecuted.get() <= firstRuns + 1);
		// Installing a runnable must not finalize that same runnable.
		assertEquals(0, second.mFinalized.get());
	}
}
