/*
 * Contract for showing a stock label, a reserved or sold-out state, or hiding everything.
 */
package com.elronor.android.product.views;

public interface AvailabilityBanner {
	/**
	 * Hide all availability information.
	 */
	void hide();

	void setAvailability(String label);

	void setReserved();

	void setSoldOut();
}
