package com.velsabex.balletpictures.dance.images;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The countdown AdManager starts for a result before a delayed show. It shows the "nadal" text
 * with the seconds left of the "merck" delay, then sets RESULT_OK and finishes. Leaving it
 * earlier gives RESULT_CANCELED, and the ad is not shown.
 */
public class counter extends Activity {
    private TextView text;
    private String label;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text = new TextView(this);
        setContentView(text);
        label = getIntent().getStringExtra("nadal");
        long delay = getIntent().getLongExtra("merck", 0);
        showLeft(delay);
        timer = new CountDownTimer(delay, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showLeft(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                setResult(RESULT_OK);
                finish();
            }
        }.start();
    }

    private void showLeft(long millis) {
        text.setText(label + " " + (millis + 999) / 1000);
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
