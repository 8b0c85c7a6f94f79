/*
 * A simple web page screen that sets up a WebView, a light status bar and a close icon, then loads
 * the URL passed in the intent's url extra each time the activity starts. Because loading happens
 * in onStart rather than onCreate, coming back to the activity reloads the page.
 */
package com.ralvanix.sea.app.speed.power.cleaner;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.UiHelper;

import com.bojosiera.master.cleaner.R;
import app.activity.WebBackClickListener;

public class WebActivity extends AppCompatActivity
{
    public WebView webView;

    public ImageView closeImage;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        UiHelper.setLightStatusBar(this);

        webView = findViewById(R.id.webView);

        closeImage = findViewById(R.id.imageClose);

        // The close icon gets a click listener that is given this activity.
        closeImage.setOnClickListener(new WebBackClickListener(this));
    }

    @Override
    public void onStart()
    {
        super.onStart();

        String url = getIntent().getStringExtra("url");

        // Without a url extra the bundled privacy page is shown
        if (url == null)
        {
            webView.loadUrl("file:///android_asset/privacy.html");
        }
        else
        {
            webView.loadUrl(url);
        }
    }
}
