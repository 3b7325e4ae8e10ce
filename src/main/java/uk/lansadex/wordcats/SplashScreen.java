/*
 * Shows the splash layout for two seconds, then opens LoadingScreen and closes itself. If the
 * screen is destroyed before then, onDestroy clears the pending wait.
 */
package uk.lansadex.wordcats;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {

    Handler loadingAnimation = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        loadingAnimation.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(SplashScreen.this, LoadingScreen.class);
                startActivity(i);
                // Closing the splash keeps Back on the next screen from showing it again.
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // A screen that is gone opens nothing; a turned phone's new screen starts its own wait.
        loadingAnimation.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
