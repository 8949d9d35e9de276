/*
 * Shows the quotes of one category, or the user's favourites, in a vertical list and manages the
 * ads around it. onCreate reads the category from the launching intent through initViews, builds
 * the quote adapter and, outside Favorites, wraps it in a MoPub adapter that inserts native ads.
 * It then bumps a per-day counter of categories opened and may load a MoPub interstitial, which
 * the back button shows if it is ready. Ad timestamps and the counter live in the main_ad_pref
 * preferences, and shown ads write their time back there so later gates can throttle them.
 */
package com.garsanex.and.captions;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.MoPubNativeAdPositioning;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;

import java.util.Calendar;

public class QuoteListActivity extends AppCompatActivity {

    /**
     * Preferences file shared by the ad gates: it holds the time each interstitial kind was last
     * shown and the daily category counter with its day of year.
     */
    public static final String PREF_NAME = "main_ad_pref";
    AppData mAppData;
    @BindView(R.id.rcvQuoteList)
    RecyclerView rcvQuoteList;
    @BindView(R.id.tvCategory)
    TextView tvCategory;
    @BindView(R.id.tvNofav)
    TextView tvNofav;
    QuoteListAdapter mQuoteListAdapter;
    String mCategory, category_id;
    DataBaseHelper dataBaseHelper;
    /**
     * Holds the value getCategoryCount returns in onCreate; the banner and Facebook interstitial
     * gates read the stored preference instead.
     */
    int category_count = 0;
    private AdView adView;
    private InterstitialAd interstitialAd;
    SharedPreferences pref;

