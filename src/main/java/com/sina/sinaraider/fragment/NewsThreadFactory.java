/*
 * Creates threads named "NEWS Processor" for RaiderDetailFragment's background work, at minimum
 * priority and as daemons, so they never keep the JVM from exiting.
 */
package com.sina.sinaraider.fragment;

import java.util.concurrent.ThreadFactory;

class NewsThreadFactory implements ThreadFactory {
	final RaiderDetailFragment owner;

	NewsThreadFactory(RaiderDetailFragment fragment) {
		owner = fragment;
	}

	@Override
	public Thread newThread(Runnable r) {
		final Thread newThread = new Thread(r, "NEWS Processor");
		newThread.setDaemon(true);
		newThread.setPriority(Thread.MIN_PRIORITY);
		return newThread;
	}
}
