/*
 * Shows recipes matching a search query in a two-column staggered grid. onViewCreated reads the
 * query from the arguments, prepares the recipe database, binds the adapter to the shared
 * itemRecipe list and starts GetRecipes. GetRecipes waits one second, reads every recipe row on a
 * worker thread, then on the main thread appends the rows and, one second later, hands the query
 * to the adapter's filter. A tap on a result opens ActivityDetail with that recipe's id.
 */
package com.tortafen.recipes.food.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.tortafen.recipes.food.R;
import com.tortafen.recipes.food.activities.ActivityDetail;
import com.tortafen.recipes.food.adapters.AdapterRecyclerRecipe;
import com.tortafen.recipes.food.data.DataRecipe;
import com.tortafen.recipes.food.utils.DBHelperRecipes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FragmentSearch extends Fragment implements AdapterRecyclerRecipe.ClickListener {

    // Progress Dialog
    private ProgressDialog mProgress;
    private List<DataRecipe> itemRecipe = new ArrayList<>();
    private AdapterRecyclerRecipe adapterRecipe;
    private RecyclerView recRecipe;

    private static final String TAG = "FragmentSearch";
    private Activity mActivity;


    private String mQueryString;
    private SearchView mSearchView;
    private MenuItem mSearchMenuItem;
    private DBHelperRecipes mDBhelperRecipes;



    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; mActivity is the context for the adapter,
        // the dialog and the detail intent.
        mActivity = (Activity) context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.activity_recipe_search, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The query is only kept here; the loaded list is narrowed to it later, by the delayed
        // filter call in onPostExecute.
        mQueryString = getArguments().getString("queryString");

        mDBhelperRecipes = new DBHelperRecipes(getActivity());
        //Copy the database from assets
        try {
            // The database is made before it is opened. An IOException from either step is
            // rethrown as an Error, so the fragment never goes on without a database.
            mDBhelperRecipes.createDataBase();
            mDBhelperRecipes.openDataBase();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        }

        // The adapter keeps this same itemRecipe list, which onPostExecute fills in place.
        // Replacing the list object would leave the adapter showing the old one.
        adapterRecipe = new AdapterRecyclerRecipe(mActivity, itemRecipe, this);
        mProgress = new ProgressDialog(mActivity);

        recRecipe = view.findViewById(R.id.recRecipe);
        // Two columns laid out vertically, so items of unequal height stack without lining up in
        // rows.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, LinearLayout.VERTICAL);

        recRecipe.setLayoutManager(mLayoutManager);
        recRecipe.setItemAnimator(new DefaultItemAnimator());
        recRecipe.setAdapter(adapterRecipe);

        // Loading Recipe in Background Thread
        loadRecipe();
    }

    private void loadRecipe() {
        // Cleared before the task starts so that a repeated load appends to an empty list instead
        // of duplicating rows.
        itemRecipe.clear();
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting
        // behind them on the default serial executor.
        new GetRecipes().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private List<DataRecipe> getRecipeDataFromDatabase() {

        List<DataRecipe> itemList = new ArrayList<>();

        // Each row is a list of columns read by position: index 0 is the id, 1 the name and 2 the
        // image, each turned into text with toString.
        ArrayList<ArrayList<Object>> recipe = mDBhelperRecipes.getAllRecipes();

        for (int Count = 0 ; Count < recipe.size() ; Count++)
        {
            ArrayList<Object> row = recipe.get(Count);

            String Id = row.get(0).toString();
            String NAME = row.get(1).toString();
            String IMAGE = row.get(2).toString();

            DataRecipe item = new DataRecipe();
            item.setRecipe_id(Id);
            item.setRecipe_name(NAME);
            item.setRecipe_image(IMAGE);

            // Logs each recipe name at error level, once per row.
            Log.e("Recipe:", "" + item.getRecipe_name());
            itemList.add(item);
        }
        // The rows are all read, so the database opened for this view is closed.
        mDBhelperRecipes.close();
        return itemList;
    }

    @Override
    public void onClick(int position, DataRecipe mRecipe) {

        // Only the recipe object is needed; its id goes to ActivityDetail as the "key" extra.
        String get_id = mRecipe.getRecipe_id();
        Intent intent = new Intent(mActivity, ActivityDetail.class);
        intent.putExtra("key", get_id);
        // "parent_activity" tells ActivityDetail which screen to treat as the one it came from.
        intent.putExtra("parent_activity", "activities.ActivityHome");
        startActivity(intent);
    }


    public class GetRecipes extends AsyncTask<Void, Void, List<DataRecipe>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected List<DataRecipe> doInBackground(Void... args) {
            try {
                // One-second pause before the read; an interruption is only printed, and the read
                // still happens.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Runs on the worker thread, so the database read and the close that follows stay off
            // the main thread.
            return getRecipeDataFromDatabase();
        }

        protected void onPostExecute(List<DataRecipe> args) {
            super.onPostExecute(args);
              // Runs on the main thread: the rows go into the list the adapter holds, and the
              // notify shows the full set first.
              itemRecipe.addAll(args);
              adapterRecipe.notifyDataSetChanged();
              // The Handler is bound to the main thread's looper because onPostExecute runs there.
              // One second after the full list appears, the filter narrows the grid to
              // mQueryString.
              new Handler().postDelayed(new Runnable() {
                  @Override
                  public void run() {
                      adapterRecipe.getFilter().filter(mQueryString);
                  }
              }, 1000);
        }
    }
}
