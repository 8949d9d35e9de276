/*
 * Robolectric tests for the quote list, opened with the CategoryName and CategoryID extras the
 * home screen sends. openList builds and sets up the activity and idles the main looper after
 * MainActivityTest.startHome has loaded AppData. The tests check the ad-wrapped list, the empty
 * favourites message, the round trip of opening a quote for a result and unliking it, and the
 * category opening counter kept in preferences.
 */
package com.garsanex.and.captions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mopub.nativeads.MoPubRecyclerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The quote list, started as the home screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class QuoteListActivityTest {

    static QuoteListActivity openList(MainActivity home, String name, String id) {
        Intent intent = new Intent(home, QuoteListActivity.class)
                .putExtra("CategoryName", name).putExtra("CategoryID", id);
        QuoteListActivity list = Robolectric.buildActivity(QuoteListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void categoryListShowsItsQuotesInsideTheAdAdapter() throws Exception {
        QuoteListActivity list = openList(MainActivityTest.startHome(), "Life", "3");
        assertEquals("Life", list.tvCategory.getText().toString());
        // Rows are counted through the wrapping ad adapter, and the first child is expected to be
        // the first quote's text view.
        assertTrue(list.rcvQuoteList.getAdapter() instanceof MoPubRecyclerAdapter);
        assertEquals(3, list.rcvQuoteList.getAdapter().getItemCount());
        assertEquals(AppData.getInstance().quote_map.get("3").get(0).getQuote(),
                ((TextView) list.rcvQuoteList.getChildAt(0)).getText().toString());
    }

    @Test
    public void favouritesWithNoneLikedShowsTheNoFavouritesText() throws Exception {
        QuoteListActivity list = openList(MainActivityTest.startHome(), "Favorites", "0");
        assertEquals(View.VISIBLE, list.tvNofav.getVisibility());
    }

    @Test
    public void tapOpensTheQuoteForResultAndAnUnlikeLeavesTheFavourites() throws Exception {
        // The preference is committed before startHome runs, so the home screen reads it during
        // startup.
        MainActivityTest.pref().edit().putInt("pref_version", 1).commit();
        // Marking quote "8" liked directly in the database gives the favourites list exactly one
        // row to tap.
        new DataBaseHelper(RuntimeEnvironment.getApplication()).updateLiked("8", "1");
        QuoteListActivity list = openList(MainActivityTest.startHome(), "Favorites", "0");
        list.rcvQuoteList.getChildAt(0).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(list).getNextStartedActivityForResult();
        // Request code 100 is how the list recognises the result when the quote screen finishes.
        assertEquals(100, opened.requestCode);
        Intent intent = opened.intent;
        assertEquals(QuoteActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("0", intent.getStringExtra("category_id"));
        assertEquals("Favorites", intent.getStringExtra("category_name"));
        assertEquals("8", intent.getStringExtra("id"));
        assertEquals("1", intent.getStringExtra("liked"));
        assertEquals(AppData.getInstance().quote_map.get("3").get(1).getQuote(), intent.getStringExtra("quote"));

        QuoteActivity quote = Robolectric.buildActivity(QuoteActivity.class, intent).setup().get();
        quote.ivLike.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(quote).getResultCode());
        // Feeding the OK result back makes the list reload its favourites, so the unliked quote
        // leaves both the adapter and the views.
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.rcvQuoteList.getAdapter().getItemCount());
        assertEquals(0, list.rcvQuoteList.getChildCount());
    }

    @Test
    public void categoryOpeningsCountOneToFourTwiceAtFourThenOne() throws Exception {
        QuoteListActivity list = openList(MainActivityTest.startHome(), "Life", "3");
        assertEquals(1, list.pref.getInt("category_count", 0));
        // Opening the list already stored 1; each further call climbs to 4, returns 4 once more,
        // then wraps back to 1.
        for (int expected : new int[]{2, 3, 4, 4, 1}) {
            assertEquals(expected, list.getCategoryCount());
        }
    }
}
