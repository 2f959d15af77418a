/*
 * Builds the home screen: a banner ad, a GIF link, an auto-advancing image slider, a horizontal
 * category row and a two-column recipe grid. onViewCreated sets these up and starts GetCategories,
 * whose onPostExecute fills the categories and then calls loadRecipe, so recipes load only after
 * categories. Both tasks read the DBHelperRecipes opened in onViewCreated and closed in onDestroy.
 * Grid taps go through RecyclerTouchListener and a counter kept in preferences, which decides when
 * a loaded interstitial is shown before ActivityDetail opens. onResume requests a new interstitial
 * each time.
 */
package com.tortafen.recipes.food.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.tortafen.recipes.food.R;
import com.tortafen.recipes.food.activities.ActivityDetail;
import com.tortafen.recipes.food.adapters.AdapterRecyclerCategory;
import com.tortafen.recipes.food.adapters.AdapterRecyclerRecipe;
import com.tortafen.recipes.food.adapters.AdapterSlide;
import com.tortafen.recipes.food.data.DataCategory;
import com.tortafen.recipes.food.data.DataRecipe;
import com.tortafen.recipes.food.data.ThisApplication;
import com.tortafen.recipes.food.utils.DBHelperRecipes;
import com.tortafen.recipes.food.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.circleindicator.CircleIndicator;

import pl.droidsonroids.gif.GifImageView;

