/*
 * Builds a plain AdRequest with nothing set on its builder.
 */
package app.ads;

import com.google.android.gms.ads.AdRequest;

public class AdLoader {
    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }
}
