/*
 * Robolectric tests for the quote screen, built from an intent carrying the same extras its
 * callers put in. openQuote builds and sets up the activity and then drains the main looper, so
 * work posted during setup has run before any view is read. openSecondMotivationQuote first runs
 * MainActivityTest.startHome so the AppData quote map is filled, then opens the second quote of
 * category "1". The tests then click the screen's views and check the pager, the database, the
 * favourites list, the clipboard, the started intents and the files written to external storage.
 */
package com.garsanex.and.captions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garsanex.and.captions.Model.Quotes;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quote screen, started with the extras that the quote list and the menu send. */
@RunWith(RobolectricTestRunner.class)
public class QuoteActivityTest {

    static QuoteActivity openQuote(String categoryId, String name, String id, String quote) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuoteActivity.class)
                .putExtra("category_id", categoryId).putExtra("category_name", name).putExtra("id", id)
                .putExtra("quote", quote).putExtra("liked", "0").putExtra("utp", "0");
        QuoteActivity activity = Robolectric.buildActivity(QuoteActivity.class, intent).setup().get();
        // Posted work such as paging to the chosen item only runs once the looper is idled;
        // without this the pager could still show position 0.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static QuoteActivity openSecondMotivationQuote() throws Exception {
        MainActivityTest.startHome();
        // Index 1 is chosen so the pager must move off its default item 0, which the test would
        // otherwise pass by accident.
        Quotes second = AppData.getInstance().quote_map.get("1").get(1);
        return openQuote("1", "Motivation", second.getId(), second.getQuote());
    }

    /** The text of the page that the pager has scrolled to. */
    static String shownQuote(QuoteActivity activity) {
        for (int i = 0; i < activity.viewPager.getChildCount(); i++) {
            View page = activity.viewPager.getChildAt(i);
            // The current page is the child whose left edge matches the pager's scroll offset; if
            // layout has not placed any child there, the method returns null.
            if (page.getLeft() == activity.viewPager.getScrollX()) {
                return ((TextView) page).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void pagerOpensOnTheGivenQuoteAmongItsCategory() throws Exception {
        QuoteActivity activity = openSecondMotivationQuote();
        assertEquals("Motivation", activity.tvCategory.getText().toString());
        // Opening one quote still loads every quote of its category, so the test expects three
        // pages with the given one at position 1.
        assertEquals(3, activity.viewPager.getAdapter().getCount());
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals(AppData.getInstance().quote_map.get("1").get(1).getQuote(), shownQuote(activity));
    }

    @Test
    public void unknownCategoryShowsTheOneQuoteGiven() {
        // An id and category absent from the quote map leave the adapter with only the quote
        // passed in the extras.
        QuoteActivity activity = openQuote("no_quote", "Quote of the Day", "no_quote", "No quote for the Day");
        assertEquals(1, activity.viewPager.getAdapter().getCount());
        assertEquals("No quote for the Day", shownQuote(activity));
    }

    @Test
    public void likeThenUnlikeChangesTheDatabaseAndTheFavourites() throws Exception {
        QuoteActivity activity = openSecondMotivationQuote();
        DataBaseHelper db = new DataBaseHelper(activity);
        activity.ivLike.performClick();
        assertEquals("2", db.getFavouriteList().get(0).getId());
        assertEquals("2", AppData.getInstance().favouriteArrayList.get(0).getId());
        assertEquals(R.drawable.ic_like, shadowOf(activity.ivLike.getDrawable()).getCreatedFromResId());
        // The OK result is what QuoteListActivity receives to refresh its favourites, as
        // QuoteListActivityTest checks.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // A second click on the same icon toggles the like back, clearing both the stored
        // favourite and the cached liked flag.
        activity.ivLike.performClick();
        assertTrue(db.getFavouriteList().isEmpty());
        assertTrue(AppData.getInstance().favouriteArrayList.isEmpty());
        assertEquals("0", AppData.getInstance().quote_map.get("1").get(1).getLiked());
        assertEquals(R.drawable.ic_unlike, shadowOf(activity.ivLike.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void copyFillsTheClipboardAndShareSendsTheText() throws Exception {
        QuoteActivity activity = openSecondMotivationQuote();
        String quote = AppData.getInstance().quote_map.get("1").get(1).getQuote();
        activity.ivCopy.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(quote, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        activity.ivShare.performClick();
        // The started activity is a chooser, so the real share intent is read from its
        // EXTRA_INTENT extra.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(quote, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void editModeShowsTheBackgroundsStopsPagingAndSetsThePickedOne() throws Exception {
        QuoteActivity activity = openSecondMotivationQuote();
        activity.ivEdit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.LtBackground.getVisibility());
        assertEquals(View.GONE, activity.LtBottom.getVisibility());
        long now = SystemClock.uptimeMillis();
        // Returning false for ACTION_DOWN shows the pager refuses touches while the background
        // picker is open.
        assertFalse(activity.viewPager.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        assertEquals(4, activity.rcvBackgrounds.getAdapter().getItemCount());
        // Children are zero-based, so child 2 is the third background and should set bg_3.
        activity.rcvBackgrounds.getChildAt(2).performClick();
        assertEquals(R.drawable.bg_3, shadowOf(activity.ivBackground.getDrawable()).getCreatedFromResId());

        activity.ivCorrect.performClick();
        assertEquals(View.VISIBLE, activity.LtBottom.getVisibility());
        assertEquals(View.GONE, activity.LtBackground.getVisibility());
    }

    @Test
    public void saveAndDownloadWriteTheCardAndShareSendsItsContentUri() throws Exception {
        QuoteActivity activity = openSecondMotivationQuote();
        // Edit mode is entered by calling the method directly, so no looper idle is needed before
        // the edit buttons are clicked.
        activity.EditClicked();
        activity.LtEditSave.performClick();
        activity.LtEditDownload.performClick();
        // Save writes to the Pictures folder and download to the Downloads folder, each expected
        // to hold exactly one non-empty PNG.
        for (String folder : new String[]{Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DOWNLOADS}) {
            File[] saved = activity.getExternalFilesDir(folder).listFiles();
            assertEquals(1, saved.length);
            assertTrue(saved[0].getName().endsWith(".png") && Files.size(saved[0].toPath()) > 0);
        }

        activity.LtEditShare.performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        Uri card = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The prefix is 48 characters, exactly the content scheme plus the file provider
        // authority, so the URI must come from that provider.
        assertEquals("content://com.garsanex.and.captions.fileprovider", card.toString().substring(0, 48));
        // The URI's last segment must name a file in the Pictures folder, tying the shared image
        // to the saved card.
        assertTrue(Arrays.stream(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).list())
                .anyMatch(name -> card.getLastPathSegment().equals(name)));
    }
}
