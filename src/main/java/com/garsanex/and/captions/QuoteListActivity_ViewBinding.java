/*
 * Binds QuoteListActivity's list, category title and empty-favourites text by ID under a root
 * view; unbind clears those three fields once and throws if called again.
 */
package com.garsanex.and.captions;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class QuoteListActivity_ViewBinding implements Unbinder {
  private QuoteListActivity target;

  public QuoteListActivity_ViewBinding(QuoteListActivity target) {
    // Searches the whole window through its decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public QuoteListActivity_ViewBinding(QuoteListActivity target, View source) {
    this.target = target;

    // Each lookup throws if its ID is missing under the root or the view has another type.
    target.rcvQuoteList = Utils.findRequiredViewAsType(source, R.id.rcvQuoteList, "field 'rcvQuoteList'", RecyclerView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.tvCategory, "field 'tvCategory'", TextView.class);
    target.tvNofav = Utils.findRequiredViewAsType(source, R.id.tvNofav, "field 'tvNofav'", TextView.class);
  }

  @Override
  public void unbind() {
    QuoteListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvQuoteList = null;
    target.tvCategory = null;
    target.tvNofav = null;
  }
}
