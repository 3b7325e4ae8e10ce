/*
 * Decides on each launch whether the user must accept the privacy policy before the game opens. It
 * reads a saved agreement flag from the "stats" preferences. If the flag is set, it waits 2.5
 * seconds and opens MainActivity. Otherwise it shows the policy panel: the agree button saves the
 * flag and starts the same wait, and the view button opens the policy link in a browser.
 */
package uk.lansadex.wordcats;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class LoadingScreen extends AppCompatActivity {

    SharedPreferences sp;
    SharedPreferences.Editor ed;

    Handler loadingAnimation = new Handler();

    RelativeLayout privacyPolicy;
    TextView ppView;
    TextView ppAgree;

    boolean agreedPolicy = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_screen);

        // This must run before the check below. The field's starting value of false is what
        // remains when nothing has been saved yet.
        LoadPrefs();

        privacyPolicy = findViewById(R.id.privacyPolicy);
        ppView = findViewById(R.id.ppView);
        ppAgree = findViewById(R.id.ppAgree);

        if (agreedPolicy) {
            StartGame();
        } else {
            PrivacyPolicy();
        }
    }

    private void PrivacyPolicy() {

        // The panel stays up until agree is tapped, because nothing else on this screen leads on
        // to the game.
        privacyPolicy.setVisibility(View.VISIBLE);

        ppAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                agreedPolicy = true;
                privacyPolicy.setVisibility(View.GONE);
                // The flag is saved before the wait starts, so the next launch skips the panel.
                SavePrefs();
                StartGame();
            }
        });

        ppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url)));
                startActivity(browserIntent);

            }
        });
    }
    private void StartGame() {
        loadingAnimation.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(LoadingScreen.this, MainActivity.class);
                startActivity(i);
                // Closing this screen keeps Back from the game from returning to it.
                finish();
            }
        }, 2500);
    }
    private void SavePrefs() {
        sp = getSharedPreferences("stats", Context.MODE_PRIVATE);
        ed = sp.edit();
        ed.putBoolean("agreedPolicy", agreedPolicy);
        ed.apply();
    }
    private void LoadPrefs() {
        sp = getSharedPreferences("stats", Context.MODE_PRIVATE);
        // Passing the field as the default keeps false when the key has never been written.
        agreedPolicy = sp.getBoolean("agreedPolicy", agreedPolicy);
    }

    @Override
    protected void onDestroy() {
        // A screen that is gone opens nothing; a turned phone's new screen starts its own wait.
        loadingAnimation.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
