package uk.lansadex.wordcats;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import java.util.ArrayList;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;

public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    RelativeLayout tbPopup;
    ImageView tbPopupImg;
    TextView tbPopupTitle;
    TextView tbPopupMsg;
    TextView tbPopupButtonPos;
    TextView tbPopupButtonNeg;
    LinearLayout tbPopupContent;

    RelativeLayout sbPopup;
    ImageView sbPopupImg;
    TextView sbPopupMsg;

    RelativeLayout getTicketsScreen;
    RelativeLayout getTicketsContent;
    TextView getTicketsCurrentTicketsTv;
    TextView refillTickets;
    TextView closeGetTickets;

    RelativeLayout gameScreen;

    RelativeLayout openGiftScreen;
    LinearLayout openGiftContent;
    TextView openGiftButtonPos;
    TextView openGiftButtonNeg;

    SharedPreferences sp;
    SharedPreferences.Editor ed;

    KonfettiView homeScreenConfetti;

    RelativeLayout inGamePopup;
    RelativeLayout inGamePopupContent;
    TextView inGamePopupMessage;

    int popupSound;
    int magicWand;
    int transitionSound;

    RewardedAd rewardedAd;
    RewardedAdCallback rewardedAdCallback;

    String adReward = "";
    boolean adCompleted = false;
    boolean removeAds = false;

    /**
     * The ticket count starts equal to maxCoupons, so a new player begins with a full set of
     * tickets.
     */
    long totalCoupons = 10;
    long maxCoupons = 10;
    long totalSuperCash = 50;

    String username = "";
    int myRank = 0;
    int currentGifts = 0;
    String wordDayDate = "";
    String wordDayMonth = "";

    int currentRound = 0;
    int activeTile = 0;

    int myScore = 0;
    int opponentScore = 0;
    String currentOpponent = "Rocky";
    TextView nextTicketTime;
    List<Boolean> allTilesUnlocked = new ArrayList<>(); //has the user unlocked each tile? true or false
    List<Integer> historyWins = new ArrayList<>();
    List<Integer> historyLosses = new ArrayList<>();
    List<String> recentlyPlayed = new ArrayList<>();

    CountDownTimer timeTrialTimer; //timer for timer trial
    CountDownTimer newTicketCd; //count down for each new ticket
    Handler hideGamePopup = new Handler();
    Handler hideNoTickets = new Handler();
    Handler waitNextPopup = new Handler();

    /**
     * Delay in milliseconds between closing one popup and opening the next, giving the closing
     * animation time to start.
     */
    long nextPopupWaitTime = 250;
    long logoutTime;

    String bestWordPlayed = "";
    int bestWordPlayedScore = 0;
    String bestGameOpponent = "";
    int bestGameScore = 0;

    String allTilesUnlockedString = "";
    String historyWinsString = "";
    String historyLossesString = "";
    String recentlyPlayedString = "";

    //time trial mode
    TextView timeTrialTimeRemaining;
    boolean newTickerTimerRunning = false;
    String eventEndDate = "";
    String eventEndMonth = "";
    LinearLayout availableLettersTopRow;
    LinearLayout availableLettersBottomRow;
    List<View> viewsToPlay = new ArrayList<>();
    String gameMode = "";
    boolean timeTrialTimerRunning = false;

    //purchases
    boolean purchasedStarterPack = false;
    boolean purchasedProPack = false;
    boolean seenTutorial = false;

    private void ScaleAnimation(final View view, final float scaleX, final float scaleY, final View viewToHide) {
        // The pop sound plays only when a view in viewsToPlay is being shown (scaleX of 1), never
        // when it shrinks away.
        if (viewsToPlay.contains(view) && scaleX == 1) {
            PlaySound(popupSound);
        }

        view.animate().setDuration(300).scaleX(scaleX).scaleY(scaleY).start();
        //If any of the views are a box, and are being hidden, set to gone
        if (viewToHide != null) {
            // The 300 ms delay matches the scale animation, so the container is set to GONE only
            // after its content has finished shrinking.
            hideNoTickets.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //after initial animation, switch/hide image
                    HideView(viewToHide);

                    // Sets the popup image back to visible after the popup closes, so the next
                    // time this shared popup opens its image shows again.
                    if (viewToHide == tbPopup) {
                        ShowView(tbPopupImg);
                    }
                    if (viewToHide == sbPopup) {
                        ShowView(sbPopupImg);
                    }
                }
            }, 300);
        }
    }

    public void ExitGame(View view) {
        DisableLayout(gameScreen);
        ShowView(tbPopup);
        tbPopupTitle.setText(R.string.quitGameTitleStr);
        tbPopupMsg.setText(R.string.quitGameMsgStr);
        tbPopupButtonPos.setText(R.string.yesPleaseStr);
        tbPopupButtonNeg.setText(R.string.noThanks);
        tbPopupImg.setImageDrawable(GetDrawable(R.drawable.quitgamecat));
        ScaleAnimation(tbPopupContent, 1, 1, null);

        // tbPopup is shared by several dialogs, so every caller sets its own text, image and both
        // click listeners, replacing whatever the previous dialog left.
        tbPopupButtonPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is always the shrink-then-hide call followed by re-enabling the layout
                // that was disabled when the popup opened.
                ScaleAnimation(tbPopupContent, 0, 0, tbPopup);
                EnableLayout(gameScreen);

                // The time trial timer is only cancelled in time trial mode, so it cannot tick or
                // finish after the player has left the game.
                if (gameMode.equals(getString(R.string.timeTrialGameMode))) {
                    HideView(timeTrialTimeRemaining);
                    timeTrialTimerRunning = false;
                    timeTrialTimer.cancel();
                }

                // Clears the match state and letter tiles so the next game starts empty.
                currentOpponent = "";
                myScore = 0;
                opponentScore = 0;
                currentRound = 0;

                availableLettersTopRow.removeAllViews();
                availableLettersBottomRow.removeAllViews();

                LoadHomeScreen();
            }
        });

        tbPopupButtonNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleAnimation(tbPopupContent, 0, 0, tbPopup);
                EnableLayout(gameScreen);
            }
        });
    }

    public void OpenHelp(View view) {
        // Phrases are highlighted by exact, case-sensitive text match, so any rewording of the
        // help string silently drops its highlight.
        String newMsg = getString(R.string.helpMessage).replace("x2", "<font color='#fe7293'>x2</font>");
        newMsg = newMsg.replace("DOUBLE POINTS", "<font color='#fe7293'>DOUBLE POINTS</font>");
        newMsg = newMsg.replace("6 letters long", "<font color='#fe7293'>6 letters long</font>");
        newMsg = newMsg.replace("current words score", "<font color='#fe7293'>current words score</font>");
        newMsg = newMsg.replace("play that word", "<font color='#fe7293'>play that word</font>");
        // Html.fromHtml treats plain newlines as spaces, so blank-line paragraph breaks are turned
        // into explicit breaks.
        newMsg = newMsg.replace("\n\n", "<br><br>");
        sbPopupMsg.setText(Html.fromHtml(newMsg, Html.FROM_HTML_MODE_LEGACY));

        SbPopup("Help", null, getString(R.string.awesomeStr), null, false);
    }

    public void OpenGift(View view) {
        // The gift dialog opens only when there is at least one unopened gift; otherwise a "no
        // gifts" popup is shown.
        if (currentGifts > 0) {
            DisableAllLayouts();
            EnableLayout(openGiftScreen);
            ShowView(openGiftScreen);
            ScaleAnimation(openGiftContent, 1, 1, null);
            openGiftButtonPos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScaleAnimation(openGiftContent, 0, 0, openGiftScreen);
                    EnableAllLayouts();
                    // Opening a gift costs 50 cash, and the gift count only drops when that
                    // payment succeeds.
                    if (totalSuperCash >= 50) {
                        totalSuperCash -= 50;
                        currentGifts--;

                        //wait then show screen
                        waitNextPopup.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                UpdateTopBar();
                                GiveGift();
                                UpdateProfile();
                            }
                        }, nextPopupWaitTime);
                    }
                    else {
                        //wait then show screen
                        waitNextPopup.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DisableAllLayouts();
                                EnableLayout(tbPopup);
                                ShowView(tbPopup);
                                tbPopupTitle.setText(getString(R.string.noCoinsTitle));
                                tbPopupMsg.setText(getString(R.string.noCoinsOpenGift));
                                tbPopupButtonPos.setText(R.string.yesPleaseStr);
                                tbPopupButtonNeg.setText(R.string.noThanks);
                                tbPopupImg.setImageDrawable(GetDrawable(R.drawable.coin));
                                ScaleAnimation(tbPopupContent, 1, 1, null);

                                tbPopupButtonPos.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ScaleAnimation(tbPopupContent, 0, 0, tbPopup);

                                        // adReward records what to grant, and adCompleted is reset
                                        // so an earlier completed ad cannot count for this one.
                                        if (rewardedAd.isLoaded()) {
                                            adCompleted = false;
                                            adReward = "Open Gift";
                                            rewardedAd.show(MainActivity.this, rewardedAdCallback);
                                        }
                                        else {
                                            SbPopup(getString(R.string.adNotLoadedTitle), getString(R.string.adNotLoadedMsg),
                                                    getString(R.string.fairEnoughStr), GetDrawable(R.drawable.awkwardturtle), false);
                                        }

                                        EnableAllLayouts();
                                    }
                                });

                                tbPopupButtonNeg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ScaleAnimation(tbPopupContent, 0, 0, tbPopup);
                                        EnableAllLayouts();
                                    }
                                });
                            }
                        }, nextPopupWaitTime);
                    }
                }
            });

            openGiftButtonNeg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ScaleAnimation(openGiftContent, 0, 0, openGiftScreen);
                    EnableAllLayouts();
                }
            });
        }
        else {
            SbPopup(getString(R.string.noGiftsTitle), getString(R.string.noGiftsMsgStr), getString(R.string.fairEnoughStr), GetDrawable(R.drawable.giftbox_massive), false);
        }
    }

    private void GiveGift() {
        PlaySound(magicWand);
        Boolean silent = false;
        // A roll of 0 to 2 gives tickets and any higher roll gives cash.
        int giftChance = GetRandomNumber(0, 10);

        int randomNum;
        if (giftChance <= 2) {
            randomNum = GetRandomNumber(1, 10);
            // Ticket gifts are not capped, so totalCoupons can end up above maxCoupons.
            totalCoupons += randomNum;
            UpdateTopBar();
            SbPopup(getString(R.string.giftTitleStr), getString(R.string.giftOpenedTickets, randomNum), getString(R.string.awesomeStr), GetDrawable(R.drawable.ticket), silent);
        }
        else {
            //50-100 super cash
            randomNum = GetRandomNumber(50, 100);
            totalSuperCash += randomNum;
            UpdateTopBar();
            SbPopup(getString(R.string.giftTitleStr), getString(R.string.giftOpenedCoins, randomNum), getString(R.string.awesomeStr), GetDrawable(R.drawable.coin), silent);
        }
    }

    public void GetTickets (View view) {
        DisableAllLayouts();
        EnableLayout(getTicketsScreen);
        ShowView(getTicketsScreen);
        ScaleAnimation(getTicketsContent, 1, 1, null);

        // Ten cash per missing ticket, worked out once when the screen opens and reused by the
        // refill listener below; for example 3 of 10 tickets gives (10 - 3) * 10 = 70. Gifts can
        // push totalCoupons above maxCoupons, which makes this negative, but the refill button is
        // hidden in that case.
        long cashNeeded = (maxCoupons - totalCoupons) * 10;

        getTicketsCurrentTicketsTv.setText(getString(R.string.getTicketsCurrentTicketsStr, totalCoupons, maxCoupons));
        // Hides the refill option when tickets are already full, so it is never offered with a
        // zero or negative cost.
        if (totalCoupons >= maxCoupons) {
            HideView(refillTickets);
        }
        else {
            ShowView(refillTickets);
            refillTickets.setText(getString(R.string.refillTicketsStr, cashNeeded));
        }

        //update time of next ticket
        if (!newTickerTimerRunning) {
            nextTicketTime.setText(getString(R.string.maxTicketsStr));
        }

        //close screen
        closeGetTickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation(getTicketsContent, 0, 0, getTicketsScreen);
                EnableAllLayouts();
            }
        });

        //buy ticket to fill tickets if have enough cash
        refillTickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares against the cost captured when the screen opened, not against the
                // current ticket count.
                if (totalSuperCash >= cashNeeded) {
                    totalSuperCash -= cashNeeded;
                    totalCoupons = maxCoupons;
                    nextTicketTime.setText(R.string.maxTicketsStr);
                    getTicketsCurrentTicketsTv.setText(getString(R.string.getTicketsCurrentTicketsStr, totalCoupons, maxCoupons));
                    HideView(refillTickets);
                    // The ticket countdown is stopped because tickets are now at maximum and the
                    // label above already shows the max text.
                    newTicketCd.cancel();

                    UpdateTopBar();
                    PlaySound(transitionSound);
                    StartConfetti(homeScreenConfetti, GetDrawable(R.drawable.ticketconfetti));
                }
                else {
                    // The tickets screen is closed first because the no-coins popup disables and
                    // re-enables all layouts itself.
                    ScaleAnimation(getTicketsContent, 0, 0, getTicketsScreen);
                    EnableAllLayouts();

                    waitNextPopup.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //wait then show screen
                            DisableAllLayouts();
                            EnableLayout(tbPopup);
                            ShowView(tbPopup);
                            tbPopupTitle.setText(getString(R.string.noCoinsTitle));
                            tbPopupMsg.setText(getString(R.string.noCoinsRefillTickets));
                            tbPopupButtonPos.setText(R.string.getMoreStr);
                            tbPopupButtonNeg.setText(R.string.fairEnoughStr);
                            tbPopupImg.setImageDrawable(GetDrawable(R.drawable.coin));
                            ScaleAnimation(tbPopupContent, 1, 1, null);

                            tbPopupButtonPos.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ScaleAnimation(tbPopupContent, 0, 0, tbPopup);
                                    EnableAllLayouts();
                                    OpenShop(null);
                                }
                            });

                            tbPopupButtonNeg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ScaleAnimation(tbPopupContent, 0, 0, tbPopup);
                                    EnableAllLayouts();
                                }
                            });
                        }
                    }, nextPopupWaitTime);
                }
            }
        });
    }

    /**
     * The in-game popup closes itself after 2000 ms and blocks the game screen until then. Each
     * call schedules its own close.
     */
    private void GamePopup(String message) {
        DisableLayout(gameScreen);
        ShowView(inGamePopup);
        ScaleAnimation(inGamePopupContent, 1, 1, null);
        inGamePopupMessage.setText(message);
        hideGamePopup.postDelayed(new Runnable() {
            @Override
            public void run() {
                ScaleAnimation(inGamePopupContent, 0, 0, inGamePopup);
                EnableLayout(gameScreen);
            }
        }, 2000);
    }

    private void PlayAnimation(View view, Techniques technique) {
        YoYo.with(technique)
                .duration(500)
                .playOn(view);
    }

    private void HideView(View view) {
        view.setVisibility(View.GONE);
    }

    private void ShowView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private void GhostView(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * Logs at error level under the "Devlog" tag so the messages are easy to filter.
     */
    private void LogIt(String msg) {
        Log.e("Devlog", msg);
    }

    /**
     * Returns a dimension resource converted to whole pixels for the current screen density.
     */
    private int GetResource(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    private Drawable GetDrawable(int id) {
        return ContextCompat.getDrawable(MainActivity.this, id);
    }

    private int GetColour(int id) {
        return ContextCompat.getColor(MainActivity.this, id);
    }

    private Typeface GetFont(int id) {
        return ResourcesCompat.getFont(MainActivity.this, id);
    }

    //Save all stats to shared preferences
    private void QuickSave() {
        //Join all arrays:
        recentlyPlayedString = TextUtils.join("/", recentlyPlayed);
        // Lists are stored as "/"-joined strings, so entries must not contain "/". Booleans become
        // "true" or "false", and an empty list becomes "".
        allTilesUnlockedString = TextUtils.join("/", allTilesUnlocked);
        historyWinsString = TextUtils.join("/", historyWins);
        historyLossesString = TextUtils.join("/", historyLosses);

        //Set app end time
        logoutTime = System.currentTimeMillis();

        //save data
        sp = getSharedPreferences("stats", Context.MODE_PRIVATE);
        ed = sp.edit();
        ed.putString("historyWinsString", historyWinsString);
        ed.putString("historyLossesString", historyLossesString);
        ed.putString("allTilesUnlockedString", allTilesUnlockedString);
        ed.putString("recentlyPlayedString", recentlyPlayedString);
        ed.putString("username", username);
        ed.putString("wordDayDate", wordDayDate);
        ed.putString("wordDayMonth", wordDayMonth);
        ed.putString("bestWordPlayed", bestWordPlayed);
        ed.putString("bestGameOpponent", bestGameOpponent);
        ed.putString("eventEndDate", eventEndDate);
        ed.putString("eventEndMonth", eventEndMonth);
        ed.putLong("totalCoupons", totalCoupons);
        ed.putLong("maxCoupons", maxCoupons);
        ed.putLong("totalSuperCash", totalSuperCash);
        ed.putLong("logoutTime", logoutTime);
        ed.putInt("myRank", myRank);
        ed.putInt("currentGifts", currentGifts);
        ed.putInt("activeTile", activeTile);
        ed.putInt("bestWordPlayedScore", bestWordPlayedScore);
        ed.putInt("bestGameScore", bestGameScore);
        ed.putBoolean("removeAds", removeAds);
        ed.putBoolean("purchasedProPack", purchasedProPack);
        ed.putBoolean("purchasedStarterPack", purchasedStarterPack);
        ed.putBoolean("seenTutorial", seenTutorial);
        // apply() writes to disk in the background and returns at once. The in-memory preferences
        // already hold the new values.
        ed.apply();
    }
}