    private MoPubView moPubView;
    MoPubInterstitial mInterstitial;
    MoPubRecyclerAdapter myMoPubAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_list);
        pref = getSharedPreferences(PREF_NAME, MODE_PRIVATE);

        // Binding must follow setContentView so the bound IDs exist, and come before initViews,
        // which writes to tvCategory and rcvQuoteList.
        ButterKnife.bind(this);
        dataBaseHelper = new DataBaseHelper(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mAppData = AppData.getInstance();

        // initViews must run before the check below, since it sets mCategory and
        // mQuoteListAdapter.
        initViews();

        if (!mCategory.equals("Favorites")) {


            // The view binder maps each native-ad part to a view ID in the ad layout the renderer
            // fills.
            ViewBinder viewBinder = new ViewBinder.Builder(R.layout.mopub_native_ad_layout)
                    .titleId(R.id.mopub_native_ad_title)
                    .textId(R.id.mopub_native_ad_text)

                    .mainImageId(R.id.mopub_native_ad_main_image)
                    .iconImageId(R.id.mopub_native_ad_icon)
                    .callToActionId(R.id.mopub_native_ad_cta)
                    .privacyInformationIconImageId(R.id.mopub_native_ad_privacy)

                    .build();

            // Server positioning lets the ad server's settings for this unit decide where ads go
            // in the list.
            final MoPubNativeAdPositioning.MoPubServerPositioning moPubServerPositioning = MoPubNativeAdPositioning.serverPositioning();

            myMoPubAdapter =
                    new MoPubRecyclerAdapter(this, mQuoteListAdapter, moPubServerPositioning);

            mQuoteListAdapter.setMopubAdapter(myMoPubAdapter);

            MoPubStaticNativeAdRenderer moPubStaticNativeAdRenderer = new MoPubStaticNativeAdRenderer(viewBinder);
            myMoPubAdapter.registerAdRenderer(moPubStaticNativeAdRenderer);

            // Replaces the plain adapter set in initViews, so in non-favourite categories the list
            // shows quotes with native ads mixed in.
            rcvQuoteList.setAdapter(myMoPubAdapter);
            // Ads are requested only after the renderer is registered, so loaded ads have a layout
            // to render into.
            myMoPubAdapter.loadAds(getResources().getString(R.string.mopub_native_id));
        }
        // Counts this screen opening toward today's total; see getCategoryCount for the reset
        // rule.
        category_count = getCategoryCount();


        loadMopubInterstitial();


    }

    private void initViews() {

        // The intent must carry CategoryName; a null name would fail on the first equals call
        // below.
        mCategory = getIntent().getStringExtra("CategoryName");
        category_id = getIntent().getStringExtra("CategoryID");

        tvCategory.setText(mCategory);



        // The literal name Favorites selects the in-memory favourites list; any other name looks
        // up that category's quotes in quote_map by category_id.
        if (mCategory.equals("Favorites")) {
            // With no favourites only the empty-state text is shown and no adapter is created, so
            // mQuoteListAdapter stays null and the list gets a null adapter.
            if (mAppData.favouriteArrayList == null || mAppData.favouriteArrayList.size() <= 0) {
                tvNofav.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, R.string.tap_quote, Toast.LENGTH_SHORT).show();
                mQuoteListAdapter = new QuoteListAdapter(this, mAppData.favouriteArrayList, category_id, mCategory, dataBaseHelper);
            }
        } else {
            Toast.makeText(this, R.string.tap_quote, Toast.LENGTH_SHORT).show();
            mQuoteListAdapter = new QuoteListAdapter(this, mAppData.quote_map.get(category_id), category_id, mCategory, dataBaseHelper);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcvQuoteList.setLayoutManager(layoutManager);
        rcvQuoteList.setAdapter(mQuoteListAdapter);

    }

    private void loadMopubInterstitial() {


        // The MoPub interstitial is loaded only if none has been shown yet (stored time 0) or at
        // least three hours have passed: 3 * 3600000 ms is 10,800,000 ms, so a time stored at noon
        // allows a new load from 15:00.
        if ((pref.getLong("inter_ad_shown_time", 0) == 0) ||
                (pref.getLong("inter_ad_shown_time", 0) + (3 * 3600000)) <= System.currentTimeMillis()) {
            // load inter here
            mInterstitial = new MoPubInterstitial(QuoteListActivity.this, getResources().getString(R.string.mopub_interstitial_id));
            mInterstitial.load();
        }


    }

    /**
     * Loads the Facebook interstitial under a 24-hour throttle (24 * 3600000 ms) and a daily-usage
     * floor; a shown ad records ad_shown_time, which also throttles the Facebook banner in
     * initFacebookAd.
     */
    private void loadInterstitial() {
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebook_interstitial_id2));
        InterstitialAdListener intrListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.d("FACEBOOKINTER", " diaplayed is ");
                long currentTime = System.currentTimeMillis();
                SharedPreferences.Editor editor = pref.edit();
                editor.putLong("ad_shown_time", currentTime);
                editor.apply();

            }

            @Override
            public void onInterstitialDismissed(final Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };


        if ((pref.getLong("ad_shown_time", 0) == 0) ||
                (pref.getLong("ad_shown_time", 0) + (24 * 3600000)) <= System.currentTimeMillis()) {
            // Requires the stored counter to be at least 4, which getCategoryCount writes on the
            // fourth category opened in a day; the fifth opening stores 0 again.
            if (pref.getInt("category_count", 0) >= 4) {
                interstitialAd.loadAd(
                        interstitialAd.buildLoadAdConfig()
                                .withAdListener(intrListener)
                                .withCacheFlags(CacheFlag.ALL)
                                .build());
            }


        }
    }

    @Override
    public void onBackPressed() {
        // The interstitial is shown before the activity finishes; if it is not loaded yet, back
        // simply closes the screen.
        showMopubInterstitial();
        super.onBackPressed();
    }

    /**
     * Adds a Facebook banner to the LtAdd container and loads it under the same 24-hour and
     * counter rules as the Facebook interstitial; a load error falls back to a MoPub banner in the
     * same container.
     */
    private void initFacebookAd() {


        adView = new AdView(this, getResources().getString(R.string.facebook_placement_id), AdSize.BANNER_HEIGHT_50);


        // Add the ad view to your activity layout
        LinearLayout adContainer = findViewById(R.id.LtAdd);
        adContainer.addView(adView);

        // Falls back to the MoPub banner when the Facebook banner fails
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                initMopub();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        AdView.AdViewLoadConfig config = adView.buildLoadAdConfig()
                .withAdListener(adListener)
                .build();
        if ((pref.getLong("ad_shown_time", 0) == 0) ||
                (pref.getLong("ad_shown_time", 0) + (24 * 3600000)) <= System.currentTimeMillis()) {
            if (pref.getInt("category_count", 0) >= 4)
                adView.loadAd(config);
        }

    }

    /**
     * Appends a MoPub banner to the LtAdd container, after the Facebook banner view when reached
     * from its error callback; the banner listener takes no action on any event.
     */
    private void initMopub() {
        LinearLayout adContainer = findViewById(R.id.LtAdd);
        moPubView = new MoPubView(this);
        moPubView.setAdUnitId(getResources().getString(R.string.mopub_id));
        adContainer.addView(moPubView);
        moPubView.loadAd();
        moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {


            @Override
            public void onBannerLoaded(MoPubView banner) {

            }

            @Override
            public void onBannerFailed(final MoPubView banner, MoPubErrorCode errorCode) {

            }

            @Override
            public void onBannerClicked(MoPubView banner) {

            }

            @Override
            public void onBannerExpanded(MoPubView banner) {


            }

            @Override
            public void onBannerCollapsed(MoPubView banner) {

            }
        });


    }

    /**
     * interstitialAd must have been created by loadInterstitial first; the log shows the last
     * recorded Facebook ad time.
     */
    private void showInterstitial() {
        Log.d("inter1", "time " + pref.getLong("ad_shown_time", 0));


        interstitialAd.show();
    }

    private void showMopubInterstitial() {
        // isReady waits for the load started in onCreate to finish, and mInterstitial is null when
        // the three-hour gate skipped loading.
        if (mInterstitial != null && mInterstitial.isReady()) {
            mInterstitial.show();
            mInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialFailed(final MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

                }

                @Override
                public void onInterstitialShown(MoPubInterstitial interstitial) {
                    // Recording the show time here is what restarts the three-hour wait checked in
                    // loadMopubInterstitial.
                    long currentTime = System.currentTimeMillis();
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putLong("inter_ad_shown_time", currentTime);
                    editor.apply();
                }

                @Override
                public void onInterstitialClicked(MoPubInterstitial interstitial) {

                }

                @Override
                public void onInterstitialDismissed(MoPubInterstitial interstitial) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Each ad object exists only on some paths (the Facebook interstitial after
        // loadInterstitial, the MoPub one behind its time gate, the MoPub adapter outside
        // Favorites), so each is destroyed only if it was created.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if(mInterstitial != null) {
            mInterstitial.destroy();
        }
        if (myMoPubAdapter != null) {
            myMoPubAdapter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow finishes directly, so unlike the back button it never shows the MoPub
            // interstitial.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes the quote rows when a screen started with request code 100 returns RESULT_OK;
        // mQuoteListAdapter must be non-null here.
        if (requestCode == 100) {

            if (resultCode == RESULT_OK) {
                mQuoteListAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Keeps a per-day counter in preferences and returns its new value. On a new day of year it
     * restarts at 1; on the same day it rises by one up to 4, and the call after reaching 4 stores
     * 0 but still returns 4. Example for one day: returns 1, 2, 3, 4, 4, 1 while storing 1, 2, 3,
     * 4, 0, 1.
     */
    public int getCategoryCount() {

        Calendar cal = Calendar.getInstance();
        int today = cal.get(Calendar.DAY_OF_YEAR);
        int previousDay = pref.getInt("category_day", 0);
        SharedPreferences.Editor editor = pref.edit();
        int count = pref.getInt("category_count", 0);
        if (previousDay != today) {
            //reset the counter
            editor.putInt("category_day", today);
            count = 1;
            editor.putInt("category_count", count);

        } else {
            if (count < 4) {
                count = pref.getInt("category_count", 0);
                count += 1;
                editor.putInt("category_count", count);
            } else {
                editor.putInt("category_count", 0);
            }
        }
        Log.d("categoryCount", "" + count);
        editor.apply();
        return count;
    }
}
