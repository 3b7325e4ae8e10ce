package uk.lansadex.wordcats;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Main screen of the game. It sets up sounds, rewarded ads and in-app purchases, and receives
 * purchase results as the PurchasesUpdatedListener.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener{

    ///////////////////////////////////////// Variables

    //Sound Variables
    SoundPool soundPool;
    /**
     * Set from the SoundPool load callback in CreateSounds.
     */
    boolean soundLoaded = false;
    int coinSound;
    int letterClick;
    int loserSound;
    int winnerSound;
    int menuConfirmation;
    int menuClick;
    int answerBoxClick;
    int addLetterSound;
    int shuffleSound;
    int transitionSound;
    int popupSound;
    int magicWand;

    BillingClient billingClient;
    /**
     * Product ids to query. They are filled by InitializeBilling and copied into the query
     * request.
     */
    List<String> billingPids = new ArrayList<>();

    //In-App Purchase Variables
    RelativeLayout starterPackPurchase, proPackPurchase;
    /**
     * These views get their click listeners only after product details arrive.
     */
    TextView purchase_smallCoins, purchase_mediumCoins, purchase_largeCoins, purchase_massiveCoins, purchase_smallTickets, purchase_massiveTickets;

    ///////////////////////////////////////// Other Methods

    //Initializes this app's in-app billing feature
    private void InitializeBilling(){
        // These resource strings must equal the product ids configured in the store. The same
        // strings are compared with getSku() below.
        String[] ids = {getString(R.string.pid_starterpack), getString(R.string.pid_premiumpack), getString(R.string.pid_smallCoins), getString(R.string.pid_mediumCoins), getString(R.string.pid_largeCoins), getString(R.string.pid_massiveCoins), getString(R.string.pid_smallTickets), getString(R.string.pid_massiveTickets)};
        // The ids are appended to billingPids, so each call to this method adds all eight again.
        Collections.addAll(billingPids, ids);

        // Purchase results from the billing flow are delivered to this activity, since it is
        // passed as the PurchasesUpdatedListener. The library requires enablePendingPurchases()
        // before build().
        billingClient = BillingClient.newBuilder(MainActivity.this).setListener(this).enablePendingPurchases().build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Products are queried only once setup reports OK. On any other code nothing is
                // queried and no purchase view gets a listener.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. Query the details of every product.
                    List<String> skuList = new ArrayList<> (billingPids);
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    // Every id is queried as a one-time in-app product. An id set up as a
                    // subscription would not come back in skuDetailsList.
                    params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                    billingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                                                 List<SkuDetails> skuDetailsList) {
                                    // Process the result.
                                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                        // Each returned product is matched by id to exactly one
                                        // purchase view, and its SkuDetails is captured for that
                                        // view's click. A product missing from the response leaves
                                        // its view without a click listener, so tapping it does
                                        // nothing.
                                        for (final SkuDetails skuDetails : skuDetailsList) {

                                            if(skuDetails.getSku().equals(getString(R.string.pid_starterpack))){
                                                starterPackPurchase.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //User presses starter pack on purchase menu
                                                        PurchaseItem(skuDetails);
                                                    }
                                                });
                                            }

                                            if(skuDetails.getSku().equals(getString(R.string.pid_premiumpack))){
                                                proPackPurchase.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //User presses pro pack on purchase menu
                                                        PurchaseItem(skuDetails);
                                                    }
                                                });
                                            }

                                            if(skuDetails.getSku().equals(getString(R.string.pid_smallCoins))){
                                                purchase_smallCoins.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //User presses small coins on purchase menu
                                                        PurchaseItem(skuDetails);
                                                    }
                                                });
                                            }
                                            if(skuDetails.getSku().equals(getString(R.string.pid_mediumCoins))){
                                                purchase_mediumCoins.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //User presses medium coins on purchase menu
                                                        PurchaseItem(skuDetails);
                                                    }
                                                });
                                            }
                                            if(skuDetails.getSku().equals(getString(R.string.pid_largeCoins))){
                                                purchase_largeCoins.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //User presses large coins on purchase menu
                                                        PurchaseItem(skuDetails);
                                                    }
                                                });
                                            }
                                            if(skuDetails.getSku().equals(getString(R.string.pid_massiveCoins))){
                                                purchase_massiveCoins.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //User presses massive coins on purchase menu
                                                        PurchaseItem(skuDetails);
                                                    }
                                                });
                                            }
                                            if(skuDetails.getSku().equals(getString(R.string.pid_smallTickets))){
                                                purchase_smallTickets.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //User presses small ticket on purchase menu
                                                        PurchaseItem(skuDetails);
                                                    }
                                                });
                                            }
                                            if(skuDetails.getSku().equals(getString(R.string.pid_massiveTickets))){
                                                purchase_massiveTickets.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //User presses massive ticket on purchase menu
                                                        PurchaseItem(skuDetails);
                                                    }
                                                });
                                            }
                                            
                                        }
                                    }
                                }
                            });
                } else{
                    Log.e("Billing", "Billing not Initialized");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    //Allows user to purchase an item
    private void PurchaseItem(SkuDetails skuDetail){
        // The SkuDetails must be one returned by querySkuDetailsAsync. That is why purchases are
        // wired up only inside the query callback.
        BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetail)
                .build();
        // The launch only opens the purchase screen. Whether the user bought the item arrives
        // later through this activity's PurchasesUpdatedListener callback.
        billingClient.launchBillingFlow(MainActivity.this, flowParams);
    }

    //Create & Load RewardedVideo Ads
    private void CreateAndLoadRewardedAd()
    {
        // The ad unit id comes from a string resource. This ad object exists only inside this
        // method.
        RewardedAd rewardedAd = new RewardedAd(MainActivity.this, getString(R.string.rewardedVideoStr));
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                // Ad failed to load.
            }
        };
        // Loading is asynchronous. The result is reported only to the callbacks above, which take
        // no action.
        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    //Setup this app's sounds
    private void CreateSounds(){
        //Set the hardware buttons to control the music
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        //Initialize sound
        soundPool = new SoundPool.Builder().setMaxStreams(1).build();
        // There is one flag for all twelve samples. It turns true when the first load completes,
        // and the callback's sampleId and status are not looked at. With setMaxStreams(1), only
        // one sound plays at a time, so starting a new one can stop the one already playing.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundLoaded = true;
            }
        });

        // load() returns at once and decodes in the background. The returned sample id is what
        // play() needs later, and every sound gets the same priority of 1.
        coinSound = soundPool.load(this,R.raw.coins, 1);
        letterClick = soundPool.load(this,R.raw.letterclick, 1);
        loserSound = soundPool.load(this,R.raw.loser, 1);
        winnerSound = soundPool.load(this,R.raw.winner, 1);
        menuConfirmation = soundPool.load(this,R.raw.menuconfirmation, 1);
        menuClick = soundPool.load(this,R.raw.menuclick, 1);
        answerBoxClick = soundPool.load(this,R.raw.answerboxclick, 1);
        addLetterSound = soundPool.load(this, R.raw.addlettersound, 1);
        shuffleSound = soundPool.load(this, R.raw.shufflesound, 1);
        transitionSound = soundPool.load(this, R.raw.transitionsound, 1);
        popupSound = soundPool.load(this, R.raw.popupsound, 1);
        magicWand = soundPool.load(this, R.raw.magicwand, 1);
    }


}
