/*
 * Fades the indicator's underline by lowering its paint alpha by fadeStep per pass, reposting
 * every 30 ms while fading stays set and alpha is above 0.
 */
package com.sina.sinaraider.custom.viewpagerindicator;

class UnderlineFadeRunnable implements Runnable {
	
	final UnderlinePageIndicator indicator;
	
	UnderlineFadeRunnable(UnderlinePageIndicator indicator) {
		super();
		this.indicator = indicator;
	}

	@Override
	public void run() {
		if (indicator.fading) {
        	// Example: alpha 255, step 100 gives 155, 55, then 0, and the reposting stops.
        	int alpha = Math.max(indicator.paint.getAlpha() - indicator.fadeStep, 0);
        	indicator.paint.setAlpha(alpha);
        	indicator.invalidate();
        	if (alpha > 0) {
        		indicator.postDelayed(this, 30);
        	}
        }
	}
}
