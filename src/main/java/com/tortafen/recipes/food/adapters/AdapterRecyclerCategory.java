/*
 * Binds category rows to item_card, reusing the recipe adapter's ViewHolder since both use the
 * same layout. The list it is given is held by reference, so positions here index the caller's own
 * list.
 */
package com.tortafen.recipes.food.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortafen.recipes.food.R;
import com.tortafen.recipes.food.data.DataCategory;

import java.util.List;

/**
 * Shows each category's image and name. Taps are read by the list's RecyclerTouchListener.
 */
public class AdapterRecyclerCategory extends RecyclerView.Adapter<AdapterRecyclerRecipe.ViewHolder> {
    private final Context mContext;
    private final List<DataCategory> mItems;

    public AdapterRecyclerCategory(Context context, List<DataCategory> items) {
        mContext = context;
        mItems = items;
    }

    @NonNull
    @Override
    public AdapterRecyclerRecipe.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reusing the other adapter's holder keeps one lookup of image and name for both lists.
        return new AdapterRecyclerRecipe.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterRecyclerRecipe.ViewHolder holder, int position) {
        DataCategory category = mItems.get(position);
        // No click listener is set on the item view, unlike the recipe adapter.
        holder.bind(category.getCategory_name(), category.getCategory_image());
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
