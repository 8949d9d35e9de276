/*
 * Supplies the strip of selectable backgrounds: each row loads one drawable from the
 * background_images resource array with Glide, and a tap reports that row's adapter position to
 * the hosting context through BackgroundListener. The item count is the array's length, and the
 * context passed in must implement BackgroundListener or construction fails with a
 * ClassCastException.
 */
package com.garsanex.and.captions;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class QuoteBackgroundAdapter extends RecyclerView.Adapter<QuoteBackgroundAdapter.ViewHolder> {

  Context mContext;
  TypedArray mBackground_images;
  int mPosition;
  private BackgroundListener backgroundListener;

  public QuoteBackgroundAdapter(Context context) {
    mContext = context;
    // The TypedArray is kept for the adapter's whole life because every bind reads a resource ID
    // from it.
    mBackground_images = context.getResources().obtainTypedArray(R.array.background_images);
    backgroundListener = (BackgroundListener) context;
    Log.d("Adapter", "" + mBackground_images.length());
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.view_backgrounds, parent, false);
    return new ViewHolder(v);
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {
    mPosition = position;
    Log.d("BackgroundAdapter1", "" + mPosition);

    Glide.with(mContext)
        .load(mBackground_images.getResourceId(position, -1))
        .thumbnail(0.5f)
        .into(holder.ivBackground);
  }

  @Override public int getItemCount() {
    return (null == mBackground_images ? 0 : mBackground_images.length());
  }

  public interface BackgroundListener {
    void onBackgroundSelected(int position);
  }

  public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    ImageView ivBackground;

    public ViewHolder(View itemView) {
      super(itemView);
      ivBackground = itemView.findViewById(R.id.ivBackground);
      ivBackground.setOnClickListener(this);
    }

    @Override public void onClick(View v) {
      Log.d("BackgroundAdapter", "" + mPosition);

      // getAdapterPosition gives the tapped row's current position; mPosition only holds the most
      // recently bound row.
      backgroundListener.onBackgroundSelected(getAdapterPosition());
    }
  }
}