public class MainFragment extends Fragment implements AdapterRecyclerRecipe.ClickListener {
    /**
     * Static, so the slide position is shared by every instance of this fragment; onViewCreated
     * resets it to 0.
     */
    private static int currentPage;
    /**
     * Drawable resource ids of the slides, handed to AdapterSlide.
     */
    private ArrayList<Integer> SlideArray = new ArrayList<>();
    ViewPager mPager;
    private GifImageView RecipesDiet;
    private Activity mActivity;
    private DBHelperRecipes mDBhelperRecipes;
    CircleIndicator indicator;
    AdapterRecyclerCategory adapterCategory;
    List<DataCategory> itemCategory = new ArrayList<>();
    RecyclerView recCategory;
    AdapterRecyclerRecipe adapterRecipe;
    List<DataRecipe> itemRecipe = new ArrayList<>();
    RecyclerView recRecipe;
    private InterstitialAd interstitialAd;
    private AdView mAdView;
    private AdRequest interstitialAdRequest;
    /**
     * Tap counter, read from preferences under "trigger" and written back on every recipe tap.
     */
    private int interstitialTrigger;
    /**
     * Kept in a field so that onDestroyView can cancel it.
     */
    private Timer swipeTimer;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be an Activity; mActivity supplies the context for
        // preferences and ad loading.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_home, container, false);

    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecipesDiet = view.findViewById(R.id.mGifDiet);
        RecipesDiet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the link from the recipes_diet string resource in whatever app handles
                // ACTION_VIEW, then records the click as an analytics event.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.recipes_diet)));
                startActivity(intent);
                ThisApplication.getInstance().trackEvent("MenuActivity", "Btn RecipesDiet Link", "RecipesDiet Clicked");

            }
        });

        mAdView = view.findViewById(R.id.adView);
        loadBannerAd();

        currentPage = 0;

        Integer[] SlideIndex = {R.drawable.img374, R.drawable.img105, R.drawable.img59, R.drawable.img403};
        // The list is a field that outlives the view, so clearing it keeps a view rebuilt from the
        // back stack from getting a second copy of the four slides.
        SlideArray.clear();
        for (int i = 0; i < SlideIndex.length; i++)
            SlideArray.add(SlideIndex[i]);

        mPager = view.findViewById(R.id.pager);
        mPager.setAdapter(new AdapterSlide(getActivity(), SlideArray));
        indicator = view.findViewById(R.id.indicator);
        indicator.setViewPager(mPager);

        // The Handler is made on the main thread, so Update moves the pager there while the Timer
        // thread only posts it.
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // Wraps around: currentPage runs 0, 1, 2, 3, and on reaching 4 (SlideIndex.length)
                // it goes back to 0, so the fifth tick shows the first slide again. The
                // post-increment passes the current value to setCurrentItem and leaves the next
                // one stored.
                if (currentPage == SlideIndex.length) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        swipeTimer = new Timer();
        // First run after 10 seconds, then every 10 seconds, each time on the Timer's own thread.
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 10000, 10000);


        // A view rebuilt from the back stack gets a new helper, so the previous one is closed.
        if (mDBhelperRecipes != null && mDBhelperRecipes.isDatabaseOpen()) {
            mDBhelperRecipes.close();
        }
        mDBhelperRecipes = new DBHelperRecipes(getActivity());
        //Copy the database from assets
        try {
            // The database is made before it is opened. An IOException from either step is
            // rethrown as an Error, so no list is loaded without a database.
            mDBhelperRecipes.createDataBase();
            mDBhelperRecipes.openDataBase();
        } catch (IOException mIOException) {
            throw new Error("Unable to create database");
        }

        // The adapter keeps this itemCategory list, which GetCategories fills in place, so the
        // field must not be given a new list.
        adapterCategory = new AdapterRecyclerCategory(getContext(), itemCategory);

        recCategory = view.findViewById(R.id.recCategory);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        recCategory.setLayoutManager(horizontalLayoutManager);
        recCategory.setItemAnimator(new DefaultItemAnimator());
        recCategory.setAdapter(adapterCategory);

        // RecyclerTouchListener turns a tap into the adapter position of the touched child, which
        // picks the category whose recipes are opened.
        recCategory.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recCategory, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                DataCategory c = itemCategory.get(position);
                // getFragmentManager is the manager holding this fragment, so FragmentRecipes
                // takes MainFragment's place in nav_host_fragment.
                openCategory(getFragmentManager(), c);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        adapterRecipe = new AdapterRecyclerRecipe(getContext(), itemRecipe, this);
        recRecipe = view.findViewById(R.id.recRecipe);
        StaggeredGridLayoutManager recipeLayoutManager = new StaggeredGridLayoutManager(2, LinearLayout.VERTICAL);

        recRecipe.setLayoutManager(recipeLayoutManager);
        recRecipe.setItemAnimator(new DefaultItemAnimator());
        recRecipe.setAdapter(adapterRecipe);

        recRecipe.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recRecipe, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // The stored counter is read again on every tap, so the count carries over between
                // views and sessions.
                interstitialTrigger = Utils.loadPreferences("trigger", mActivity);

                // The ad is shown once the counter has reached 2 and an ad has loaded. Otherwise
                // the counter is raised and the detail opens directly. Example: taps with stored
                // values 0 and 1 go straight through (saving 1 and 2), and the next tap shows the
                // ad, or the first later tap that finds one loaded.
                if (interstitialTrigger >= 2 && interstitialAd != null) {

                    // The callback is set before show, so a dismissed ad and an ad that fails to
                    // show both end on the detail screen for the tapped position.
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {

                            Log.d("TAG", "The ad was dismissed.");
                            DataRecipe c = itemRecipe.get(position);
                            String c_id = c.getRecipe_id();
                            Intent intent = new Intent(getActivity(), ActivityDetail.class);
                            intent.putExtra("key", c_id);
                            intent.putExtra("parent_activity", "activities.ActivityHome");
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_main);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d("TAG", "The ad failed to show.");
                            // Reuses the dismissal path, so a failed ad still opens the recipe.
                            onAdDismissedFullScreenContent();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // The shown ad is dropped, so later taps find null until onResume
                            // loads another; until then the else branch opens the detail directly
                            // and keeps counting.
                            interstitialAd = null;
                            Log.d("TAG", "The ad was shown.");
                        }
                    });

                    // The counter is reset before the ad shows, so the next two taps open the
                    // detail directly.
                    Utils.savePreferences("trigger", 0, mActivity);
                    if(interstitialAd!= null) {
                        interstitialAd.show(getActivity());
                    } else{
                        DataRecipe c = itemRecipe.get(position);
                        String c_id = c.getRecipe_id();
                        Intent intent = new Intent(getActivity(), ActivityDetail.class);
                        intent.putExtra("key", c_id);
                        intent.putExtra("parent_activity", "activities.ActivityHome");
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_main);
                    }

                } else {
                    // Below 2, or with no ad loaded, the counter goes up by one and the tapped
                    // recipe opens directly with the custom transition.
                    Utils.savePreferences("trigger", interstitialTrigger + 1, mActivity);

                    DataRecipe c = itemRecipe.get(position);
                    String c_id = c.getRecipe_id();
                    Intent intent = new Intent(getActivity(), ActivityDetail.class);
                    intent.putExtra("key", c_id);
                    intent.putExtra("parent_activity", "activities.ActivityHome");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.open_next, R.anim.close_main);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // Loading Categories in Background Thread
        loadCategories();
    }



    @Override
    public void onResume() {
        super.onResume();
        // A new interstitial is requested every time the fragment resumes, including on return
        // from ActivityDetail; the load callback sets or clears interstitialAd.
        loadInterstitialAd();
    }

    private void loadCategories() {
        // Cleared before the task starts so that its rows are not added to an earlier load's rows.
        itemCategory.clear();
        new GetCategories().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void loadRecipe() {
        itemRecipe.clear();
        // Clearing and notifying together leaves the grid empty while the new load runs.
        adapterRecipe.notifyDataSetChanged();
        new GetRecipes().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    public class GetCategories extends AsyncTask<Void, Void, List<DataCategory>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected List<DataCategory> doInBackground(Void... args) {
            try {
                // One-second pause before the read; an interruption is only printed.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

          return getCategoryDataFromDatabase("1");

        }

        protected void onPostExecute(List<DataCategory> args) {
            super.onPostExecute(args);
              // The lists that the adapters show change only here, on the main thread.
              itemCategory.addAll(args);
              adapterCategory.notifyDataSetChanged();
              // Starting the recipe load here is what puts it after the categories, and GetRecipes
              // then reads the size of itemCategory.
              loadRecipe();
        }
    }

    private List<DataCategory> getCategoryDataFromDatabase (String category_id){

        List<DataCategory> itemList = new ArrayList<>();

        ArrayList<ArrayList<Object>> category = mDBhelperRecipes.getAllCategories();

        for (int Count = 0 ; Count < category.size() ; Count++)
        {
            ArrayList<Object> row = category.get(Count);

            String Id = row.get(0).toString();
            String NAME = row.get(1).toString();
            String IMAGE = row.get(2).toString();

            DataCategory item = new DataCategory();
            item.setCategory_id(Id);
            item.setCategory_name(NAME);
            item.setCategory_image(IMAGE);

            itemList.add(item);
        }
        return itemList;
    }

    public class GetRecipes extends AsyncTask<Void, Void, List<DataRecipe>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        protected List<DataRecipe> doInBackground(Void... args) {
            try {
                // Two-second pause before the read; an interruption is only printed.
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            String categoryId;
            if(!itemCategory.isEmpty()) {
                // With categories loaded, picks a random index from 0 to size minus one as text:
                // with 5 categories, one of "0" to "4". With none, "1" is used.
                categoryId = String.valueOf(new Random().nextInt(itemCategory.size()));
            } else {
                categoryId = "1";
            }

          return getRecipeDataFromDatabase(categoryId);
        }

        protected void onPostExecute(List<DataRecipe> args) {
            super.onPostExecute(args);
              // Runs on the main thread: the rows go into the list the adapter holds, and the
              // notify redraws the grid.
              itemRecipe.addAll(args);
              adapterRecipe.notifyDataSetChanged();
        }
    }

    private List<DataRecipe> getRecipeDataFromDatabase(String category_id) {

        List<DataRecipe> itemList = new ArrayList<>();

        // Reads every recipe row; columns are taken by position: 0 is the id, 1 the name, 2 the
        // image.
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

            itemList.add(item);
            // The shuffle runs after each add, so the list is reshuffled once per row and is
            // returned in random order.
            Collections.shuffle(itemList); //Gets recipe in random order
        }
        return itemList;
        }

    /**
     * Left empty; grid taps are acted on by the RecyclerTouchListener added in onViewCreated.
     */
    @Override
    public void onClick(int position, DataRecipe mRecipe) {

    }

    /**
     * Replaces the host fragment with FragmentRecipes for category c, as the category row and
     * FragmentCategories do on a tap.
     */
    static void openCategory(FragmentManager fragmentManager, DataCategory c) {
        String c_id = c.getCategory_id();
        String category = c.getCategory_name();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        FragmentRecipes mFragment = new FragmentRecipes();
        Bundle mBundle = new Bundle();
        // Arguments for FragmentRecipes: "key" carries the category id, "page" the value
        // "category", and "category" the name.
        mBundle.putString("key", c_id);
        mBundle.putString("page", "category");
        mBundle.putString("category", category);
        mFragment.setArguments(mBundle);
        transaction.replace(R.id.nav_host_fragment, mFragment);
        // On the back stack, so Back returns to the home screen and onViewCreated builds its view
        // again.
        transaction.addToBackStack(null);
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
        transaction.commit();
    }

    /**
     * Called by RecyclerTouchListener with the touched child view and its adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Turns raw touches into item taps without consuming them. The GestureDetector sees each
     * event, and when it reports a single tap up, the child under the touch point gets onClick
     * with its adapter position; a long press is reported from inside the detector.
     */
    static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
        private GestureDetector gestureDetector;
        private ClickListener clicklistener;
        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clicklistener) {
            this.clicklistener = clicklistener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes the detector's onTouchEvent return true for the tap-up
                    // event, which is the signal onInterceptTouchEvent waits for.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clicklistener != null) {
                        clicklistener.onLongClick(child, recycleView.getChildAdapterPosition(child));
                    }

                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recycleView, MotionEvent e) {
            View child = recycleView.findChildViewUnder(e.getX(), e.getY());
            // Every touch event passes through here and is fed to the detector; only a completed
            // single tap passes the check.
            if (child != null && clicklistener != null && gestureDetector.onTouchEvent(e)) {
                clicklistener.onClick(child, recycleView.getChildAdapterPosition(child));
            }
            // Returning false never takes over the touch stream, so scrolling and child views go
            // on working as usual.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    private void loadBannerAd() {
        // A new default request each time; the AdView in the layout loads and shows the banner
        // itself.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Load the banner ad
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onDestroyView() {
        // The slides' timer belongs to this view; onViewCreated starts a new one.
        swipeTimer.cancel();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The helper may already be closed or never created, hence both checks before closing.
        if (mDBhelperRecipes != null && mDBhelperRecipes.isDatabaseOpen()) {
            mDBhelperRecipes.close();
        }
        super.onDestroy();
    }

    private void loadInterstitialAd () {
        interstitialAdRequest = new AdRequest.Builder()
                .build();
        // The load runs asynchronously with the unit id from resources, and the result arrives
        // later in one of the two callbacks.
        InterstitialAd.load(getActivity(), mActivity.getResources().getString(R.string.interstitial_ad_unit_id),
                interstitialAdRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The interstitialAd reference will be null until
                        // an ad is loaded.
                        interstitialAd = ad;
                        Log.i(MainFragment.class.getName(), "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(MainFragment.class.getName(), loadAdError.getMessage());
                        // Clearing the field makes the next recipe taps take the direct path until
                        // a later load succeeds.
                        interstitialAd = null;
                    }
                });
    }
}
