/*
 * Loads categories and quotes from the quotes.sqlite database on a background task, stores them in
 * the shared AppData holder and shows the categories in a three-column grid. Before the database
 * helper is created, onCreate compares the installed version code with the one saved in
 * preferences and deletes the database file when they differ. The same preferences file also holds
 * the banner counters, the last banner click time, the firstLaunch flag and the cached quote of
 * the day, which the menu later passes to QuoteActivity. Each start also initialises the MoPub SDK
 * and schedules a daily 19:30 broadcast to AlarmReceiver. From the second launch on, it asks for
 * an in-app review.
 */
package com.garsanex.and.captions;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.garsanex.and.captions.Model.Category;
import com.garsanex.and.captions.Model.Quotes;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * Home screen that shows the category grid and picks the quote of the day. The stored
 * "pref_version" and the quote-of-the-day keys share the one preferences file named by
 * PREF_NAME.
 */
public class MainActivity extends AppCompatActivity {


    /**
     * Process-wide data holder; Async fills its category list, its favourites list and its
     * per-category quote map from the database.
     */
    AppData mAppData;
    CategoryAdapter mAdapter;
    LinearLayout adHolder;
    DataBaseHelper dbhelper;
    /**
     * Request code shared by the alarm PendingIntent and the storage permission request;
     * onRequestPermissionsResult only acts on this code.
     */
    public static final int REQUEST = 1;
    public static final String PREF_NAME = "main_ad_pref";
    SharedPreferences pref;

