package uk.lansadex.wordcats;

import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    LinearLayout availableLettersBottomRow;
    LinearLayout availableLettersTopRow;
    RelativeLayout bottomNav;
    RelativeLayout chooseOpponent;
    ImageView clickToContinue;
    ImageView currentPageImageHome;
    RelativeLayout currentPageHome;
    View currentView;
    CountDownTimer newTicketCd;
    ImageView exitGameButton;
    ImageView helpGameButton;
    RelativeLayout gameScreen;
    TextView getTicketsCurrentTicketsTv;
    TextView co_releaseEventTimeRemaining;
    LinearLayout hintsAndPowers;
    TextView homeCouponsTv;
    RelativeLayout homeScreen;
    TextView homeSuperCashTv;
    RelativeLayout inGamePopup;
    RelativeLayout inGamePopupContent;
    TextView inGamePopupMessage;
    LinearLayout myLettersWrap;
    TextView nextTicketTime;
    RelativeLayout quickGameButton;
    CountDownTimer timeTrialTimer;
    TextView timeTrialTimeRemaining;
    LinearLayout topBar;
    TextView refillTickets;
    RelativeLayout starterPackPurchase;
    int letterClick;
    long totalCoupons = 10;
    long maxCoupons = 10;
    long totalSuperCash = 50;
    String username = "";
    String wordDayDate = "";
    String wordDayMonth = "";
    int currentRound = 0;
    int myScore = 0;
    int opponentScore = 0;
    List<String> opponentNames = new ArrayList<>();
    List<String> opponentDifficulty = new ArrayList<>();
    String currentOpponent = "Rocky";
    String currentDifficulty = "";
    List<Integer> difficultyChallengeCost = new ArrayList<>();
    List<TextView> myAnswerListWordScores = new ArrayList<>();
    Handler hideGamePopup = new Handler();
    long loginTime;
    long logoutTime;
    boolean newTickerTimerRunning = false;
    String eventEndDate = "";
    String eventEndMonth = "";
    String gameMode = "";
    boolean timeTrialTimerRunning = false;
    long timeTrialTimeLimit = 30;
    boolean purchasedStarterPack = false;
    TextView tutorialTextView;
    RelativeLayout tutorialWrap;
    EditText usernameTextEntry;
    TextView usernameTextEntrySave;
    RelativeLayout enterUsernameView;
    long ticketRenewalTime = 300000;
    LinearLayout co_playPirateWhiskersWrap;
    boolean seenTutorial = false;
    List<String> tutorialMessages = new ArrayList<>();
    int currentTutorialStep = 0;
    Handler tutorial = new Handler();

    private void CreateTimer(){
        /*
         * Renew time = 5 minutes, in milliseconds
         */
        this.newTicketCd = new CountDownTimer(ticketRenewalTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The running flag is set only here and in the cancel and finish paths;
                // CheckTickets relies on it to avoid a second start.
                newTickerTimerRunning = true;
                // The cast applies before the division, e.g. 299000 ms gives 299 s, shown as
                // "04:59".
                int sec = (int)millisUntilFinished / 1000;
                int min = sec / 60;
                int actualSec = sec % 60;
                nextTicketTime.setText(getString(R.string.nextTicketTime, String.format(Locale.getDefault(), "%02d", min), String.format(Locale.getDefault(), "%02d", actualSec)));
            }

            @Override
            public void onFinish() {
                totalCoupons+=1;
                newTickerTimerRunning = false;
                homeCouponsTv.setText(getString(R.string.homeTicketsStr, totalCoupons, maxCoupons));
                // Keeps renewing one ticket per period until the cap; reaching the cap shows the
                // max message and hides the refill option.
                if(totalCoupons<maxCoupons){
                    newTicketCd.start();
                }
                else{
                    nextTicketTime.setText(R.string.maxTicketsStr);
                    getTicketsCurrentTicketsTv.setText(getString(R.string.getTicketsCurrentTicketsStr, totalCoupons, maxCoupons));
                    HideView(refillTickets);
                    UpdateTopBar();
                }
            }
        };

        // The length is taken from timeTrialTimeLimit when the timer is built, so a later change
        // to the limit does not affect this timer.
        this.timeTrialTimer = new CountDownTimer((timeTrialTimeLimit *1000), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeTrialTimeRemaining.setText(getString(R.string.secondsRemainingStr, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Makes sure we cancelled the cd so it does not keep on chuffing away for nothing...
                if(timeTrialTimerRunning){
                    HideView(timeTrialTimeRemaining);
                    ShowView(inGamePopup);
                    DisableLayout(gameScreen);
                    // A round that runs out of time scores zero in the last answer row; the list
                    // must not be empty here.
                    myAnswerListWordScores.get(myAnswerListWordScores.size()-1).setText("0");
                    timeTrialTimerRunning=false;
                    ScaleAnimation(inGamePopupContent, 1.0f, 1.0f, null);
                    inGamePopupMessage.setText(R.string.timesUpMsg);
                    // Now hide this message after a short while...
                    hideGamePopup.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ScaleAnimation(inGamePopupContent, 0.0f, 0.0f, inGamePopup);
                            GhostView(myLettersWrap);
                            currentRound+=1;
                            ContinueOn();
                        }
                    }, 2000);
                }
            }
        };
    }

    // ****************************************
    //                  ON LOAD
    // ****************************************
    private void LoadGame(){
        CreateAnimations();
        // We will only need one day, as the event end date will always be one week later
        if( (eventEndMonth.isEmpty()) && (eventEndDate.isEmpty()) ) {
            // formatted as: 12 Mar  so the time is 12:00am which represents the whole day
            String input = wordDayDate + " " + wordDayMonth;
            // The string has no year, so parsing uses the 1970 default and adding 7 days follows
            // that year's month lengths, e.g. "25 Feb" gives "4 Mar". Parse and format share this
            // formatter and default locale, so wordDayMonth must use that locale's month
            // abbreviations.
            SimpleDateFormat formatter = new SimpleDateFormat("d MMM", Locale.getDefault());
            Calendar currentDate = Calendar.getInstance();
            try {
                currentDate.setTime(Objects.requireNonNull(formatter.parse(input)));
            }
            catch (ParseException e) {
                e.printStackTrace();
            }
            currentDate.add(Calendar.DATE, 7);
            String output = formatter.format(currentDate.getTime());
            LogIt("Date 7 days from now will be: "+output);
            // The formatted output is split on whitespace into day then month, e.g. "4 Mar" gives
            // ["4", "Mar"]; the code reads both indexes.
            List<String> items = new ArrayList<>(Arrays.asList(output.trim().split("\\s+")));
            LogIt(""+items);
            LogIt("We need to format: "+items.get(0).trim());
            eventEndDate = GetFormattedDay(items.get(0).trim());
            eventEndMonth = items.get(1);
        }
        HideAllViews();
        if(purchasedStarterPack){
            HideView(starterPackPurchase);
        }
        LoadHomeScreen();
        UpdateTopBar();
        HideEndGameViews();
        GenerateOpponentWrappers();
        // IdleTickets runs before CheckTickets so the timer start or stop decision sees the count
        // after offline tickets are added.
        IdleTickets();
        CheckTickets();
        if(!seenTutorial){
            Tutorial();
        }
    }

    private void Tutorial(){
        DisableAllLayouts();
        ShowView(tutorialWrap);
        TutorialStep();
    }

    private void TutorialStep(){
        HideView(clickToContinue);
        DisableLayout(tutorialWrap);
        // These steps highlight fixed phrases, so each step number must match the position of the
        // message containing that phrase in tutorialMessages.
        if(currentTutorialStep==4){
            String messageFormatted = tutorialMessages.get(currentTutorialStep).replace("Play New Game", "<font color='#fe7293'>Play New Game</font>");
            tutorialTextView.setText(Html.fromHtml(messageFormatted, Html.FROM_HTML_MODE_LEGACY));
        }
        else if(currentTutorialStep==7){
            String messageFormatted = tutorialMessages.get(currentTutorialStep).replace("x2", "<font color='#fe7293'>x2</font>").replace("DOUBLE POINTS", "<font color='#fe7293'>DOUBLE POINTS</font>");
            tutorialTextView.setText(Html.fromHtml(messageFormatted, Html.FROM_HTML_MODE_LEGACY));
        }
        else if(currentTutorialStep==8){
            String messageFormatted = tutorialMessages.get(currentTutorialStep).replace("twice per turn", "<font color='#fe7293'>twice per turn</font>");
            tutorialTextView.setText(Html.fromHtml(messageFormatted, Html.FROM_HTML_MODE_LEGACY));
        }
        else if(currentTutorialStep==9){
            String messageFormatted = tutorialMessages.get(currentTutorialStep).replace("WORD", "<font color='#fe7293'>WORD</font>");
            tutorialTextView.setText(Html.fromHtml(messageFormatted, Html.FROM_HTML_MODE_LEGACY));
        }
        else if(currentTutorialStep==13){
            String messageFormatted = tutorialMessages.get(currentTutorialStep).replace("tiles page", "<font color='#fe7293'>tiles page</font>");
            tutorialTextView.setText(Html.fromHtml(messageFormatted, Html.FROM_HTML_MODE_LEGACY));
        }
        else if(currentTutorialStep==5){
            String messageFormatted = tutorialMessages.get(currentTutorialStep).replace("6 letters", "<font color='#fe7293'>6 letters</font>");
            tutorialTextView.setText(Html.fromHtml(messageFormatted, Html.FROM_HTML_MODE_LEGACY));
        }
        else if(currentTutorialStep==2){
            // This step uses a formatted string with the username rather than the list entry, so
            // it can only be shown after a name has been saved.
            String messageFormatted = getString(R.string.tutorialMessage3, username).replace(username,
                    "<font color='#fe7293'>"+username+"</font>").replace("Arty", "<font color='#fe7293'>Arty</font>").replace("\n\n", "<br>");
            tutorialTextView.setText(Html.fromHtml(messageFormatted, Html.FROM_HTML_MODE_LEGACY));
        }
        else if(currentTutorialStep==10){
            String messageFormatted = tutorialMessages.get(currentTutorialStep).replace("number 9", "<font color='#fe7293'>number 9</font>");
            tutorialTextView.setText(Html.fromHtml(messageFormatted, Html.FROM_HTML_MODE_LEGACY));
        }
        else{
            tutorialTextView.setText(tutorialMessages.get(currentTutorialStep));
        }
        // The continue prompt and tap handling appear only after 1.5 seconds so a step cannot be
        // tapped past at once; each step replaces the previous click listener.
        tutorial.postDelayed(new Runnable() {
            @Override
            public void run() {
                ShowView(clickToContinue);
                EnableLayout(tutorialWrap);
                tutorialWrap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The step is advanced before the size check, so a tap on the last message
                        // ends the tutorial.
                        currentTutorialStep+=1;
                        PlaySound(letterClick);
                        if(currentTutorialStep<tutorialMessages.size()){
                            if(currentTutorialStep==2){
                                enterUsernameView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Hide the keyboard will also be an option if they click out of the textbox without saving
                                        HideKeyboard(usernameTextEntry);
                                    }
                                });
                                HideView(tutorialWrap);
                                ShowView(enterUsernameView);
                                usernameTextEntrySave.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String typedUsername = usernameTextEntry.getText().toString();
                                        // An empty name is ignored and the entry view stays open;
                                        // saving restarts the tutorial at this same step, now with
                                        // the name in the message.
                                        if(!typedUsername.isEmpty()){
                                            HideKeyboard(usernameTextEntry);
                                            username=typedUsername;
                                            HideView(enterUsernameView);
                                            Tutorial();
                                        }
                                    }
                                });
                            }
                            else if(currentTutorialStep==5){
                                // The overlay is hidden and only the quick game button is enabled,
                                // so the player has to start a game to go on.
                                HideView(tutorialWrap);
                                EnableLayout(quickGameButton);
                            }
                            else if(currentTutorialStep==10){
                                HideView(tutorialWrap);
                                DisableLayout(hintsAndPowers);
                                exitGameButton.setEnabled(false);
                                helpGameButton.setEnabled(false);
                                EnableLayout(myLettersWrap);
                            }
                            else if(currentTutorialStep==11){
                                HideView(tutorialWrap);
                                myAnswerListWordScores.get(myAnswerListWordScores.size()-1).setEnabled(true);
                            }
                            else if(currentTutorialStep==13){
                                // Resets the tutorial game and returns to the home screen before
                                // showing the next message.
                                currentOpponent = "";
                                myScore=0;
                                opponentScore=0;
                                currentRound=0;
                                availableLettersTopRow.removeAllViews();
                                availableLettersBottomRow.removeAllViews();
                                HideView(gameScreen);
                                ShowView(homeScreen);
                                ShowView(topBar);
                                ShowView(bottomNav);
                                UpdateTopBar();
                                currentView = homeScreen;
                                SetCurrentPageSelection(currentPageHome, currentPageImageHome);
                                TutorialStep();
                            }
                            else{
                                TutorialStep();
                            }
                        }
                        else{
                            HideView(tutorialWrap);
                            // Tutorial finished, enable all layouts again
                            EnableAllLayouts();
                            seenTutorial=true;
                            // below is for in game layouts, to avoid them being clicked stray by mistake in the tutorial
                            EnableLayout(hintsAndPowers);
                            exitGameButton.setEnabled(true);
                            helpGameButton.setEnabled(true);
                        }
                    }
                });
            }
        }, 1500);
    }

    private void IdleTickets(){
        loginTime = System.currentTimeMillis();
        // Offline time earns one ticket per whole renewal period and drops the remainder, e.g.
        // 1000 s away with a 300 s period adds 3 tickets.
        long diff = loginTime-logoutTime;
        long diffInSec = TimeUnit.MILLISECONDS.toSeconds(diff);
        // ticketRenewalTime is in milliseconds, so divide by 1,000 to get seconds
        long divisor = ticketRenewalTime/1000;
        long renewedLoginTickets = diffInSec/divisor;
        // Adds only while the earned tickets fit under the cap, otherwise fills to the cap; a
        // count already at or above the cap is left as it is.
        if(maxCoupons-totalCoupons>renewedLoginTickets){
            totalCoupons += renewedLoginTickets;
        }
        else if(totalCoupons<maxCoupons){
            totalCoupons = maxCoupons;
        }
    }

    private void CheckTickets(){
        // A negative ticket count is clamped to zero before the timer decision.
        if(totalCoupons<0){
            totalCoupons = 0;
        }
        // If a timer isn't running then start one.
        if(totalCoupons<maxCoupons){
            // Starts the countdown only when none is running, so an existing countdown is not
            // restarted from the full period.
            if(!newTickerTimerRunning){
                newTicketCd.start();
            }
        }
        // If the timer is running then stop it
        else{
            if(newTickerTimerRunning){
                newTicketCd.cancel();
                newTickerTimerRunning = false;
            }
            nextTicketTime.setText(R.string.maxTicketsStr);
            getTicketsCurrentTicketsTv.setText(getString(R.string.getTicketsCurrentTicketsStr, totalCoupons, maxCoupons));
            HideView(refillTickets);
            UpdateTopBar();
        }

    }

    private void UpdateTopBar(){
        homeCouponsTv.setText(getString(R.string.homeTicketsStr, totalCoupons, maxCoupons));
        homeSuperCashTv.setText(String.valueOf(totalSuperCash));
    }


    // ****************************************
    //                  BUTTONS
    // ****************************************

    public void PlayNewGame(View v){
        // skip to easiest game if we are in the tutorial
        if(!seenTutorial){
            // While the tutorial runs, opponent selection, ticket cost and sound are skipped and a
            // normal game starts at once.
            HideAllViews();
            ShowView(gameScreen);
            gameMode = getString(R.string.normalGameMode);
            HideView(timeTrialTimeRemaining);
            StartRound();
        }
        else{
            PlaySound(letterClick);
            HideView(currentView);
            currentView = chooseOpponent;
            ShowView(currentView);
            GenerateOpponents();
            co_releaseEventTimeRemaining.setText(getString(R.string.releaseEventTimeRemainingStr, eventEndDate, eventEndMonth));
            // The listener is set again on each visit, replacing the previous one rather than
            // adding to it.
            co_playPirateWhiskersWrap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event challenge uses the last entry of the cost, name and difficulty
                    // lists, so the three lists must stay aligned with the event opponent last.
                    LogIt("Needed: "+difficultyChallengeCost.get(difficultyChallengeCost.size()-1));
                    if (totalCoupons>=difficultyChallengeCost.get(difficultyChallengeCost.size()-1)){
                        // Tickets are deducted before the game starts; with too few tickets
                        // nothing is deducted.
                        totalCoupons-=difficultyChallengeCost.get(difficultyChallengeCost.size()-1);
                        PlaySound(letterClick);
                        currentOpponent = opponentNames.get(opponentNames.size()-1);
                        currentDifficulty = opponentDifficulty.get(opponentDifficulty.size()-1);
                        gameMode = getString(R.string.normalGameMode);
                        StartGame();
                    }
                    else{
                        NoTickets();
                    }
                }
            });
        }
    }

}
