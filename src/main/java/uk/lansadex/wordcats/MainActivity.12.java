package uk.lansadex.wordcats;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    BillingClient billingClient;
    RelativeLayout bottomNav;
    RelativeLayout currentPageHome;
    ImageView currentPageImageHome;
    View currentView;
    SharedPreferences.Editor ed;
    RelativeLayout homeScreen;
    long logoutTime;
    TextView myScoreTv;
    TextView noRecentGames;
    TextView opponentScoreTv;
    RelativeLayout proPackPurchase;
    LinearLayout recentlyPlayedList;
    NestedScrollView recentlyPlayedSv;
    RelativeLayout sbPopup;
    TextView sbPopupButton;
    LinearLayout sbPopupContent;
    ImageView sbPopupImg;
    TextView sbPopupMsg;
    TextView sbPopupTitle;
    SoundPool soundPool;
    SharedPreferences sp;
    RelativeLayout starterPackPurchase;
    TextView toastPopup;
    Typeface tobi;
    LinearLayout topBar;
    boolean removeAds = false;
    String allWordsString = "";
    long totalCoupons = 10L;
    long maxCoupons = 10L;
    long totalSuperCash = 50L;
    String username = "";
    int myRank = 0;
    int currentGifts = 0;
    String wordDayDate = "";
    String wordDayMonth = "";
    int activeTile = 0;
    int myScore = 0;
    int opponentScore = 0;
    List<String> allWords = new ArrayList<>();
    List<Boolean> allTilesUnlocked = new ArrayList<>();
    List<String> allTilesNames = new ArrayList<>();
    List<Integer> historyWins = new ArrayList<>();
    List<Integer> historyLosses = new ArrayList<>();
    List<String> recentlyPlayed = new ArrayList<>();
    Handler hideToast = new Handler();
    Handler addScore = new Handler();
    Handler addBotScore = new Handler();
    Handler waitNextPopup = new Handler();
    long nextPopupWaitTime = 250L;
    List<ViewGroup> allViews = new ArrayList<>();
    List<View> endGameViews = new ArrayList<>();
    String bestWordPlayed = "";
    int bestWordPlayedScore = 0;
    String bestGameOpponent = "";
    int bestGameScore = 0;
    List<String> dateNumbers = new ArrayList<>();
    List<String> dateSuffix = new ArrayList<>();
    List<Integer> tilesUnlockedIndexes = new ArrayList<>();
    int currentUnlockIndex = 0;
    String allTilesUnlockedString = "";
    String historyWinsString = "";
    String historyLossesString = "";
    String recentlyPlayedString = "";
    String eventEndDate = "";
    String eventEndMonth = "";
    boolean volumeOn = true;
    List<RelativeLayout> currentPageSelections = new ArrayList<>();
    List<ImageView> currentPageSelectionImages = new ArrayList<>();
    boolean purchasedStarterPack = false;
    boolean purchasedProPack = false;
    boolean seenTutorial = false;
    boolean inGame = false;
    boolean ratedGp = false;

    private void LoadHomeScreen() {

        HideAllViews();
        ShowView(homeScreen);
        ShowView(topBar);
        ShowView(bottomNav);

        UpdateTopBar();

        GenerateRecentlyPlayed();

        CheckTickets();

        currentView = homeScreen;
        SetCurrentPageSelection(currentPageHome, currentPageImageHome);

        inGame = false;

        if (seenTutorial) {

            CheckForTileUnlocks();

        }

    }

    private void CheckForTileUnlocks() {

        if (!tilesUnlockedIndexes.isEmpty()) {

            ShowView(sbPopup);
            allTilesUnlocked.set(tilesUnlockedIndexes.get(currentUnlockIndex),true);

            sbPopupTitle.setText(getString(R.string.newTIleUnlockedTitleStr));
            sbPopupMsg.setText(getString(R.string.newTileUnlockedStr,allTilesNames.get(tilesUnlockedIndexes.get(currentUnlockIndex))));
            sbPopupButton.setText(getString(R.string.awesomeStr));

            sbPopupImg.setImageDrawable(GetDrawable(R.drawable.celebrate));

            ScaleAnimation(sbPopupContent, 1.0f, 1.0f, null);

            sbPopupButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ScaleAnimation(sbPopupContent, 0.0f, 0.0f, sbPopup);

                    currentUnlockIndex++;

                    if (currentUnlockIndex < tilesUnlockedIndexes.size()) {

                        waitNextPopup.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                CheckForTileUnlocks();

                            }
                        }, nextPopupWaitTime);

                    } else {

                        currentUnlockIndex = 0;
                        tilesUnlockedIndexes.clear();

                    }

                }
            });

        } else {

            if (!ratedGp) {

                RateUs();

            }

        }

    }

    private void GenerateRecentlyPlayed() {

        if (recentlyPlayed.isEmpty()) {

            HideView(recentlyPlayedSv);
            ShowView(noRecentGames);

        } else {

            HideView(noRecentGames);
            ShowView(recentlyPlayedSv);

            recentlyPlayedList.removeAllViews();

            // show at most the first 10 entries
            for (int i = 0; i < recentlyPlayed.size() && i < 10; i++) {

                TextView entry = new TextView(MainActivity.this);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                if (i > 0) {

                    params.setMargins(0,GetResource(R.dimen.recentlyPlayedEntryMarginTop),0,0);

                }

                entry.setLayoutParams(params);
                entry.setTypeface(tobi);
                entry.setTextSize(14.0f);
                entry.setTextColor(GetColour(R.color.darkBlue));
                entry.setAlpha(0.5f);
                entry.setGravity(Gravity.CENTER);

                entry.setText(recentlyPlayed.get(i));

                recentlyPlayedList.addView(entry);

            }

        }

    }

    private void SavePrefs() {

        allWordsString = TextUtils.join("/", allWords);
        recentlyPlayedString = TextUtils.join("/", recentlyPlayed);
        allTilesUnlockedString = TextUtils.join("/", allTilesUnlocked);
        historyWinsString = TextUtils.join("/", historyWins);
        historyLossesString = TextUtils.join("/", historyLosses);

        logoutTime = System.currentTimeMillis();

        sp = getSharedPreferences("stats", 0);
        ed = sp.edit();

        ed.putString("allWordsString",allWordsString);
        ed.putString("historyWinsString",historyWinsString);
        ed.putString("historyLossesString",historyLossesString);
        ed.putString("allTilesUnlockedString",allTilesUnlockedString);
        ed.putString("recentlyPlayedString",recentlyPlayedString);
        ed.putString("username",username);
        ed.putString("wordDayDate",wordDayDate);
        ed.putString("wordDayMonth",wordDayMonth);
        ed.putString("bestWordPlayed",bestWordPlayed);
        ed.putString("bestGameOpponent",bestGameOpponent);
        ed.putString("eventEndDate",eventEndDate);
        ed.putString("eventEndMonth",eventEndMonth);

        ed.putLong("totalCoupons",totalCoupons);
        ed.putLong("maxCoupons",maxCoupons);
        ed.putLong("totalSuperCash",totalSuperCash);
        ed.putLong("logoutTime",logoutTime);

        ed.putInt("myRank",myRank);
        ed.putInt("currentGifts",currentGifts);
        ed.putInt("activeTile",activeTile);
        ed.putInt("bestWordPlayedScore",bestWordPlayedScore);
        ed.putInt("bestGameScore",bestGameScore);

        ed.putBoolean("removeAds",removeAds);
        ed.putBoolean("purchasedProPack",purchasedProPack);
        ed.putBoolean("purchasedStarterPack",purchasedStarterPack);
        ed.putBoolean("seenTutorial",seenTutorial);

        ed.apply();

    }

    private void LoadPrefs() {

        sp = getSharedPreferences("stats", 0);

        allWordsString = sp.getString("allWordsString",allWordsString);
        historyWinsString = sp.getString("historyWinsString",historyWinsString);
        historyLossesString = sp.getString("historyLossesString",historyLossesString);
        allTilesUnlockedString = sp.getString("allTilesUnlockedString",allTilesUnlockedString);
        recentlyPlayedString = sp.getString("recentlyPlayedString",recentlyPlayedString);
        username = sp.getString("username",username);
        wordDayDate = sp.getString("wordDayDate",wordDayDate);
        wordDayMonth = sp.getString("wordDayMonth",wordDayMonth);
        bestWordPlayed = sp.getString("bestWordPlayed",bestWordPlayed);
        bestGameOpponent = sp.getString("bestGameOpponent",bestGameOpponent);
        eventEndDate = sp.getString("eventEndDate",eventEndDate);
        eventEndMonth = sp.getString("eventEndMonth",eventEndMonth);

        totalCoupons = sp.getLong("totalCoupons",totalCoupons);
        maxCoupons = sp.getLong("maxCoupons",maxCoupons);
        totalSuperCash = sp.getLong("totalSuperCash",totalSuperCash);
        logoutTime = sp.getLong("logoutTime",logoutTime);

        myRank = sp.getInt("myRank",myRank);
        currentGifts = sp.getInt("currentGifts",currentGifts);
        activeTile = sp.getInt("activeTile",activeTile);
        bestWordPlayedScore = sp.getInt("bestWordPlayedScore",bestWordPlayedScore);
        bestGameScore = sp.getInt("bestGameScore",bestGameScore);

        purchasedProPack = sp.getBoolean("purchasedProPack",purchasedProPack);
        purchasedStarterPack = sp.getBoolean("purchasedStarterPack",purchasedStarterPack);
        removeAds = sp.getBoolean("removeAds",removeAds);
        seenTutorial = sp.getBoolean("seenTutorial",seenTutorial);

        if (!allWordsString.isEmpty()) {

            String[] wordsSplit = allWordsString.split("\\s*/\\s*");
            allWords.addAll(Arrays.asList(wordsSplit));

        } else {

            allWords = new ArrayList<>();

        }

        if (!recentlyPlayedString.isEmpty()) {

            String[] recentlyPlayedSplit = recentlyPlayedString.split("\\s*/\\s*");
            recentlyPlayed.addAll(Arrays.asList(recentlyPlayedSplit));

        } else {

            recentlyPlayed = new ArrayList<>();

        }

        if (!allTilesUnlockedString.isEmpty()) {

            String[] tilesUnlockedSplit = allTilesUnlockedString.split("\\s*/\\s*");

            for (String s : tilesUnlockedSplit) {

                allTilesUnlocked.add(Boolean.valueOf(s));

            }

        } else {

            allTilesUnlocked = new ArrayList<>();

        }

        if (!historyWinsString.isEmpty()) {

            String[] historyWinsSplit = historyWinsString.split("\\s*/\\s*");

            for (String s : historyWinsSplit) {

                historyWins.add(Integer.parseInt(s));

            }

        } else {

            historyWins = new ArrayList<>();

        }

        if (!historyLossesString.isEmpty()) {

            String[] historyLossesSplit = historyLossesString.split("\\s*/\\s*");

            for (String s : historyLossesSplit) {

                historyLosses.add(Integer.parseInt(s));

            }

        } else {

            historyLosses = new ArrayList<>();

        }

    }

    private int GetRandomNumber(int min, int max) {

        Random random = new Random();

        return random.nextInt(max - min) + min;

    }

    private void HideAllViews() {

        for (int i = 0; i < allViews.size(); i++) {

            HideView(allViews.get(i));

        }

    }

    private void HideEndGameViews() {

        for (int i = 0; i < endGameViews.size(); i++) {

            endGameViews.get(i).setScaleX(0.0f);
            endGameViews.get(i).setScaleY(0.0f);

        }

    }

    private void AddScore(long inputScore) {

        long finalScore = myScore + inputScore;

        addScore.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (myScore < finalScore) {

                    myScore++;

                    myScoreTv.setText(String.valueOf(myScore));

                    addScore.postDelayed(this,50);

                }

            }
        }, 50);

    }

    private void AddBotScore(long inputScore) {

        long finalScore = opponentScore + inputScore;

        addBotScore.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (opponentScore < finalScore) {

                    opponentScore++;

                    opponentScoreTv.setText(String.valueOf(opponentScore));

                    addBotScore.postDelayed(this,50);

                }

            }
        }, 50);

    }

    private void ShowToast(String msg) {

        ShowView(toastPopup);

        toastPopup.setText(msg);

        ScaleAnimation(toastPopup, 1.0f, 1.0f, null);

        hideToast.postDelayed(new Runnable() {
            @Override
            public void run() {

                ScaleAnimation(toastPopup, 0.0f, 0.0f, toastPopup);

            }
        }, 2000);

    }

    private String GetFormattedDay(String day) {

        return day + dateSuffix.get(dateNumbers.indexOf(day));

    }

    private void DisableLayout(ViewGroup layout) {

        layout.setEnabled(false); //disable ViewGroup (Parent)
        for (int i = 0; i < layout.getChildCount(); i++) { //get children
            View child = layout.getChildAt(i);
            if (child instanceof ViewGroup) { //is child parent?
                DisableLayout((ViewGroup) child); //recurse into child group
            } else {
                child.setEnabled(false); //disable child (non-parent)
            }
        }

    }

    private void EnableLayout(ViewGroup layout) {

        layout.setEnabled(true); //enable ViewGroup (Parent)
        for (int i = 0; i < layout.getChildCount(); i++) { //get children
            View child = layout.getChildAt(i);
            if (child instanceof ViewGroup) { //is child parent?
                EnableLayout((ViewGroup) child); //recurse into child group
            } else {
                child.setEnabled(true); //enable child (non-parent)
            }
        }

    }

    private void DisableAllLayouts() {

        for (int i = 0; i < allViews.size(); i++) {

            DisableLayout(allViews.get(i));

        }

    }

    private void EnableAllLayouts() {

        for (int i = 0; i < allViews.size(); i++) {

            EnableLayout(allViews.get(i));

        }

    }

    @Override
    protected void onStop() {

        SavePrefs();

        super.onStop();

    }

    @Override
    public void onBackPressed() {

        // back button is ignored

    }

    private void PlaySound(int audioClip) {

        if (volumeOn) {

            soundPool.play(audioClip,1,1,1, 0,1);

        }

    }

    private void SetCurrentPageSelection(RelativeLayout selectionLayout, ImageView selection) {

        for (int i = 0; i < currentPageSelections.size(); i++) {

            if (currentPageSelections.get(i).equals(selectionLayout)) {

                currentPageSelections.get(i).setBackgroundColor(GetColour(R.color.currentPageSelectionColor));

            } else {

                currentPageSelections.get(i).setBackgroundColor(GetColour(R.color.whiteColor));

            }

        }

        for (int j = 0; j < currentPageSelectionImages.size(); j++) {

            if (currentPageSelectionImages.get(j).equals(selection)) {

                currentPageSelectionImages.get(j).setScaleX(1.0f);
                currentPageSelectionImages.get(j).setScaleY(1.0f);

            } else {

                currentPageSelectionImages.get(j).setScaleX(0.8f);
                currentPageSelectionImages.get(j).setScaleY(0.8f);

            }

        }

    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, @Nullable List<Purchase> purchases) {

        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {

            for (Purchase purchase : purchases) {

                HandlePurchase(purchase);

            }

        }

    }

    private void HandlePurchase(Purchase purchase) {

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            if (purchase.getSku().equals(getString(R.string.pid_starterpack))) {

                totalCoupons = totalCoupons + 30;
                totalSuperCash = totalSuperCash + 300;

                HideView(starterPackPurchase);

                purchasedStarterPack = true;
                removeAds = true;

            }

            if (purchase.getSku().equals(getString(R.string.pid_premiumpack))) {

                totalCoupons = totalCoupons + 200;
                totalSuperCash = totalSuperCash + 2500;

                HideView(proPackPurchase);

                purchasedProPack = true;
                removeAds = true;

            }

            if (purchase.getSku().equals(getString(R.string.pid_smallCoins))) {

                totalSuperCash = totalSuperCash + 200;
                removeAds = true;

            }

            if (purchase.getSku().equals(getString(R.string.pid_mediumCoins))) {

                totalSuperCash = totalSuperCash + 500;
                removeAds = true;

            }

            if (purchase.getSku().equals(getString(R.string.pid_largeCoins))) {

                totalSuperCash = totalSuperCash + 1000;
                removeAds = true;

            }

            if (purchase.getSku().equals(getString(R.string.pid_massiveCoins))) {

                totalSuperCash = totalSuperCash + 3000;
                removeAds = true;

            }

            if (purchase.getSku().equals(getString(R.string.pid_smallTickets))) {

                totalCoupons = totalCoupons + 20;
                maxCoupons = maxCoupons + 20;

                removeAds = true;

            }

            if (purchase.getSku().equals(getString(R.string.pid_massiveTickets))) {

                totalCoupons = totalCoupons + 100;
                maxCoupons = maxCoupons + 100;

                removeAds = true;

            }

            SbPopup(getString(R.string.thankyoutitlestr),getString(R.string.thanksPurchaseStr),getString(R.string.awesomeStr),GetDrawable(R.drawable.celebrate),false);

            UpdateTopBar();

            ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {

                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                        LogIt("Purchase Consumed");

                    }

                }
            });

        }

    }

    private void HideKeyboard(EditText passedEditText) {

        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(passedEditText.getWindowToken(), 0);

    }

    private void StartConfetti(KonfettiView confettiView, Drawable confettiPiece) {

        confettiView.build()
                .setDirection(0.0, 359.0)
                .setSpeed(1f, 5f)
                .setFadeOutEnabled(true)
                .setTimeToLive(2000L)
                .addShapes(new Shape.DrawableShape(confettiPiece, false))
                .addSizes(new Size(12, 5f))
                .setPosition(-50f, Float.valueOf(confettiView.getWidth() + 50f), -50f, Float.valueOf(-50f))
                .streamFor(30, 2000L);

    }

}
