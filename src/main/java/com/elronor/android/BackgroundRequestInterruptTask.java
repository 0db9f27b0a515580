package com.elronor.android;

/**
 * Notifies the given request that it was interrupted.
 */

class BackgroundRequestInterruptTask implements Runnable {
	
	final RequestManager.BackgroundRequest request;

	BackgroundRequestInterruptTask(RequestManager.BackgroundRequest request) {
		this.request = request;
	}

	/**
	 * Calls interrupted() on the held request and does nothing else.
	 */
	public void run() {
		request.interrupted();		
	}
}
