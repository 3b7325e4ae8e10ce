package uk.lansadex.wordcats;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

/**
 * Activity that holds every screen and popup as a field, plus the parallel lookup lists built once
 * by GenerateLists.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    //VIEWS LIKE POPUPS ETC
    LinearLayout noTicketsContent;
    LinearLayout sbPopupContent;
    LinearLayout tbPopupContent;
    LinearLayout openGiftContent;
    RelativeLayout getTicketsContent;
    LinearLayout rateUsPopupContent;
    LinearLayout selectGameModeContent;
    LinearLayout noSwapsContent;
    LinearLayout endGameMyScoreWrap;
    LinearLayout endGameScoreHistory;
    LinearLayout endGameOpponentScoreWrap;
    RelativeLayout endGameResultWrap;

    RelativeLayout gameStartingScreen;
    RelativeLayout gameScreen;
    RelativeLayout homeScreen;
    RelativeLayout chooseOpponent;
    RelativeLayout endGameScreen;
    LinearLayout topBar;
    RelativeLayout bottomNav;
    RelativeLayout rewardsScreen;
    RelativeLayout noTicketsScreen;
    ScrollView tilesScreen;
    RelativeLayout sbPopup;
    RelativeLayout tbPopup;
    RelativeLayout openGiftScreen;
    RelativeLayout getTicketsScreen;
    RelativeLayout selectGameMode;
    ScrollView shopScreen;
    RelativeLayout swapPopup;
    RelativeLayout tutorialWrap;
    RelativeLayout rateUsPopup;

    /**
     * Opponent lists are parallel by index. Entry i of each one describes the same opponent, so
     * all seven entries must stay in the same order.
     */
    List<String> opponentNames = new ArrayList<>();
    List<String> opponentDifficulty = new ArrayList<>();
    List<Drawable> opponentAvatars = new ArrayList<>();
    List<Integer> difficultyCoinReward = new ArrayList<>();
    List<Integer> difficultyChallengeCost = new ArrayList<>();
    List<Integer> difficultyMultiplierChance = new ArrayList<>();
    List<String> difficultyTypes = new ArrayList<>();
    List<String> alphabet = new ArrayList<>();
    List<String> vowels = new ArrayList<>();
    List<String> consenants = new ArrayList<>();
    List<String> letterPoints = new ArrayList<>();
    List<String> allWords = new ArrayList<>();
    List<Drawable> allTiles = new ArrayList<>();
    List<Integer> allTileTextColours = new ArrayList<>();
    List<Integer> allTilesScoreColours = new ArrayList<>();
    List<Float> allTilesScoreAlpha = new ArrayList<>();
    /**
     * May already hold saved values before GenerateLists runs. GenerateLists only pads or seeds
     * it, and never overwrites it.
     */
    List<Boolean> allTilesUnlocked = new ArrayList<Boolean>();
    List<String> allTilesNames = new ArrayList<>();
    List<String> allTilesUnlockMethodPopup = new ArrayList<>();
    List<Integer> historyWins = new ArrayList<>();
    List<Integer> historyLosses = new ArrayList<>();

    List<Integer> marginLetters = new ArrayList<>();
    List<ViewGroup> allViews = new ArrayList<>();

    List<Integer> noobieIndexes = new ArrayList<>();
    List<Integer> notBadIndexes = new ArrayList<>();
    List<Integer> quiteGoodIndexes = new ArrayList<>();
    List<Integer> reallyGoodIndexes = new ArrayList<>();
    List<Integer> totalProIndexes = new ArrayList<>();
    List<Integer> insaneIndexes = new ArrayList<>();

    List<View> endGameViews = new ArrayList<>();
    List<String> dateNumbers = new ArrayList<>();
    List<String> dateSuffix = new ArrayList<>();
    List<View> viewsToPlay = new ArrayList<>();
    List<RelativeLayout> currentPageSelections = new ArrayList<>();
    List<ImageView> currentPageSelectionImages = new ArrayList<>();
    List<Drawable> tileScreenTiles = new ArrayList<>();
    List<Drawable> tileBoardTiles = new ArrayList<>();
    List<Drawable> opponentTiles = new ArrayList<>();
    List<Integer> opponentTileColours = new ArrayList<>();
    List<String> tutorialMessages = new ArrayList<>();

    RelativeLayout currentPageHome;
    RelativeLayout currentPageRewards;
    RelativeLayout currentPageTiles;
    RelativeLayout currentPageShop;

    ImageView currentPageImageHome;
    ImageView currentPageImageRewards;
    ImageView currentPageImageTiles;
    ImageView currentPageImageShop;

    /**
     * Appends to every list, so it must run once per instance and after all view fields are
     * assigned. Arrays.asList copies the field values at call time, so a field still null then
     * stays null in the list. Only the history, unlock and word lists are guarded against
     * refilling.
     */
    private void GenerateLists() {
        // For The Game Logic as well as things like costs of elements, player thresholds etc

        tutorialMessages.addAll(Arrays.asList(getString(R.string.tutorialMessage1), getString(R.string.tutorialMessage2),
                getString(R.string.tutorialMessage3), getString(R.string.tutorialMessage4), getString(R.string.tutorialMessage5),
                getString(R.string.tutorialMessage6), getString(R.string.tutorialMessage7), getString(R.string.tutorialMessage8),
                getString(R.string.tutorialMessage9), getString(R.string.tutorialMessage10), getString(R.string.tutorialMessage11),
                getString(R.string.tutorialMessage12), getString(R.string.tutorialMessage13), getString(R.string.tutorialMessage14),
                getString(R.string.tutorialMessage15)));

        // Captures the popup content views as they are now. Reassigning a field later does not
        // update this list.
        viewsToPlay.addAll(Arrays.asList(noTicketsContent, sbPopupContent, tbPopupContent, openGiftContent, getTicketsContent,
                selectGameModeContent, noSwapsContent, rateUsPopupContent));

        //Add screens in order of the navigation bar items
        currentPageSelections.addAll(Arrays.asList(currentPageRewards, currentPageHome, currentPageTiles, currentPageShop));
        // Uses the same order as currentPageSelections, so index i selects the image for the same
        // nav item: 0 Rewards, 1 Home, 2 Tiles, 3 Shop.
        currentPageSelectionImages.addAll(Arrays.asList(currentPageImageRewards, currentPageImageHome, currentPageImageTiles, currentPageImageShop));

        allViews.addAll(Arrays.asList(gameStartingScreen, gameScreen, homeScreen, chooseOpponent, endGameScreen,
                topBar, bottomNav, rewardsScreen, noTicketsScreen, tilesScreen, sbPopup, tbPopup,
                openGiftScreen, getTicketsScreen, selectGameMode, shopScreen, swapPopup, tutorialWrap, rateUsPopup));

        endGameViews.addAll(Arrays.asList(endGameResultWrap, endGameMyScoreWrap, endGameOpponentScoreWrap, endGameScoreHistory));

        // Parallel to dateSuffix, so the day number at index i pairs with the suffix at index i.
        dateNumbers.addAll(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13",
                "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"));
        // Suffixes for days 1 to 31. Days 11 to 13 take "th", while 21, 22, 23 and 31 take "st",
        // "nd", "rd" and "st". For example, index 21 gives "22" + "nd".
        dateSuffix.addAll(Arrays.asList("st", "nd", "rd", "th", "th", "th", "th", "th", "th", "th", "th", "th", "th",
                "th", "th", "th", "th", "th", "th", "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th", "th", "st"));

        alphabet.addAll(Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
                "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"));

        // Every letter that is not in vowels, with Y counted as a consonant.
        consenants.addAll(Arrays.asList("B", "C", "D", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "V", "W", "X", "Y", "Z"));

        vowels.addAll(Arrays.asList("A", "E", "I", "O", "U"));

        opponentNames.addAll(Arrays.asList("Arty", "Whiskey", "Angel", "Coolio", "Kittywise", "Professor Mittens", "Pirate Whiskers"));

        opponentTiles.addAll(Arrays.asList(GetDrawable(R.drawable.tileboard_arty), GetDrawable(R.drawable.tileboard_whiskey), GetDrawable(R.drawable.tileboard_angel),
                GetDrawable(R.drawable.tileboard_coolio), GetDrawable(R.drawable.tileboard_kittywise), GetDrawable(R.drawable.tileboard_professormittens),
                GetDrawable(R.drawable.tileboard_pirate)));

        opponentTileColours.addAll(Arrays.asList(GetColour(R.color.whiteColor), GetColour(R.color.whiteColor), GetColour(R.color.darkBlue),
                GetColour(R.color.whiteColor), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor)));

        // Saved wins shorter than the opponent list are padded with zeros, so a newly added
        // opponent starts at 0 and existing counts keep their indexes. Longer lists are left as
        // they are.
        if (historyWins.isEmpty() == false && historyWins.size() < opponentNames.size()) {
            int missingWins = opponentNames.size() - historyWins.size();
            for (int i = 0; i < missingWins; i++) {
                historyWins.add(0);
            }
        }

        // Runs after padding, so it only fires when nothing was saved. The literal has one zero
        // per opponent (seven) and must grow with opponentNames.
        if (historyWins.isEmpty()) {
            historyWins.addAll(Arrays.asList(0, 0, 0, 0, 0, 0, 0));
        }

        // Same padding rule as historyWins, so both lists stay the same length.
        if (historyLosses.isEmpty() == false && historyLosses.size() < opponentNames.size()) {
            int missingLosses = opponentNames.size() - historyLosses.size();
            for (int i = 0; i < missingLosses; i++) {
                historyLosses.add(0);
            }
        }

        if (historyLosses.isEmpty()) {
            historyLosses.addAll(Arrays.asList(0, 0, 0, 0, 0, 0, 0));
        }

        opponentDifficulty.addAll(Arrays.asList("Lil Baba", "Terrible Twos", "Nightmare Teen", "Young at Heart", "Mid Life Crisis",
                "Wise Elder", "Special Event"));
        // Holds the same names as opponentDifficulty. The classification loop below depends on
        // these strings being spelled exactly alike.
        difficultyTypes.addAll(Arrays.asList("Lil Baba", "Terrible Twos", "Nightmare Teen", "Young at Heart", "Mid Life Crisis",
                "Wise Elder", "Special Event"));

        // Indexed by difficultyTypes. For example, "Wise Elder" (index 5) costs 10 to challenge
        // and rewards 350 coins, while "Special Event" rewards 0.
        difficultyCoinReward.addAll(Arrays.asList(15, 35, 60, 100, 150, 350, 0));
        difficultyChallengeCost.addAll(Arrays.asList(1, 2, 3, 4, 5, 10, 2));
        difficultyMultiplierChance.addAll(Arrays.asList(2, 3, 4, 5, 6, 9, 5));

        opponentAvatars.addAll(Arrays.asList(GetDrawable(R.drawable.cat_arty), GetDrawable(R.drawable.cat_whiskey), GetDrawable(R.drawable.cat_angel),
                GetDrawable(R.drawable.cat_coolio), GetDrawable(R.drawable.cat_kittywise), GetDrawable(R.drawable.cat_professormitten), GetDrawable(R.drawable.piratewhiskers)));

        // Points per letter, parallel to alphabet and stored as strings. For example, index 16 is
        // Q, worth "8", and index 25 is Z, worth "10".
        letterPoints.addAll(Arrays.asList("1", "2", "2", "1", "1", "3", "1", "3", "1", "6", "4", "1", "2",
                "1", "1" , "2", "8", "1", "1", "1", "2", "5", "3", "8", "7" , "10"));

        marginLetters.addAll(Arrays.asList(1,2,3,5,6,7,8));

        // Tile lists are parallel by index. The twelve entries here, in allTiles, the colour
        // lists, the alpha list, tileScreenTiles, tileBoardTiles and the unlock popups must stay
        // in the same order.
        allTilesNames.addAll(Arrays.asList("Base Tile", "Butterfly Bush", "Ocean Spray", "Tickled Pink", "Silver Tree", "Carnation",
                "Arty", "Whiskey", "Angel", "Coolio", "Kittywise", "Professor Mittens"));

        allTilesUnlockMethodPopup.addAll(Arrays.asList("", getString(R.string.tilePoupMsg_butterfly), getString(R.string.tilePoupMsg_ocean), getString(R.string.tilePoupMsg_pink),
                getString(R.string.tilePoupMsg_silvertree), getString(R.string.tilePoupMsg_carnation), getString(R.string.tilePoupMsg_snowball), getString(R.string.tilePoupMsg_misty),
                getString(R.string.tilePoupMsg_max), getString(R.string.tilePoupMsg_patch), getString(R.string.tilePoupMsg_shadow), getString(R.string.tilePoupMsg_tigger)));

        allTiles.addAll(Arrays.asList(GetDrawable(R.drawable.tile_default), GetDrawable(R.drawable.tile_darkblue), GetDrawable(R.drawable.tile_skyblue),
               GetDrawable(R.drawable.tile_pink), GetDrawable(R.drawable.tile_green), GetDrawable(R.drawable.tile_red), GetDrawable(R.drawable.tile_arty),
                GetDrawable(R.drawable.tile_whiskey), GetDrawable(R.drawable.tile_angel), GetDrawable(R.drawable.tile_coolio), GetDrawable(R.drawable.tile_kittywise),
                GetDrawable(R.drawable.tile_professormittens)));

        allTileTextColours.addAll(Arrays.asList(GetColour(R.color.darkBlue), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor),
                GetColour(R.color.whiteColor), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor),
                GetColour(R.color.whiteColor), GetColour(R.color.darkBlue), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor)));

        allTilesScoreColours.addAll(Arrays.asList(GetColour(R.color.darkBlue), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor),
                GetColour(R.color.whiteColor), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor),
                GetColour(R.color.darkBlue), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor), GetColour(R.color.whiteColor)));

        tileScreenTiles.addAll(Arrays.asList(GetDrawable(R.drawable.tilescreen_default), GetDrawable(R.drawable.tilescreen_darkblue), GetDrawable(R.drawable.tilescreen_skyblue),
                GetDrawable(R.drawable.tilescreen_pink), GetDrawable(R.drawable.tilescreen_green), GetDrawable(R.drawable.tilescreen_red), GetDrawable(R.drawable.tilescreen_arty),
                GetDrawable(R.drawable.tilescreen_whiskey), GetDrawable(R.drawable.tilescreen_angel), GetDrawable(R.drawable.tilescreen_coolio), GetDrawable(R.drawable.tilescreen_kittywise),
                GetDrawable(R.drawable.tilescreen_professormittens)));

        tileBoardTiles.addAll(Arrays.asList(GetDrawable(R.drawable.tileboard_default), GetDrawable(R.drawable.tileboard_darkblue), GetDrawable(R.drawable.tileboard_skyblue),
                GetDrawable(R.drawable.tileboard_pink), GetDrawable(R.drawable.tileboard_green), GetDrawable(R.drawable.tileboard_red), GetDrawable(R.drawable.tileboard_arty),
                GetDrawable(R.drawable.tileboard_whiskey), GetDrawable(R.drawable.tileboard_angel), GetDrawable(R.drawable.tileboard_coolio), GetDrawable(R.drawable.tileboard_kittywise),
                GetDrawable(R.drawable.tileboard_professormittens)));

        allTilesScoreAlpha.addAll(Arrays.asList(0.8f, 0.6f, 0.6f, 0.6f, 0.6f, 0.6f, 0.9f, 0.9f, 0.5f, 0.6f, 0.6f, 0.6f));

        // Tiles added after a save are padded in as locked, so existing unlock flags keep their
        // indexes.
        if (allTilesUnlocked.isEmpty() == false && allTilesUnlocked.size() < allTiles.size()) {
            int missingTiles = allTiles.size() - allTilesUnlocked.size();
            for (int i = 0; i < missingTiles; i++) {
                allTilesUnlocked.add(false);
            }
        }

        if (allTilesUnlocked.isEmpty()) {
            // Only index 0, the base tile, starts unlocked. There is one flag per entry in
            // allTiles.
            allTilesUnlocked.addAll(Arrays.asList(true, false, false, false, false, false, false, false, false, false, false, false));
        }

        // Reads the asset only when the list is empty, so the word file is loaded at most once per
        // instance.
        if (allWords.isEmpty()) {
            Scanner scanner = null;
            try {
                //Turn the words list into all words list from the file
                InputStreamReader fileInputStream = new InputStreamReader(getAssets().open("words.txt"));
                scanner = new Scanner(fileInputStream);
                while (scanner.hasNextLine()) {
                    // Adds one entry per line, exactly as read, with no trimming or change of
                    // case.
                    allWords.add(scanner.nextLine());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            scanner.close();
        }

        // Sorts each opponent index into the bucket for its difficulty by string equality. Index
        // 6, "Special Event", matches none of the first six types, so it lands in no bucket.
        for (int i = 0; i < opponentDifficulty.size(); i++) {
            if (opponentDifficulty.get(i).equals(difficultyTypes.get(0))) {
                noobieIndexes.add(i);
            } else if (opponentDifficulty.get(i).equals(difficultyTypes.get(1))) {
                notBadIndexes.add(i);
            } else if (opponentDifficulty.get(i).equals(difficultyTypes.get(2))) {
                quiteGoodIndexes.add(i);
            } else if (opponentDifficulty.get(i).equals(difficultyTypes.get(3))) {
                reallyGoodIndexes.add(i);
            } else if (opponentDifficulty.get(i).equals(difficultyTypes.get(4))) {
                totalProIndexes.add(i);
            } else if (opponentDifficulty.get(i).equals(difficultyTypes.get(5))) {
                insaneIndexes.add(i);
            }
        }
    }
}
