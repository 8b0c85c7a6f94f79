/*
 * Asks the user to rate the app. The description is filled with the app name, and the last star
 * pulses between 0.3 and full opacity for as long as the screen is started. Submit records an
 * EVALUATION flag in the helper's preferences and tries to open the store page for this package.
 * Both Submit and Cancel then leave through onBackPressed.
 */
package com.ralvanix.sea.app.speed.power.cleaner;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bojosiera.master.cleaner.R;

import app.prefs.PrefsHelper;

public class EvaluationActivity extends AppCompatActivity implements View.OnClickListener {

   public TextView descText;
   public ImageView starImage;
   public Button submitButton;
   public Button cancelButton;

   /**
    * Runs after onCreate, so starImage is already bound; the animation reverses each second and
    * repeats without end.
    */
   @Override
   public void onStart() {
      super.onStart();
      ImageView star = starImage;
      AlphaAnimation anim = new AlphaAnimation(0.3f, 1.0f);
      anim.setDuration(1000);
      anim.setRepeatCount(Animation.INFINITE);
      anim.setRepeatMode(Animation.REVERSE);
      star.setAnimation(anim);
      anim.start();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_evaluation);

      descText = (TextView) findViewById(R.id.textDesc);
      submitButton = (Button) findViewById(R.id.btnSubmit);
      cancelButton = (Button) findViewById(R.id.btnCancel);

      ImageView imageStar0 = (ImageView) findViewById(R.id.imageStar0);
      ImageView imageStar1 = (ImageView) findViewById(R.id.imageStar1);
      ImageView imageStar2 = (ImageView) findViewById(R.id.imageStar2);
      ImageView imageStar3 = (ImageView) findViewById(R.id.imageStar3);
      starImage = (ImageView) findViewById(R.id.imageStar4);

      submitButton.setOnClickListener(this);
      cancelButton.setOnClickListener(this);

      String appName = getString(R.string.app_name);
      // evaluation_text takes the app name as its format argument.
      descText.setText(getString(R.string.evaluation_text, appName));
   }


   @Override
   public void onClick(View view) {
      int id = view.getId();
      if (id == R.id.btnSubmit) {
         // apply writes the flag in the background, so the store link opens without waiting on
         // disk.
         SharedPreferences.Editor editor = PrefsHelper.instance.getPrefs(EvaluationActivity.this).edit();
         editor.putBoolean("EVALUATION", true);
         editor.apply();
         final String appPackageName = EvaluationActivity.this.getPackageName();
         try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
         } catch (ActivityNotFoundException e) {
            // With no app for store links there is nothing to open, and the screen still closes.
         }
      } else if (id != R.id.btnCancel) {
         return;
      }
      onBackPressed();
   }
}
