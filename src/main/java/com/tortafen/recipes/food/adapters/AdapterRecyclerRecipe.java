/*
 * Two list references drive this adapter: mItems holds every recipe and mShown the ones on screen,
 * and both start as the same list. Every size, bind and click reads mShown. A filter builds a new
 * list from mItems and swaps it into mShown, so filtering never alters the caller's list. A later
 * filter always starts again from the full set.
 */
package com.tortafen.recipes.food.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortafen.recipes.food.R;
import com.tortafen.recipes.food.data.DataRecipe;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows each recipe's image and name. It keeps the list it is given, which its fragment fills in
 * place, and shows that list until a filter narrows it.
 */
public class AdapterRecyclerRecipe extends RecyclerView.Adapter<AdapterRecyclerRecipe.ViewHolder> implements Filterable {
    private final Context mContext;
    /**
     * Held by reference, so rows the owning fragment adds after construction appear once the list
     * is redrawn.
     */
    private final List<DataRecipe> mItems;
    /**
     * Replaced, never modified, by publishResults.
     */
    private List<DataRecipe> mShown;
    private final ClickListener mListener;

    public interface ClickListener {
        void onClick(int position, DataRecipe mRecipe);
    }

    public AdapterRecyclerRecipe(Context context, List<DataRecipe> items, ClickListener listener) {
        mContext = context;
        mItems = items;
        mShown = items;
        mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DataRecipe recipe = mShown.get(position);
        holder.bind(recipe.getRecipe_name(), recipe.getRecipe_image());
        holder.itemView.setOnClickListener(view -> {
            // The position is read at click time, not captured at bind time, so it reflects moves
            // since binding. It indexes mShown, meaning after a filter it counts within the
            // filtered list, not the full one.
            int shownPosition = holder.getBindingAdapterPosition();
            mListener.onClick(shownPosition, mShown.get(shownPosition));
        });
    }

    @Override
    public int getItemCount() {
        return mShown.size();
    }

    /**
     * Keeps the recipes whose name contains the query, ignoring case.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence query) {
                // Locale.ROOT keeps case mapping independent of the device language. For example,
                // "CHICKEN" becomes "chicken" and matches "Chicken Noodle Soup" and "Roast
                // Chicken". An empty query matches every name, since any string contains "". The
                // query must not be null.
                String wanted = query.toString().toLowerCase(Locale.ROOT);
                List<DataRecipe> found = new ArrayList<>();
                for (DataRecipe recipe : mItems) {
                    if (recipe.getRecipe_name().toLowerCase(Locale.ROOT).contains(wanted)) {
                        found.add(recipe);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence query, FilterResults results) {
                // Filter calls publishResults on the main thread after performFiltering has run
                // off it, so the swap and redraw happen where views may be touched.
                mShown = (List<DataRecipe>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * An item_card: an image named after a drawable, and a name.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
        }

        void bind(String text, String drawable) {
            name.setText(text);
            // getIdentifier resolves the stored image string as a drawable name in the app's own
            // package.
            image.setImageResource(itemView.getResources().getIdentifier(drawable, "drawable", itemView.getContext().getPackageName()));
        }
    }
}
