/* Stand-in for the KPN library's KPNMain: start does nothing. */
package com.kpn;

import android.app.Activity;

public final class KPNMain {
    public static final KPNMain INSTANCE = new KPNMain();

    private KPNMain() {
    }

    public void start(Activity activity) {
    }
}
