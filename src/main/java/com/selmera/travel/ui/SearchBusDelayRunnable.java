/*
 * Sends the page's timeout code to its handler, so the timeout toast is shown on the handler's
 * thread.
 */
package com.selmera.travel.ui;

final class SearchBusDelayRunnable implements Runnable {
    final BusSearchFragment2 page;

    SearchBusDelayRunnable(BusSearchFragment2 busSearchFragment2) {
        this.page = busSearchFragment2;
    }

    @Override
    public final void run() {
        this.page.uiHandler.sendEmptyMessage(this.page.timeoutMessage);
    }
}
