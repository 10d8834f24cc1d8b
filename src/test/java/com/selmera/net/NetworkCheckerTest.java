/*
 * Runs NetworkChecker against Robolectric's ConnectivityManager. It reports connected with the
 * default networks and not connected once every network the manager lists is set disconnected.
 */
package com.selmera.net;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkCheckerTest {

    @Test
    public void connectedUntilEveryNetworkIsDown() {
        Context context = RuntimeEnvironment.getApplication();
        NetworkChecker checker = new NetworkChecker(context);
        // Robolectric starts with an active connected network, so this holds before anything
        // changes.
        assertTrue(checker.isConnected());

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each listed network type is replaced by a disconnected info before the checker is asked
        // again.
        for (NetworkInfo info : cm.getAllNetworkInfo()) {
            shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        }
        assertFalse(checker.isConnected());
    }
}
