package com.garsanex.and.captions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen, launched as Android launches the app. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Launches the app's launcher activity and waits until its categories have loaded. */
    static MainActivity startHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity home = (MainActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(MainActivity.class), launch).setup().get();
        for (int i = 0; i < 500 && home.rcvCategory.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return home;
    }

    static SharedPreferences pref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(MainActivity.PREF_NAME, Context.MODE_PRIVATE);
    }

    @Test
    public void startShowsTheDatabaseCategoriesInAThreeColumnGrid() throws Exception {
        MainActivity home = startHome();
        assertEquals(3, ((GridLayoutManager) home.rcvCategory.getLayoutManager()).getSpanCount());
        assertEquals(4, home.rcvCategory.getAdapter().getItemCount());
        assertEquals("Motivation", ((TextView) home.rcvCategory.getChildAt(0)).getText().toString());
        assertEquals(3, AppData.getInstance().quote_map.get("4").size());
    }

    @Test
    public void tapOnACategoryOpensItsQuoteList() throws Exception {
        MainActivity home = startHome();
        home.rcvCategory.getChildAt(1).performClick();
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals(QuoteListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Friendship", list.getStringExtra("CategoryName"));
        assertEquals("2", list.getStringExtra("CategoryID"));
    }

    @Test
    public void menuOpensFavouritesSharesRatesAndShowsThePolicy() throws Exception {
        MainActivity home = startHome();
        shadowOf(home).clickMenuItem(R.id.action_fav);
        Intent favourites = shadowOf(home).getNextStartedActivity();
        assertEquals(QuoteListActivity.class.getName(), favourites.getComponent().getClassName());
        assertEquals("Favorites", favourites.getStringExtra("CategoryName"));
        assertEquals("0", favourites.getStringExtra("CategoryID"));

        shadowOf(home).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.garsanex.and.captions"));

        shadowOf(home).clickMenuItem(R.id.action_privacy_policy);
        Intent policy = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals("https://privacy.example/p/privacy-policy.html", policy.getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(home).clickMenuItem(R.id.action_rate);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quoteOfTheDaySendsTheStoredQuote() throws Exception {
        MainActivity home = startHome();
        SharedPreferences pref = pref();
        shadowOf(home).clickMenuItem(R.id.action_day_quote);
        Intent day = shadowOf(home).getNextStartedActivity();
        assertEquals(QuoteActivity.class.getName(), day.getComponent().getClassName());
        assertEquals("Quote of the Day", day.getStringExtra("category_name"));
        String categoryId = day.getStringExtra("category_id");
        assertEquals(pref.getString("pref_category_id", null), categoryId);
        assertEquals(pref.getString("pref_quote", null), day.getStringExtra("quote"));
        assertTrue(AppData.getInstance().quote_map.get(categoryId).stream()
                .anyMatch(q -> q.getId().equals(day.getStringExtra("id")) && q.getQuote().equals(day.getStringExtra("quote"))));
    }

    @Test
    public void backAsksFirstNoStaysAndYesFinishes() throws Exception {
        MainActivity home = startHome();
        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing() || home.isFinishing());
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void dailyReminderAt1930PostsTheQuoteOfTheDay() throws Exception {
        MainActivity home = startHome();
        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());

        new AlarmReceiver().onReceive(home, fired);
        NotificationManager notifications = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(pref().getString("pref_quote", null), posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void houseAdOpensItsMarketLinkAndALaterLaunchRunsQuietly() throws Exception {
        pref().edit().putBoolean("firstLaunch", false).commit();
        MainActivity home = startHome();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        home.LtAdQuotes.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=com.unit.motivational.quotes", market.getDataString());
    }

    @Test
    public void databaseFileIsReplacedOnlyAfterAVersionCodeChange() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        pref().edit().putInt("pref_version", 1).commit();
        new DataBaseHelper(context).updateLiked("5", "1");
        startHome();
        assertEquals(1, new DataBaseHelper(context).getFavouriteList().size());

        pref().edit().putInt("pref_version", 7).commit();
        startHome();
        assertEquals(0, new DataBaseHelper(context).getFavouriteList().size());
        assertEquals(1, pref().getInt("pref_version", 0));
    }
}
