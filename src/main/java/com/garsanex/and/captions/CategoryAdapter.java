package com.garsanex.and.captions;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garsanex.and.captions.Model.Category;

import java.util.ArrayList;

/**
 * The home screen's grid of categories. A tap opens that category's quote list.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    Context mContext;
    ArrayList<Category> mCategories;

    public CategoryAdapter(Context context, ArrayList<Category> categories) {
        mContext = context;
        mCategories = categories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_category, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvCategoryName.setText(mCategories.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return (null == mCategories ? 0 : mCategories.size());
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvCategoryName;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCategoryName = itemView.findViewById(R.id.tvCategoryName);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Category category = mCategories.get(getAdapterPosition());
            Intent intent = new Intent(mContext, QuoteListActivity.class);
            intent.putExtra("CategoryName", category.getName());
            intent.putExtra("CategoryID", category.getId());
            mContext.startActivity(intent);
        }
    }
}
