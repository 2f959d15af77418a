/*
 * Hosts every screen in one container, nav_host_fragment. It starts with MainFragment, and the
 * menu swaps in FragmentSearch for a submitted query or SearchFragment for the categories item.
 * All swaps go through show, so each new screen sits on the back stack and Back returns to the one
 * before it. The query reaches FragmentSearch only as the "queryString" argument.
 */
package com.tortafen.recipes.food.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.tortafen.recipes.food.R;
import com.tortafen.recipes.food.fragments.FragmentSearch;
import com.tortafen.recipes.food.fragments.MainFragment;
import com.tortafen.recipes.food.fragments.SearchFragment;

/**
 * The start: shows MainFragment in nav_host_fragment; its menu opens the search results and the
 * categories screen there.
 */
public class ActivityHome extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // After a recreation the fragment manager restores the fragment it held. Adding
        // MainFragment again would put a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.nav_host_fragment, new MainFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Bundle bundle = new Bundle();
                bundle.putString("queryString", query);
                FragmentSearch fragment = new FragmentSearch();
                fragment.setArguments(bundle);
                show(fragment);
                // Returning false leaves the SearchView to its default handling of the submit.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_categories) {
            show(new SearchFragment());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * replace removes whatever the container shows. addToBackStack(null) records the transaction,
     * so Back pops it and restores the earlier fragment, as the tests check after a category tap.
     */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.nav_host_fragment, fragment)
                .addToBackStack(null)
                .commit();
    }
}