    @BindView(R.id.rcvCategory)
    RecyclerView rcvCategory;
    @BindView(R.id.LtAdQuotes)
    RelativeLayout LtAdQuotes;
    /**
     * Banner views are kept as fields so onDestroy can release them.
     */
    private AdView adView;
    private MoPubView moPubView;
    private AdView mQuitAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mAppData = AppData.getInstance();
        pref = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // On the first run the stored default is 0, so unless getVersionCode also returns 0 this
        // branch runs and removes any existing database file.
        if (getVersionCode() != pref.getInt("pref_version", 0)) {
            Log.d("version_update", "need update");
            File file = getDatabasePath("quotes.sqlite");
            if (file.exists()) {
                file.delete();
            }
            Log.d("version_update", "is deleted ");
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("pref_version", getVersionCode());
            editor.apply();
        } else {
            Log.d("version_update", "no update " + pref.getInt("pref_version", 0));
            Log.d("version", "eqqual" + getVersionCode());
            // The version is written in both branches, so pref_version always ends equal to the
            // current code.
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("pref_version", getVersionCode());
            editor.apply();
        }
        // The database file is deleted before this helper is built. Async's onPostExecute uses
        // rcvCategory, which ButterKnife.bind assigns below; that result is posted to the main
        // thread, so it can only run after onCreate returns.
        dbhelper = new DataBaseHelper(MainActivity.this);
        new Async(MainActivity.this, dbhelper).execute();
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Audience Network is initialised here, but the startup banner comes from initMopub;
        // Facebook banners are loaded only through initFacebookAd.
        AudienceNetworkAds.initialize(this);
        initMopub();
        setNotification();
        SharedPreferences.Editor editor = pref.edit();
        // firstLaunch defaults to true, so the first start only clears the flag; each later start
        // asks for a review one second after onCreate.
        boolean isFirstLaunch = pref.getBoolean("firstLaunch", true);
        if (isFirstLaunch) {
            editor.putBoolean("firstLaunch", false);
        } else {
            new Handler().postDelayed(() -> {
                initReview();
            }, 1000);
        }
        editor.apply();
    }

    /**
     * Requests review info and, if that succeeds, launches the in-app review flow over this
     * activity; a failed request is ignored, and the flow's completion callback does nothing.
     */
    private void initReview() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo info = task.getResult();
                Task<Void> taskFlow = manager.launchReviewFlow(this, info);
                taskFlow.addOnCompleteListener(taskResult -> {
                });
            }
        });
    }

    /**
     * Loads a 50-dp-high banner into LtAdd. If a banner was clicked in the last 30 minutes, or
     * today's load count is above 10, it shows LtAdQuotes and starts MoPub instead; a load error
     * also falls back to MoPub.
     */
    private void initFacebookAd() {
        // Instantiate an AdView view
        adView = new AdView(this, getResources().getString(R.string.facebook_placement_id),
                AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.LtAdd);
        adContainer.addView(adView);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                initMopub();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                LtAdQuotes.setVisibility(View.INVISIBLE);

                // Counts loads per day of the year: the first load on a new day sets the counter
                // to 1, and each later load that day adds one.
                int currentDay = Calendar.getInstance()
                        .get(Calendar.DAY_OF_YEAR);
                int currentShownDay = pref.getInt("banner_ad_shown_day", 0);
                SharedPreferences.Editor editor = pref.edit();
                if (currentShownDay != currentDay) {
                    editor.putInt("banner_ad_shown_day", currentDay);
                    editor.putInt("banner_ad_count", 1);
                } else {
                    int count = pref.getInt("banner_ad_count", 0);
                    count++;
                    editor.putInt("banner_ad_count", count);
                }
                editor.apply();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                SharedPreferences.Editor editor = pref.edit();
                // This timestamp drives the 30-minute pause checked before the next load.
                editor.putLong("banner_ad_click_time", System.currentTimeMillis());
                editor.apply();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Request an ad
        AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig().withAdListener(adListener).build();
        // getBannerAdShowCount also resets the stored counter when the day has changed.
        int count = getBannerAdShowCount();
        // 30 * 60 * 1000 ms is 30 minutes, so a click at 10:00 keeps Facebook banners off until
        // 10:30. A stored 0 means no click has been recorded.
        if (pref.getLong("banner_ad_click_time", 0) != 0 && pref.getLong("banner_ad_click_time", 0) + (30 * 60 * 1000) > System.currentTimeMillis()) {
            LtAdQuotes.setVisibility(View.VISIBLE);
            initMopub();
        } else if (count <= 10) {
            adView.loadAd(loadAdConfig);
        } else {
            LtAdQuotes.setVisibility(View.VISIBLE);
            initMopub();
        }
    }

    /**
     * Returns today's banner load count. When the stored day differs from today it returns 0 and
     * stores today with a count of 0, so onAdLoaded's same-day branch then increments from 0 to 1.
     */
    public int getBannerAdShowCount() {
        SharedPreferences.Editor editor = pref.edit();
        int previousShownDay = pref.getInt("banner_ad_shown_day", 0);
        int currentDay = Calendar.getInstance()
                .get(Calendar.DAY_OF_YEAR);
        int count = 0;
        if (currentDay != previousShownDay) {
            editor.putInt("banner_ad_shown_day", currentDay);
            editor.putInt("banner_ad_count", 0);
            editor.apply();
        } else {
            count = pref.getInt("banner_ad_count", 0);
        }
        return count;
    }

    /**
     * Initialises the SDK with the same string resource that later serves as the banner ad unit
     * id, and with legitimate-interest consent disabled; the banner itself is created only in the
     * completion callback.
     */
    private void initMopub() {
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(getResources().getString(R.string.mopub_id))
                .withLegitimateInterestAllowed(false)
                .build();

        MoPub.initializeSdk(this, sdkConfiguration, initSdkListener());
    }

    private SdkInitializationListener initSdkListener() {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                // Each completed initialisation builds a new banner view. It is added to LtAdd
                // only after it loads, replacing whatever that container held and hiding
                // LtAdQuotes; a failed load leaves the container unchanged.
                LinearLayout LtAdd = findViewById(R.id.LtAdd);
                moPubView = new MoPubView(MainActivity.this);
                moPubView.setAdUnitId(getResources().getString(R.string.mopub_id));
                moPubView.loadAd();
                moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {
                    @Override
                    public void onBannerLoaded(@NonNull MoPubView bannerView) {
                        LtAdQuotes.setVisibility(View.INVISIBLE);
                        if (LtAdd != null) {
                            LtAdd.removeAllViews();
                            LtAdd.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                            LtAdd.addView(moPubView);
                        }
                    }

                    @Override
                    public void onBannerFailed(MoPubView moPubView, MoPubErrorCode moPubErrorCode) {

                    }

                    @Override
                    public void onBannerClicked(MoPubView moPubView) {

                    }

                    @Override
                    public void onBannerExpanded(MoPubView moPubView) {

                    }

                    @Override
                    public void onBannerCollapsed(MoPubView moPubView) {

                    }
                });
            }
        };
    }

    /**
     * Releases both banner views before teardown; either may be null if its ad path never ran.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (moPubView != null) {
            moPubView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Opens a fixed store listing through the market: scheme; if no app handles that intent, a
     * toast is shown instead of letting the exception escape.
     */
    @OnClick(R.id.LtAdQuotes)
    public void AdQuotesClicked() {
        final String urlString = "market://details?id=com.unit.motivational.quotes";

        Uri webpage = Uri.parse(urlString);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, webpage);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Schedules a repeating wake-up broadcast to AlarmReceiver at 19:30 local time, once a day.
     * Each launch builds an equal PendingIntent, so setRepeating replaces the earlier alarm
     * instead of adding another.
     */
    private void setNotification() {
        PendingIntent pendingIntent;
        AlarmManager alarmManager;

        Intent notificationIntent = new Intent(MainActivity.this, AlarmReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(this, REQUEST, notificationIntent, 0);
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Only the hour and minute are changed, so seconds and milliseconds keep their current
        // values.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 30);
        long timeReminder = calendar.getTimeInMillis();

        // If 19:30 has already passed, for example on a launch at 21:00, the first alarm moves to
        // 19:30 the next day.
        if (System.currentTimeMillis() > timeReminder) {
            timeReminder += AlarmManager.INTERVAL_DAY;
        }
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, timeReminder, AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Reads this package's versionCode, or returns 0 if the package lookup fails.
     */
    private int getVersionCode() {
        int version = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Asks for external storage read and write access when either is missing. Below API 16 the
     * array stays empty, so hasPermissions returns true and nothing is requested.
     */
    private void requestPerm() {
        String[] perm = new String[0];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            perm = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
        }
        if (!hasPermissions(perm)) {
            ActivityCompat.requestPermissions(this, perm, REQUEST);
        }
    }

    /**
     * Returns false at the first permission not granted; an empty array returns true.
     */
    private boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {

            // Opens the quote list titled Favorites, passing "0" as the category id.
            case R.id.action_fav:
                Intent intent = new Intent(this, QuoteListActivity.class);
                intent.putExtra("CategoryName", "Favorites");
                intent.putExtra("CategoryID", "0");
                startActivity(intent);
                break;

            case R.id.action_share:
                shareApp();
                break;

            case R.id.action_rate:
                launchMarket();
                break;

            case R.id.action_privacy_policy:
                Intent intent_privacy_policy = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/p/privacy-policy.html"));
                startActivity(intent_privacy_policy);
                break;

            // Reads the quote cached by setQuoteOfTheDay. If none is stored yet, each extra falls
            // back to "no_quote" and the text falls back to a placeholder message.
            case R.id.action_day_quote:
                SharedPreferences prefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
                Intent day_quote = new Intent(MainActivity.this, QuoteActivity.class);
                day_quote.putExtra("category_id", prefs.getString("pref_category_id", "no_quote"));
                day_quote.putExtra("category_name", "Quote of the Day");
                day_quote.putExtra("id", prefs.getString("pref_quote_id", "no_quote"));
                day_quote.putExtra("quote", prefs.getString("pref_quote", "No quote for the Day"));
                day_quote.putExtra("liked", prefs.getString("pref_liked", "no_quote"));
                day_quote.putExtra("utp", prefs.getString("pref_utp", "no_quote"));
                startActivity(day_quote);
                break;
        }
        // Handled items still reach the superclass call, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shares a store link built from this app's package name through the system chooser.
     */
    private void shareApp() {
        String appName = getString(R.string.app_name);
        String appPackageName = getPackageName();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, appName);
        String shareApp = "Check out the App at: " + "https://play.google.com/store/apps/details?id=" + appPackageName;
        share.putExtra(Intent.EXTRA_TEXT, shareApp);
        startActivity(Intent.createChooser(share, "Share via"));
    }

    private void launchMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Back does not close the screen directly: it asks for confirmation, and only the positive
     * button finishes the activity.
     */
    @Override
    public void onBackPressed() {
        showdialog();
    }

    private void showdialog() {
        AlertDialog.Builder msg = new AlertDialog.Builder(this);
        msg.setMessage(R.string.exit);

        msg.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                finish();
                dialog.dismiss();
            }
        });
        msg.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        AlertDialog alert = msg.create();
        alert.show();
    }

    /**
     * Loads a 250-dp rectangle ad into mQuitAdView with a listener that ignores every callback;
     * this method does not attach the view to any layout.
     */
    private void loadQuitBanner() {
        // Instantiate an AdView object.
        mQuitAdView = new AdView(this, getResources().getString(R.string.facebook_rect_id), AdSize.RECTANGLE_HEIGHT_250);

        // Set a listener to get notified on changes or when the user interact with the ad.
        AdListener mQuitAdListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Request an ad
        AdView.AdViewLoadConfig loadAdConfig = mQuitAdView.buildLoadAdConfig().withAdListener(mQuitAdListener).build();
        mQuitAdView.loadAd(loadAdConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For REQUEST, an empty results array, which the platform delivers when the request is
        // interrupted, finishes the activity.
        if (requestCode == REQUEST) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    int result = grantResults[1];
                }
            } else {
                finish();
            }
        }
    }


    /**
     * Reads all categories, the favourites and each category's quotes on a worker thread and
     * stores them in AppData. It then picks the quote of the day, and the grid is built on the
     * main thread from the returned categories.
     */
    public class Async extends AsyncTask<Void, Void, ArrayList<Category>> {


        DataBaseHelper db;
        Context context;

        public Async(Context context, DataBaseHelper dbHelper) {
            db = dbHelper;
            this.context = context;
        }

        @Override
        protected ArrayList<Category> doInBackground(Void... voids) {

            ArrayList<Category> arrayList = db.getCategory();
            ArrayList<Quotes> quotesList = db.getFavouriteList();
            mAppData.categoryArrayList = arrayList;
            mAppData.favouriteArrayList = quotesList;
            // One query per category; quote_map is keyed by category id, so setQuoteOfTheDay can
            // draw from it straight after the loop.
            for (int i = 0; i < arrayList.size(); i++) {
                ArrayList<Quotes> quoteArrayList = db.getQuotes(arrayList.get(i).getId());
                mAppData.quote_map.put(arrayList.get(i).getId(), quoteArrayList);
            }
            // Must run after the loop, because it picks from quote_map.
            setQuoteOfTheDay();
            return arrayList;
        }

        @Override
        protected void onPostExecute(ArrayList<Category> categories) {
            super.onPostExecute(categories);
            mAdapter = new CategoryAdapter(context, categories);
            // Three categories per grid row.
            GridLayoutManager mLayoutManager = new GridLayoutManager(context, 3);
            rcvCategory.setLayoutManager(mLayoutManager);
            rcvCategory.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }

        /**
         * Chooses and saves a quote only while pref_quote_id is absent or "no_quote"; once saved,
         * the same choice is returned on later runs. It needs at least one category with at least
         * one quote, because nextInt(0) throws IllegalArgumentException.
         */
        private void setQuoteOfTheDay() {
            SharedPreferences prefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String quote_day_id = prefs.getString("pref_quote_id", "no_quote");

            if (quote_day_id.equals("no_quote")) {
                Random rand = new Random();
                // A category is drawn first and a quote second, so with categories of 3 and 300
                // quotes each quote in the small one has odds 1/6 and each in the large one 1/600.
                Object categoryID = mAppData.quote_map.keySet().toArray()[new Random().nextInt(mAppData.quote_map.keySet().toArray().length)];
                Quotes quote = mAppData.quote_map.get(categoryID).get(rand.nextInt(mAppData.quote_map.get(categoryID).size()));

                //editor is used to save the information
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("pref_quote_id", quote.getId());
                editor.putString("pref_category_id", quote.getCategory_id());
                editor.putString("pref_quote", quote.getQuote());
                editor.putString("pref_liked", quote.getLiked());
                editor.putString("pref_utp", quote.getUtp());
                editor.apply();
            }
        }
    }

}
