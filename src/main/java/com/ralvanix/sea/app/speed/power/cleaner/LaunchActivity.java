/*
 * First screen: an agreement checkbox, a start button, a privacy link and a banner ad. Check
 * changes go to LaunchSwitchListener, which receives this activity and can reach the button
 * through getStartButton. The privacy text and the bottom view both open WebActivity. Start opens
 * MainActivity and finishes this screen.
 */
package com.ralvanix.sea.app.speed.power.cleaner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.UiHelper;

import com.bojosiera.master.cleaner.R;
import com.google.android.gms.ads.AdView;

import app.activity.LaunchSwitchListener;
import app.ads.AdLoader;

public class LaunchActivity extends AppCompatActivity implements View.OnClickListener {

   public CheckBox agreeBox;

   public Button startButton;
   public TextView privacyText;
   public AdView adView;

   /**
    * Static so that code holding the activity can reach the start button.
    */
   public static Button getStartButton(LaunchActivity activity) {
      return activity.startButton;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_launch);
      UiHelper.setLightStatusBar(this);

      startButton = (Button) findViewById(R.id.btnStart);
      privacyText = (TextView) findViewById(R.id.textPrivacy);
      View bottomView = findViewById(R.id.viewButtom);
      agreeBox = (CheckBox) findViewById(R.id.checkBox);
      adView = (AdView) findViewById(R.id.adView);

      startButton.setOnClickListener(this);
      privacyText.setOnClickListener(this);
      bottomView.setOnClickListener(this);
      agreeBox.setOnCheckedChangeListener(new LaunchSwitchListener(this));

      adView.loadAd(AdLoader.buildAdRequest());
   }

   @Override
   public void onClick(View view) {

      switch (view.getId()) {
         case R.id.textPrivacy:
         // The privacy text and the bottom strip share one case, so both open the same WebActivity
         // page.
         case R.id.viewButtom:
            Context context2 = view.getContext();
            Intent intent2 = new Intent();
            intent2.setClass(context2, WebActivity.class);
            context2.startActivity(intent2);
            break;
         case R.id.btnStart:
            Context context1 = view.getContext();
            Intent intent1 = new Intent();
            intent1.setClass(context1, MainActivity.class);
            context1.startActivity(intent1);
            // Finishing removes this screen from the back stack, so back from MainActivity does
            // not return here.
            finish();
            break;
      }

   }
}
