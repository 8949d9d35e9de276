package com.garsanex.and.captions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garsanex.and.captions.Model.Quotes;
import com.mopub.nativeads.MoPubRecyclerAdapter;

import java.util.ArrayList;

/**
 * The quotes of one category, or the favourites (category id "0"). A tap opens QuoteActivity for
 * result with request code 100.
 */
public class QuoteListAdapter extends RecyclerView.Adapter<QuoteListAdapter.ViewHolder> {

    Context mContext;
    ArrayList<Quotes> mQuotes;
    String mCategoryId, mCategory;
    MoPubRecyclerAdapter mMopubAdapter;

    public QuoteListAdapter(Context context, ArrayList<Quotes> quotes, String categoryId, String category,
                            DataBaseHelper dataBaseHelper) {
        mContext = context;
        mQuotes = quotes;
        mCategoryId = categoryId;
        mCategory = category;
    }

    /**
     * Set when the list is wrapped in the ad adapter, whose positions count the ad slots.
     */
    public void setMopubAdapter(MoPubRecyclerAdapter mopubAdapter) {
        mMopubAdapter = mopubAdapter;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_quote, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvQuote.setText(mQuotes.get(position).getQuote());
    }

    @Override
    public int getItemCount() {
        return (null == mQuotes ? 0 : mQuotes.size());
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvQuote;

        public ViewHolder(View itemView) {
            super(itemView);
            tvQuote = itemView.findViewById(R.id.tvQuote);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (mMopubAdapter != null) {
                position = mMopubAdapter.getOriginalPosition(position);
            }
            Quotes quote = mQuotes.get(position);
            Intent intent = new Intent(mContext, QuoteActivity.class);
            intent.putExtra("category_id", mCategoryId);
            intent.putExtra("category_name", mCategory);
            intent.putExtra("id", quote.getId());
            intent.putExtra("quote", quote.getQuote());
            intent.putExtra("liked", quote.getLiked());
            intent.putExtra("utp", quote.getUtp());
            ((Activity) mContext).startActivityForResult(intent, 100);
        }
    }
}
