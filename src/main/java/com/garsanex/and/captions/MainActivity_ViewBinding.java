/*
 * Assigns MainActivity's rcvCategory and LtAdQuotes fields from views found under the window's
 * decor view, and sends clicks on LtAdQuotes to AdQuotesClicked through a debouncing listener.
 * unbind undoes this once, clearing both fields and the listener; a second call throws
 * IllegalStateException.
 */
package com.garsanex.and.captions;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View ltAdQuotesView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.rcvCategory = Utils.findRequiredViewAsType(source, R.id.rcvCategory, "field 'rcvCategory'", RecyclerView.class);
    // The view is looked up once so the same reference gets the click listener and is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.LtAdQuotes, "field 'LtAdQuotes' and method 'AdQuotesClicked'");
    target.LtAdQuotes = Utils.castView(view, R.id.LtAdQuotes, "field 'LtAdQuotes'", RelativeLayout.class);
    ltAdQuotesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.AdQuotesClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvCategory = null;
    target.LtAdQuotes = null;

    // The kept reference is used because the target's field has already been cleared.
    ltAdQuotesView.setOnClickListener(null);
    ltAdQuotesView = null;
  }
}
