/*
 * Hosts FragmentCategories as a child in item_container, with this layout's toolbar hidden.
 * onViewCreated copies queryString, id and name from the arguments into fields, then creates
 * FragmentCategories with the mode "allQuotes" and places it with the child fragment manager.
 */
package com.tortafen.recipes.food.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tortafen.recipes.food.R;

public class SearchFragment extends Fragment {

    String mQueryString;
    String id, name;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
         // Inflated with no parent, so the fragment manager attaches the returned view itself.
         return inflater.inflate(R.layout.activity_search, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
       Toolbar mToolbar = view.findViewById(R.id.toolbar);
        // GONE removes the toolbar from the layout as well as hiding it.
        mToolbar.setVisibility(View.GONE);
        getintents();

        Bundle bundle = new Bundle();
        bundle.putString("mode", "allQuotes");
        FragmentCategories frag = new FragmentCategories();
        frag.setArguments(bundle);
        // The child belongs to this fragment, and replace takes the place of the one that a
        // rebuilt view or a restored state already holds.
        getChildFragmentManager().beginTransaction().replace(R.id.item_container, frag).commit();
    }

    private void getintents() {
        // With no arguments, all three fields stay null.
        if(getArguments()!= null){
           mQueryString = getArguments().getString("queryString");
           id = getArguments().getString("id");
           name = getArguments().getString("name");
        }
    }
}
