package app.ads;

/**
 * What runs once the interstitial ad is over.
 */
public abstract class AdCallback {
    public abstract void run();
}
