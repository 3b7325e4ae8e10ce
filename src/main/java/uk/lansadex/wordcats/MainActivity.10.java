package uk.lansadex.wordcats;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.core.widget.TextViewCompat;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hosts the home, rewards, tiles and shop pages plus the rate, single-button and two-button
 * popups. Only one page is shown at a time, tracked by currentView.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Views
     **/
    RelativeLayout currentPageHome, currentPageRewards, currentPageTiles, currentPageShop, rateUsPopup, rewardsScreen, homeScreen, sbPopup, tbPopup, starterPackPurchase, proPackPurchase;
    ImageView currentPageImageHome, currentPageImageRewards, currentPageImageTiles, currentPageImageShop, sbPopupImg, tbPopupImg, archEnemyAvatar;
    LinearLayout rateUsPopupContent, allTilesList, sbPopupContent, tbPopupContent, profileHighestScoringWord;
    /**
     * The page currently shown. Each Open* method compares against it and hides it before
     * switching.
     */
    View currentView;
    TextView rateFive, rateNever, rate_maybeLater, watch_ad_coins, profileUsernameTv, profileRankTv, profileWordDayTv, profileTotalWinsTv, profileTotalLossesTv, profileCurrentGifts, profileHighestScoringWordScoreTv, profileHighestScoringGameTv, profileArchEnemyTv, profileArchEnemyLossesTv, sbPopupButton, sbPopupTitle, sbPopupMsg, tbPopupTitle, tbPopupMsg, tbPopupButtonPos, tbPopupButtonNeg;
    ProgressBar profileWinsProgressBar;
    ScrollView shopScreen, tilesScreen;
    NestedScrollView recentlyPlayedSv;

    /**
     * Misc
     **/
    int letterClick, parentWrap;
    Typeface tobi, lilita;
    RewardedAd rewardedAd;
    RewardedAdCallback rewardedAdCallback;
    String adReward = "", username = "";

    /**
     * Booleans
     **/
    boolean adCompleted = false, ratedGp = false, purchasedStarterPack = false, purchasedProPack = false;

    /**
     * Ints
     **/
    int myRank = 0, currentGifts = 0, activeTile = 0, bestWordPlayedScore = 0, bestGameScore = 0, tileWidth = 0;

    /**
     * Strings
     **/
    String wordDayDate = "", wordDayMonth = "", bestWordPlayed = "", bestGameOpponent = "";

    /**
     * Lists
     **/
    List<Integer> allTileTextColours = new ArrayList<>(), allTilesScoreColours = new ArrayList<>(), historyWins = new ArrayList<>(), historyLosses = new ArrayList<>();
    /**
     * opponentNames, opponentAvatars, historyWins and historyLosses are read by the same opponent
     * index.
     */
    List<String> opponentNames = new ArrayList<>(), difficultyTypes = new ArrayList<>(), alphabet = new ArrayList<>(), letterPoints = new ArrayList<>(), allTilesNames = new ArrayList<>(), allTilesUnlockMethodPopup = new ArrayList<>();
    List<Float> allTilesScoreAlpha = new ArrayList<>();
    List<Boolean> allTilesUnlocked = new ArrayList<>();
    /**
     * The size of allTiles decides how many tiles the tiles screen builds.
     */
    List<Drawable> allTiles = new ArrayList<>(), opponentAvatars = new ArrayList<>(), tileScreenTiles = new ArrayList<>();

    /**
     * Layouts
     **/
    List<RelativeLayout> allMyTiles = new ArrayList<>();
    List<TextView> activeTileBanners = new ArrayList<>();
    List<LinearLayout> tileListWraps = new ArrayList<>();
    private void RateUs() {
        //Disable current view
        DisableAllLayouts();
        //Open rate us layout
        EnableLayout(rateUsPopup);
        ShowView(rateUsPopup);
        //Animate the content to make it pop up
        ScaleAnimation(rateUsPopupContent, 1f, 1f, null);

        //Open store page
        rateFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleAnimation(rateUsPopupContent, 1f, 1f, rateUsPopup);
                // Both "five" and "never" set ratedGp; only "maybe later" leaves it false.
                ratedGp = true;
                EnableAllLayouts();
                QuickSave();

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=uk.lansadex.wordcats")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=uk.lansadex.wordcats")));
                }
            }
        });

        rate_maybeLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleAnimation(rateUsPopupContent, 1f, 1f, rateUsPopup);
                EnableAllLayouts();
            }
        });

        rateNever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleAnimation(rateUsPopupContent, 1f, 1f, rateUsPopup);
                ratedGp = true;
                EnableAllLayouts();
            }
        });
    }
    public void OpenHome(View v) {
        // Tapping the page already shown does nothing: no sound and no scroll reset.
        if (currentView != homeScreen) {
            //Play sound
            PlaySound(letterClick);

            // Hide the old page before currentView is reassigned; afterwards the reference to it
            // is lost.
            HideView(currentView);

            currentView = homeScreen;
            recentlyPlayedSv.scrollTo(0, 0);

            //Hide starter pack purchase view
            if (purchasedStarterPack) {
                HideView(starterPackPurchase);
            }

            ShowView(currentView);
            SetCurrentPageSelection(currentPageHome, currentPageImageHome);
        }
    }
    public void OpenRewards(View v) {
        if (currentView != rewardsScreen) {
            //Play sound
            PlaySound(letterClick);

            HideView(currentView);

            currentView = rewardsScreen;
            rewardsScreen.scrollTo(0, 0);
            ShowView(currentView);
            SetCurrentPageSelection(currentPageRewards, currentPageImageRewards);

            // The profile is rebuilt every time the rewards page opens, so it reflects the latest
            // stats.
            UpdateProfile();
        }
    }
    private void UpdateProfile() {
        //Update username
        profileUsernameTv.setText(username);

        //Update rank
        profileRankTv.setText(difficultyTypes.get(myRank));

        //Update daily word
        profileWordDayTv.setText(getString(R.string.wordDayStr, GetFormattedDay(wordDayDate), wordDayMonth));

        //Update history
        int totalWins = SumUpList(historyWins);
        int totalLosses = SumUpList(historyLosses);
        profileTotalWinsTv.setText(getString(R.string.totalWins, totalWins));
        profileTotalLossesTv.setText(getString(R.string.totalWins, totalLosses));
        profileCurrentGifts.setText(getString(R.string.myGiftBoxesStr, currentGifts));

        //Update highest scoring word and game
        profileHighestScoringWordScoreTv.setText(getString(R.string.highestScoringWordScore, bestWordPlayedScore));
        profileHighestScoringGameTv.setText(getString(R.string.highestScoringGameStr, bestGameScore, bestGameOpponent));

        //Update arch enemy
        int archEnemy = GetArchEnemy();
        // GetArchEnemy returns 0 when every loss count is 0, so historyLosses must not be empty.
        // opponentNames and opponentAvatars are read at the same index.
        profileArchEnemyTv.setText(opponentNames.get(archEnemy));
        profileArchEnemyLossesTv.setText(getString(R.string.profileArchEnemyLossesStr, historyLosses.get(archEnemy)));

        //Wins progress bar
        profileWinsProgressBar.setMax(totalWins + totalLosses);
        profileWinsProgressBar.setProgress(totalWins);

        //Arch enemy avatar
        archEnemyAvatar.setImageDrawable(opponentAvatars.get(archEnemy));

        //Add tiles
        profileHighestScoringWord.removeAllViews();
        // The lookahead splits between every character without producing a leading empty string,
        // so "cat" gives ["c", "a", "t"]. An empty bestWordPlayed gives [""], which makes a single
        // blank tile.
        List<String> letterList = Arrays.asList(bestWordPlayed.split("(?!^)"));
        for (int i = 0; i < letterList.size(); i++) {
            //Create textview dynamically
            final TextView newTile = new TextView(this);
            //Set size
            final LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(GetResource(R.dimen._30sdp), GetResource(R.dimen._30sdp));
            if (i > 0) {
                // Raw pixels; setMargins does not scale by density.
                imageParams.setMargins(10, 0, 0, 0);
            }
            newTile.setLayoutParams(imageParams);
            //Set text settings
            newTile.setTextSize(16);
            newTile.setText(letterList.get(i).toUpperCase());
            newTile.setTextColor(GetColour(R.color.whiteColor));
            newTile.setBackground(GetDrawable(R.drawable.tile_pink));
            newTile.setTypeface(lilita);
            newTile.setGravity(Gravity.CENTER);
            //Add to UI
            profileHighestScoringWord.addView(newTile);
        }
    }

    public void OpenTiles(View v) {
        if (currentView != tilesScreen) {
            //Play sound
            PlaySound(letterClick);

            HideView(currentView);

            currentView = tilesScreen;
            tilesScreen.scrollTo(0, 0);
            ShowView(currentView);
            SetCurrentPageSelection(currentPageTiles, currentPageImageTiles);

            //Generate the tiles only once
            if (allMyTiles.isEmpty()) {
                //Clear the list first
                allTilesList.removeAllViews();

                GenerateTiles();
            }

            //Whatever happens, each tile that should be unlocked --> unlock it.
            for (int i = 0; i < allMyTiles.size(); i++) {
                // allTilesUnlocked must be at least as long as allMyTiles.
                if (allTilesUnlocked.get(i)) {
                    allMyTiles.get(i).setAlpha(1f);
                }
            }

            //Whatever happens, check active tile
            for (int i = 0; i < activeTileBanners.size(); i++) {
                if (activeTile ==  i) {
                    activeTileBanners.get(i).setVisibility(View.VISIBLE);
                } else {
                    activeTileBanners.get(i).setVisibility(View.INVISIBLE);
                }
            }

        }
    }
    /**
     * Builds the rows first, then places three tiles per row. Each tile is registered in
     * allMyTiles and activeTileBanners at the same index as allTiles.
     */
    private void GenerateTiles() {
        //Create all wraps
        parentWrap = 0;
        // The row count divides before Math.ceil, so the ceil has no effect. For 10 tiles it is 10
        // / 3 = 3, + 1 = 4, + 1 = 5 rows. That is always at least one more than the highest row
        // index a tile uses, so the lookup into tileListWraps stays in range.
        for (int i = 0; i < Math.ceil((allTiles.size() / 3) + 1) + 1; i++) {
            LinearLayout wordWrap = new LinearLayout(this);
            LinearLayout.LayoutParams wordWrapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                int topMargin = GetResource(R.dimen._10sdp);
                wordWrapParams.setMargins(0, topMargin, 0, 0);
            }
            wordWrap.setLayoutParams(wordWrapParams);
            // Each tile has width 0 and weight 1, so a row splits into three equal columns. A
            // final row with fewer tiles still gives each tile one third of the width.
            wordWrap.setWeightSum(3);
            wordWrap.setOrientation(LinearLayout.HORIZONTAL);
            allTilesList.addView(wordWrap);
            tileListWraps.add(wordWrap);
        }

        //Create each tile layout
        for (int i = 0; i < allTiles.size(); i++) {
            // parentWrap goes up before the first tile is placed, so row 0 never gets a tile. Tile
            // i lands in row i / 3 + 1; for example, tile 4 goes in row 2.
            if (i % 3 == 0) {
                parentWrap++;
            }

            RelativeLayout aTile = new RelativeLayout(this);
            LinearLayout.LayoutParams wordWrapParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            //Margins
            if ((i % 3) != 0) {
                wordWrapParams.setMargins(GetResource(R.dimen._10sdp), 0, 0, 0);
            }
            aTile.setLayoutParams(wordWrapParams);
            aTile.setBackground(GetDrawable(R.drawable.scoreboxbg));

            // allTiles sets the tile count. tileScreenTiles, allTileTextColours,
            // allTilesScoreColours, allTilesScoreAlpha, allTilesNames, allTilesUnlocked and
            // allTilesUnlockMethodPopup are read by the same index, so each needs at least
            // allTiles.size() entries.
            if (!allTilesUnlocked.get(i)) {
                aTile.setAlpha(0.1f);
            } else {
                aTile.setAlpha(1f);
            }

            allMyTiles.add(aTile);

            ///////////
            //Active tile banner
            ///////////
            final TextView activeTextView = new TextView(this);
            RelativeLayout.LayoutParams activeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, GetResource(R.dimen._20sdp));
            activeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            activeParams.setMargins(0, 0, 0, GetResource(R.dimen._10sdp));
            activeTextView.setLayoutParams(activeParams);
            activeTextView.setText(getString(R.string.activeStr));
            activeTextView.setTextSize(14f);
            activeTextView.setTextColor(GetColour(R.color.whiteColor));
            activeTextView.setBackgroundColor(GetColour(R.color.scoreboxtopbgcolour));
            activeTextView.setTypeface(tobi);
            activeTextView.setGravity(Gravity.CENTER);
            activeTextView.setVisibility(View.INVISIBLE);
            activeTileBanners.add(activeTextView);

            // The banner is added first, so contentHolder (added later, full size) sits on top and
            // gets the taps. Its 30sdp bottom padding keeps its children clear of this 20sdp
            // banner plus its 10sdp margin.
            aTile.addView(activeTextView);

            ///////////
            //Main content
            ///////////
            LinearLayout contentHolder = new LinearLayout(this);
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            contentHolder.setLayoutParams(contentParams);
            contentHolder.setOrientation(LinearLayout.VERTICAL);
            contentHolder.setPadding(GetResource(R.dimen._10sdp), GetResource(R.dimen._10sdp), GetResource(R.dimen._10sdp), GetResource(R.dimen._30sdp));

            ///////////
            //Main letter holder
            ///////////
            final RelativeLayout letterHolder = new RelativeLayout(this);
            final LinearLayout.LayoutParams letterHolderParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            letterHolder.setLayoutParams(letterHolderParams);
            letterHolder.setBackground(tileScreenTiles.get(i));
            letterHolder.setGravity(Gravity.CENTER);

            ///////////
            //Letter
            ///////////
            TextView letterTv = new TextView(this);
            LinearLayout.LayoutParams letterparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            letterTv.setLayoutParams(letterparams);
            letterTv.setText("W");
            letterTv.setGravity(Gravity.CENTER);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the minimum, maximum and step are read
                // as dp. Native autosize exists from API 26; older devices go through
                // TextViewCompat.
                letterTv.setAutoSizeTextTypeUniformWithConfiguration(1, GetResource(R.dimen._12ssp), 1, 1);
            } else {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(letterTv, 1, GetResource(R.dimen._12ssp), 1, 1);
            }

            letterTv.setTextColor(allTileTextColours.get(i));
            letterTv.setTypeface(tobi);
            letterHolder.addView(letterTv);

            ///////////
            //Tile value
            ///////////
            final TextView scoreTv = new TextView(this);
            RelativeLayout.LayoutParams scoreParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            scoreParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            scoreParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            scoreParams.setMargins(0, 0, GetResource(R.dimen._6sdp), GetResource(R.dimen._6sdp));
            scoreTv.setLayoutParams(scoreParams);
            // The score is found from the letter's index in alphabet. alphabet must contain the
            // letter shown ("W"), and letterPoints must be aligned with alphabet. Otherwise
            // indexOf gives -1 and get(-1) throws.
            scoreTv.setText(letterPoints.get(alphabet.indexOf(letterTv.getText().toString())));
            scoreTv.setTextColor(allTilesScoreColours.get(i));

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Autosizes between 1 and 10 dp in steps of 1.
                scoreTv.setAutoSizeTextTypeUniformWithConfiguration(1, 10, 1, 1);
            } else {
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(scoreTv, 1, 10, 1, 1);
            }

            scoreTv.setTypeface(tobi);
            scoreTv.setAlpha(allTilesScoreAlpha.get(i));
            letterHolder.addView(scoreTv);

            contentHolder.addView(letterHolder);

            //Make square after load
            letterHolder.post(new Runnable() {
                @Override
                public void run() {
                    // post() runs after layout, so getWidth() is the measured width. The first
                    // tile to run caches it and every later tile reuses it, so all letter holders
                    // become the same square, width by width.
                    if (tileWidth == 0) {
                        tileWidth = letterHolder.getWidth();
                    }

                    LinearLayout.LayoutParams squareParams = new LinearLayout.LayoutParams(tileWidth, tileWidth);
                    letterHolder.setLayoutParams(squareParams);
                }
            });

            ///////////
            //Tile name
            ///////////
            TextView tileTitle = new TextView(this);
            LinearLayout.LayoutParams tileTitleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, GetResource(R.dimen._40sdp));
            tileTitleParams.setMargins(0, GetResource(R.dimen._5sdp), 0, 0);
            tileTitle.setLayoutParams(tileTitleParams);
            tileTitle.setTextSize(14f);
            tileTitle.setText(allTilesNames.get(i));
            tileTitle.setTextColor(GetColour(R.color.darkBlue));
            tileTitle.setTypeface(tobi);
            tileTitle.setGravity(Gravity.CENTER);
            tileTitle.setLineSpacing(0, 1.2f);

            contentHolder.addView(tileTitle);
            aTile.addView(contentHolder);
            //Add tile to list
            tileListWraps.get(parentWrap).addView(aTile);

            // A copy of the loop index for the click listener to use.
            final int finalI = i;
            contentHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!allTilesUnlocked.get(finalI)) {
                        //Not unlocked yet, so tell them how to do it
                        SbPopup(allTilesNames.get(finalI), allTilesUnlockMethodPopup.get(finalI), "Awesome", GetDrawable(R.drawable.lockicon), true);
                    } else {
                        //Set this as the active tile
                        if  (activeTile != finalI) {
                            ActivateTile(finalI);
                        }
                    }
                }
            });
        }


    }
    public void OpenShop(View v) {
        if (currentView != shopScreen) {
            //Play sound
            PlaySound(letterClick);

            HideView(currentView);

            currentView = shopScreen;
            shopScreen.scrollTo(0, 0);

            //Hide pro pack purchase view
            if (purchasedProPack) {
                HideView(proPackPurchase);
            }

            ShowView(currentView);
            SetCurrentPageSelection(currentPageShop, currentPageImageShop);

            // The listener is replaced each time the shop opens, so only one is ever attached.
            watch_ad_coins.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // rewardedAd must be non-null by the time the shop is used.
                    if (rewardedAd.isLoaded()) {
                        // Cleared before each show so the callback starts from a fresh flag and
                        // sees which reward this ad is for.
                        adCompleted = false;
                        adReward = "Free Coins";
                        rewardedAd.show(MainActivity.this, rewardedAdCallback);
                    } else {
                        SbPopup(getString(R.string.adNotLoadedTitle), getString(R.string.adNotLoadedMsg), getString(R.string.fairEnoughStr), GetDrawable(R.drawable.awkwardturtle), false);
                    }
                }
            });
        }
    }

    private int SumUpList(List<Integer> numbers) {
        int tempSum = 0;
        for (int i = 0; i < numbers.size(); i++) {
            tempSum += numbers.get(i);
        }
        return tempSum;
    }
    /**
     * Returns the index of the opponent with the most recorded losses, or 0 when there are none.
     */
    private int GetArchEnemy() {
        int winner = 0;
        int tempHigh = 0;
        for (int i = 0; i < historyLosses.size(); i++) {
            // A strict > keeps the earliest index on a tie. Losses [2, 5, 5] give 1.
            if (historyLosses.get(i) > tempHigh) {
                tempHigh = historyLosses.get(i);
                winner = i;
            }
        }
        return winner;
    }
    private void SbPopup(String title, String msg, String buttonStr, Drawable image, Boolean rotate) {
        //Disable current view
        DisableAllLayouts();
        //Open single button popup
        EnableLayout(sbPopup);
        ShowView(sbPopup);
        sbPopupTitle.setText(title);
        // A null msg leaves the previous message text in place.
        if (msg != null) {
            sbPopupMsg.setText(msg);
        }
        sbPopupButton.setText(buttonStr);

        if (image == null) {
            HideView(sbPopupImg);
        } else {
            sbPopupImg.setImageDrawable(image);
        }

        // rotate is a boxed Boolean, so a null value throws when unboxed.
        if (rotate) {
            sbPopupImg.setRotation(25f);
        } else {
            sbPopupImg.setRotation(0f);
        }

        //Animate the content to make it pop up
        ScaleAnimation(sbPopupContent, 1f, 1f, null);

        // The listener is replaced on every call, so a tap always closes the popup that is
        // currently shown.
        sbPopupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Animate the content away and hide the popup
                ScaleAnimation(sbPopupContent, 0f, 0f, sbPopup);
                //Enable everthing again
                EnableAllLayouts();
            }
        });
    }
    private void ActivateTile(final int tileIndex) {
        //Disable current view
        DisableAllLayouts();
        //Open two button popup
        EnableLayout(tbPopup);
        ShowView(tbPopup);
        tbPopupTitle.setText(allTilesNames.get(tileIndex));
        tbPopupMsg.setText(getString(R.string.setActiveTileConfirmation, allTilesNames.get(tileIndex)));
        tbPopupButtonPos.setText(R.string.activate);
        tbPopupButtonNeg.setText(R.string.noThanks);
        HideView(tbPopupImg);
        //Animate the content to make it pop up
        ScaleAnimation(tbPopupContent, 1f, 1f, null);

        // The listener is re-bound per call, so it captures the tileIndex from this call.
        tbPopupButtonPos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Animate the content away and hide the popup
                ScaleAnimation(tbPopupContent, 0f, 0f, tbPopup);

                //Set this as active tile
                activeTile = tileIndex;

                //Show the banner on the active tile only
                for (int i = 0; i < activeTileBanners.size(); i++) {
                    if (activeTile ==  i) {
                        activeTileBanners.get(i).setVisibility(View.VISIBLE);
                    } else {
                        activeTileBanners.get(i).setVisibility(View.INVISIBLE);
                    }
                }

                //Enable everything again
                EnableAllLayouts();
            }
        });

        tbPopupButtonNeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Animate the content away and hide the popup
                ScaleAnimation(tbPopupContent, 0f, 0f, tbPopup);
                //Enable everthing again
                EnableAllLayouts();
            }
        });
    }
}
