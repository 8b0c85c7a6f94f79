/*
 * Process-wide application object that holds one scanner model per cleaning screen and sets up
 * image loading, ads and Firebase at startup. Each model getter creates its tree on first use and
 * then returns the same instance, so screens reading through the getters share state across
 * activity restarts. The contact and security models use SimpleItemTree, while the others use
 * ItemTree.
 */
package com.ralvanix.sea.app.speed.power.cleaner.application;

import android.app.Application;

import app.ads.InterstitialGate;
import app.events.ResultListener;
import app.junk.ItemTree;
import app.junk.SimpleItemTree;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

public class AppApplication extends Application
{
    public ItemTree quickScanner;

    public ItemTree mediaScanner;

    public ItemTree securityScanner;

    public ItemTree appScanner;

    public ItemTree contactScanner;

    // Each scanner model is created lazily on first access
    public ItemTree getAppScanner()
    {
        if (appScanner == null)
        {
            appScanner = new ItemTree();
        }

        return appScanner;
    }

    public ItemTree getContactScanner()
    {
        if (contactScanner == null)
        {
            contactScanner = new SimpleItemTree();
        }

        return contactScanner;
    }

    public ItemTree getQuickScanner()
    {
        if (quickScanner == null)
        {
            quickScanner = new ItemTree();
        }

        return quickScanner;
    }

    public ItemTree getMediaScanner()
    {
        if (mediaScanner == null)
        {
            mediaScanner = new ItemTree();
        }

        return mediaScanner;
    }

    public ItemTree getSecurityScanner()
    {
        if (securityScanner == null)
        {
            securityScanner = new SimpleItemTree();
        }

        return securityScanner;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        // Fresco is initialised here, before any activity builds a Drawee controller the way the
        // media preview does.
        Fresco.initialize(this);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // The result is discarded; the call is made only so the gate's shared instance is created
        // with the application context.
        InterstitialGate.getInstance(this);

        FirebaseApp.initializeApp(this);

        // The instance id lookup is asynchronous, and its completion is handled by ResultListener.
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new ResultListener(this));
    }
}
