package com.elronor.android;

/**
 * Sets the flag that stops the purge of image views.
 */

class DismissTimerStopPurgeTask implements Runnable {
	
	final RequestManager.DismissTimerTask task;

	DismissTimerStopPurgeTask(RequestManager.DismissTimerTask task) {
		this.task = task;
	}

	/**
	 * Sets the shared static flag. The held task is not read here.
	 */
	public void run() {
		RequestManager._stopPurge = true;
	}
}
