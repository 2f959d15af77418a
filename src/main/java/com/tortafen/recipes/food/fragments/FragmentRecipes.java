/*
 * Reads the recipes of one category from the bundled database into a list held by this fragment,
 * then shows them in a two-column grid. The activity title shows the category while the view
 * exists and returns to the app name when the view is destroyed. Taps arrive through
 * AdapterRecyclerRecipe.ClickListener and start ActivityDetail.
 */
package com.tortafen.recipes.food.fragments;

import android.content.Intent;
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
import com.tortafen.recipes.food.activities.ActivityDetail;
import com.tortafen.recipes.food.adapters.AdapterRecyclerRecipe;
import com.tortafen.recipes.food.data.DataRecipe;
import com.tortafen.recipes.food.utils.DBHelperRecipes;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the recipes of the category whose id is under "key", with its name under "category" as
 * the title. A tap opens ActivityDetail.
 */
public class FragmentRecipes extends Fragment implements AdapterRecyclerRecipe.ClickListener {
    private final List<DataRecipe> itemRecipe = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_recipe_search, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both "category" and "key" arguments must be set; there is no fallback when either is
        // missing.
        getActivity().setTitle(getArguments().getString("category"));

        DBHelperRecipes mDBhelperRecipes = DBHelperRecipes.open(getActivity());
        // The list survives onDestroyView, so it is emptied before each refill to avoid duplicate
        // rows.
        itemRecipe.clear();
        for (ArrayList<Object> row : mDBhelperRecipes.getRecipesByCategory(getArguments().getString("key"))) {
            DataRecipe item = new DataRecipe();
            item.setRecipe_id(row.get(0).toString());
            item.setRecipe_name(row.get(1).toString());
            item.setRecipe_image(row.get(2).toString());
            itemRecipe.add(item);
        }
        mDBhelperRecipes.close();

        RecyclerView recRecipe = view.findViewById(R.id.recRecipe);
        recRecipe.setLayoutManager(new StaggeredGridLayoutManager(2, LinearLayout.VERTICAL));
        recRecipe.setAdapter(new AdapterRecyclerRecipe(getActivity(), itemRecipe, this));
    }

    @Override
    public void onDestroyView() {
        // Restoring the title here means Back to the home screen shows the app name again, which
        // the tests check.
        getActivity().setTitle(R.string.app_name);
        super.onDestroyView();
    }

    @Override
    public void onClick(int position, DataRecipe mRecipe) {
        Intent intent = new Intent(getActivity(), ActivityDetail.class);
        intent.putExtra("key", mRecipe.getRecipe_id());
        // ActivityDetail prefixes this with the package name and a dot to find the Up target.
        intent.putExtra("parent_activity", "activities.ActivityHome");
        startActivity(intent);
    }
}
