/*
 * Binds QuoteActivity's view fields to views found by ID under a root view and wires two click
 * handlers, in the ButterKnife Unbinder pattern. The constructor fills every field and puts
 * listeners on the edit icon and the ad-quotes layout, keeping those two views in private fields.
 * unbind later clears the target's fields and removes those two listeners. Each binding can be
 * unbound only once, since a second call throws.
 */
package com.garsanex.and.captions;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QuoteActivity_ViewBinding implements Unbinder {
  private QuoteActivity target;

  private View ivEditClickView7f09013c;

  private View ltAdQuotesClickView7f09015a;

  /**
   * Uses the window's decor view as the root, so IDs are searched across the whole activity
   * window; the content view must already be set.
   */
  public QuoteActivity_ViewBinding(QuoteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QuoteActivity_ViewBinding(final QuoteActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the ID is absent under the root or the view is not of the
    // stated class; the quoted text only names the field in that error.
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", ImageView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'viewPager'", CustomViewPager.class);
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.ivLike, "field 'ivLike'", ImageView.class);
    // The edit icon is found once, then cast for the field and kept for unbind, so one view gets
    // the field, the listener and the later listener removal.
    view = Utils.findRequiredView(source, R.id.ivEdit, "field 'ivEdit' and method 'EditClicked'");
    target.ivEdit = Utils.castView(view, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    ivEditClickView7f09013c = view;
    // The debouncing listener drops a repeat click that arrives before the first one has been
    // handled, so a quick double tap calls EditClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.EditClicked();
      }
    });
    target.LtBackground = Utils.findRequiredViewAsType(source, R.id.LtBackground, "field 'LtBackground'", RelativeLayout.class);
    target.rcvBackgrounds = Utils.findRequiredViewAsType(source, R.id.rcvBackgrounds, "field 'rcvBackgrounds'", RecyclerView.class);
    target.LtBottom = Utils.findRequiredViewAsType(source, R.id.LtBottom, "field 'LtBottom'", RelativeLayout.class);
    target.ivCorrect = Utils.findRequiredViewAsType(source, R.id.ivCorrect, "field 'ivCorrect'", ImageView.class);
    target.LtEditSave = Utils.findRequiredViewAsType(source, R.id.LtEditSave, "field 'LtEditSave'", LinearLayout.class);
    target.LtEditDownload = Utils.findRequiredViewAsType(source, R.id.LtEditDownload, "field 'LtEditDownload'", LinearLayout.class);
    target.LtEditShare = Utils.findRequiredViewAsType(source, R.id.LtEditShare, "field 'LtEditShare'", LinearLayout.class);
    target.ivCopy = Utils.findRequiredViewAsType(source, R.id.ivCopy, "field 'ivCopy'", ImageView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.ivShare, "field 'ivShare'", ImageView.class);
    target.LtSave = Utils.findRequiredViewAsType(source, R.id.LtSave, "field 'LtSave'", RelativeLayout.class);
    // The field LtAdd is filled from the view whose ID is LtBannerAd; the names differ, so
    // renaming either side must keep this pairing.
    target.LtAdd = Utils.findRequiredViewAsType(source, R.id.LtBannerAd, "field 'LtAdd'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.LtAdQuotes, "field 'LtAdQuotes' and method 'AdQuotesClicked'");
    target.LtAdQuotes = Utils.castView(view, R.id.LtAdQuotes, "field 'LtAdQuotes'", RelativeLayout.class);
    ltAdQuotesClickView7f09015a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.AdQuotesClicked();
      }
    });
  }

  @Override
  public void unbind() {
    QuoteActivity target = this.target;
    // Clearing target first makes a second unbind fail at once with this exception instead of
    // touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBackground = null;
    target.tvCategory = null;
    target.viewPager = null;
    target.ivLike = null;
    target.ivEdit = null;
    target.LtBackground = null;
    target.rcvBackgrounds = null;
    target.LtBottom = null;
    target.ivCorrect = null;
    target.LtEditSave = null;
    target.LtEditDownload = null;
    target.LtEditShare = null;
    target.ivCopy = null;
    target.ivShare = null;
    target.LtSave = null;
    target.LtAdd = null;
    target.LtAdQuotes = null;

    // Listeners are removed because each anonymous listener holds the activity, which would
    // otherwise stay reachable through these views.
    ivEditClickView7f09013c.setOnClickListener(null);
    ivEditClickView7f09013c = null;
    ltAdQuotesClickView7f09015a.setOnClickListener(null);
    ltAdQuotesClickView7f09015a = null;
  }
}
