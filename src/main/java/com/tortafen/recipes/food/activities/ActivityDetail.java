/*
 * Reads one recipe from the bundled database and fills the detail layout with it, closing the
 * database before any view is set. The Up button then starts the parent activity by class name and
 * ends this screen.
 */
package com.tortafen.recipes.food.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tortafen.recipes.food.R;
import com.tortafen.recipes.food.utils.DBHelperRecipes;

import java.util.ArrayList;

/**
 * Shows the recipe whose id is under "key". Up returns to the activity named in
 * "parent_activity", relative to the app's package.
 */
public class ActivityDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        DBHelperRecipes mDBhelperRecipes = DBHelperRecipes.open(this);
        // getRecipe returns the row as id, name, image, ingredients, directions, which is why
        // indexes 1 to 4 are used below. It takes the first row of the result, so a key with no
        // recipe throws rather than yielding null.
        ArrayList<Object> recipe = mDBhelperRecipes.getRecipe(getIntent().getStringExtra("key"));
        mDBhelperRecipes.close();

        ((ImageView) findViewById(R.id.image)).setImageResource(
                getResources().getIdentifier(recipe.get(2).toString(), "drawable", getPackageName()));
        ((TextView) findViewById(R.id.name)).setText(recipe.get(1).toString());
        ((TextView) findViewById(R.id.ingredients)).setText(recipe.get(3).toString());
        ((TextView) findViewById(R.id.directions)).setText(recipe.get(4).toString());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The name is built rather than the class: with parent_activity
            // "activities.ActivityHome" it becomes the package name followed by
            // ".activities.ActivityHome". The extra must therefore be a path relative to that
            // package.
            Intent intent = new Intent().setClassName(this, getPackageName() + "." + getIntent().getStringExtra("parent_activity"));
            // CLEAR_TOP with SINGLE_TOP reuses a parent already in the task and drops whatever
            // lies above it, instead of stacking a new copy. finish() then ends this screen in
            // either case.
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
