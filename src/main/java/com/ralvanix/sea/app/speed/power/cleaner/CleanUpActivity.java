/*
 * Shows a cleaning run's progress and then its completion screen, with a banner ad. onCreate binds
 * the views, posts a CleanEventPoster on the root view and loads the ad. ByteCounter events then
 * arrive on the main thread. They either update the bar and size text or, at state 2, schedule a
 * ClearedResultTask after 300 ms. The static helpers let code holding the activity reach its
 * completion view, finished flag and back navigation. Leaving through back or OK waits until
 * finished is true and then passes through the interstitial gate before the CleanFinisher runs.
 */
package com.ralvanix.sea.app.speed.power.cleaner;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bojosiera.master.cleaner.R;
import com.google.android.gms.ads.AdView;

import app.activity.BaseActivity;
import app.activity.CleanEventPoster;
import app.activity.CleanFinisher;
import app.activity.ClearedResultTask;
import app.ads.AdLoader;
import app.ads.InterstitialGate;
import app.stats.ByteCounter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CleanUpActivity extends BaseActivity {
   public static int requestCode = 5690;

   public View doingView;
   public View completeView;

   public ProgressBar progressBar;
   public TextView sizeText;
   public Button okButton;
   public Button againButton;
   public TextView completeText;
   public AdView adView;

   /**
    * Stays false until setFinished changes it; while false, onBackPressed does nothing, so the
    * user cannot leave mid-run.
    */
   public boolean finished = false;

   /**
    * Result code reported to the caller when the user taps Again.
    */
   public static int resultAgain = 5691;

   // Hides the progress content and pops up the completion content.
   public static void showComplete(CleanUpActivity activity) {
      activity.doingView.setVisibility(View.GONE);
      activity.popUp(activity.completeView);
   }

   public static void close(CleanUpActivity activity) {
      activity.getOnBackPressedDispatcher().onBackPressed();
   }

   /**
    * Returns the value it stored, so a caller can set and test the flag in one expression.
    */
   public static boolean setFinished(CleanUpActivity activity, boolean finished) {
      activity.finished = finished;
      return finished;
   }

   public static TextView getCompleteText(CleanUpActivity activity) {
      return activity.completeText;
   }

   @Override
   public int getLayoutResId() {
      return R.layout.activity_clean_up;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      View rootView = findViewById(R.id.viewRoot);
      doingView = findViewById(R.id.viewDoingContent);
      completeView = findViewById(R.id.viewCompleteContent);
      progressBar = findViewById(R.id.progressBar);
      sizeText = findViewById(R.id.textSize);
      okButton = findViewById(R.id.btnOK);
      againButton = findViewById(R.id.btnAgain);
      completeText = findViewById(R.id.textComplete);
      adView = findViewById(R.id.adView);

      okButton.setOnClickListener(this);
      againButton.setOnClickListener(this);

      // Posting to the root view runs the poster after the current main-thread work instead of
      // inside onCreate.
      rootView.post(new CleanEventPoster(this));
      adView.loadAd(AdLoader.buildAdRequest());
   }

   @Override
   public void onClick(View view) {
      super.onClick(view);
      int id = view.getId();
      // Again sets resultAgain before leaving through the back dispatcher; OK instead calls the
      // overridden onBackPressed, so it is held by the finished flag and the interstitial.
      if (id == R.id.btnAgain) {
         setResult(resultAgain);
         getOnBackPressedDispatcher().onBackPressed();
      } else if (id == R.id.btnOK) {
         onBackPressed();
      }
   }

   @Override
   public void onBackPressed() {
      if (finished) {
         InterstitialGate.getInstance(this)
               .showAdThen(this, new CleanFinisher(this));
      }
   }

   @Subscribe(threadMode = ThreadMode.MAIN)
   public void onMessageEvent(ByteCounter cleaner) {
      // State 2 takes the delayed path after 300 ms, and every other state is treated as progress.
      // Example: count 3 and totalCount 10 leave the bar at three tenths. The text shows done
      // bytes over total bytes, each formatted by Formatter, such as "1.2 MB / 4.0 MB".
      if (cleaner.state == 2) {
         new Handler(Looper.getMainLooper()).postDelayed(new ClearedResultTask(this, cleaner), 300);
      } else {
         progressBar.setProgress(cleaner.count);
         progressBar.setMax(cleaner.totalCount);
         String done = Formatter.formatFileSize(this, cleaner.getDoneBytes());
         String total = Formatter.formatFileSize(this, cleaner.totalBytes);
         sizeText.setText(String.format("%s / %s", done, total));
      }
   }

   /**
    * Brings the view above its siblings, makes it visible and plays the pop_up animation; hiding
    * any view it replaces is left to the caller.
    */
   public void popUp(View view) {
      view.bringToFront();
      view.setVisibility(View.VISIBLE);
      Animation popUp = AnimationUtils.loadAnimation(view.getContext(), R.anim.pop_up);
      view.startAnimation(popUp);
   }

}
