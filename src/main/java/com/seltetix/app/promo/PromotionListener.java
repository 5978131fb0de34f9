package com.seltetix.app.promo;

/**
 * Told on the main thread when the list of promoted apps is ready and when the promotion dialog
 * can be shown.
 */
public interface PromotionListener {
	void onReadyForPromotion();

	void onListofAppsReady();
}
