package com.elronor.android;

/**
 * Runs the after step of the given request.
 */

class BackgroundRequestAfterTask implements Runnable {
	
	final RequestManager.BackgroundRequest request;

	BackgroundRequestAfterTask(RequestManager.BackgroundRequest request) {
		this.request = request;
	}

	/**
	 * Calls after() on the held request and does nothing else.
	 */
	public void run() {
		request.after();
	}
}
