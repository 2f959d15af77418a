/*
 * Reads every category from the bundled database into a list held by this fragment, then closes
 * the database. It shows them in a two-column grid through AdapterRecyclerCategory. A tap's
 * position indexes that same list, because the adapter keeps it by reference, and
 * MainFragment.openCategory is handed the matching category.
 */
package com.tortafen.recipes.food.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tortafen.recipes.food.R;
import com.tortafen.recipes.food.adapters.AdapterRecyclerCategory;
import com.tortafen.recipes.food.data.DataCategory;
import com.tortafen.recipes.food.utils.DBHelperRecipes;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every category. A tap opens its recipes the way MainFragment's category row does.
 */
public class FragmentCategories extends Fragment {
    /**
     * The field outlives the view, so onViewCreated runs again on the same list when the fragment
     * returns from the back stack.
     */
    private final List<DataCategory> itemCategory = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_recipe_search, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DBHelperRecipes mDBhelperRecipes = DBHelperRecipes.open(getActivity());
        // Without clearing, a second onViewCreated would append every category again and double
        // the grid.
        itemCategory.clear();
        for (ArrayList<Object> row : mDBhelperRecipes.getAllCategories()) {
            DataCategory item = new DataCategory();
            item.setCategory_id(row.get(0).toString());
            item.setCategory_name(row.get(1).toString());
            item.setCategory_image(row.get(2).toString());
            itemCategory.add(item);
        }
        mDBhelperRecipes.close();

        RecyclerView recCategory = view.findViewById(R.id.recRecipe);
        // LinearLayout.VERTICAL and StaggeredGridLayoutManager.VERTICAL are both 1, so this is a
        // vertical grid of two columns.
        recCategory.setLayoutManager(new StaggeredGridLayoutManager(2, LinearLayout.VERTICAL));
        recCategory.setAdapter(new AdapterRecyclerCategory(getActivity(), itemCategory));
        recCategory.addOnItemTouchListener(new MainFragment.RecyclerTouchListener(getActivity(), recCategory, new MainFragment.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The activity's fragment manager is used, so the recipes screen replaces this one
                // in the shared container rather than nesting inside it.
                MainFragment.openCategory(requireActivity().getSupportFragmentManager(), itemCategory.get(position));
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }
}
