/*
 * Deferred action that calls DonateFragment.submitPay; the fragment hands it to
 * AttentionActionDialog when submit is tapped.
 */
package com.sina.sinaraider.fragment;

class PayCheckRunnable implements Runnable {

    final DonateFragment fragment;

    PayCheckRunnable(DonateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.submitPay();
    }
    
}
