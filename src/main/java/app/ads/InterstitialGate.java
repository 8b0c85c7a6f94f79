package app.ads;

import android.content.Context;

/**
 * The one gate in front of the interstitial ad. The ads stand-in never has an ad loaded, so the
 * callback runs at once.
 */
public class InterstitialGate {
    public static InterstitialGate instance;

    public static synchronized InterstitialGate getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialGate();
        }
        return instance;
    }

    public void showAdThen(Context context, AdCallback callback) {
        callback.run();
    }
}
