/*
 * Shows the splash layout for two seconds, then opens MajorActivity with the alpha_in/alpha_out
 * transition and finishes itself so that back never returns here. onCreate starts the countdown
 * and onDestroy cancels it.
 */
package com.veldetro.mywish;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // 2000 ms in total with a 1000 ms tick; onTick is empty, so only onFinish does anything.
        timer = new CountDownTimer(2000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Intent intent = new Intent(MainActivity.this,MajorActivity.class);
                startActivity(intent);
                if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.ECLAIR) {
                    overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                }
                // Finishing after startActivity takes the splash off the back stack.
                finish();
            }
        };
        timer.start();
    }

    @Override
    protected void onDestroy() {
        // Leaving or recreating the splash stops its timer, so only the live splash hands over.
        timer.cancel();
        super.onDestroy();
    }
}
