// Stands in for the banner-ad service, which cannot be reached here: no ad is fetched, only
// whether a banner would be on screen is kept.
package com.dalnora.johnnydash.stubs;

public class AdStub {
    private int adState;
    private int uiMode;

    /** 1 while the main menu wants its banner, 0 otherwise. */
    public synchronized void setAdState(int state) {
        adState = state;
    }

    /** 1 while a level shows an overlay (pause, tally), 0 while it runs. */
    public synchronized void setUiMode(int mode) {
        uiMode = mode;
    }

    public synchronized boolean isBannerShown() {
        return adState == 1 || uiMode == 1;
    }
}
