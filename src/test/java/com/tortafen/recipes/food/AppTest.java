/*
 * Robolectric tests that drive ActivityHome and ActivityDetail through their views against the
 * bundled database. start builds the home activity, and idle drains the loopers so later asserts
 * see settled state. tap sends a real touch so touch listeners fire, and detailStarted reads the
 * started intent and looks the recipe's name up again in the database. Tests compare list names,
 * the shown fragment, the title, the preference counter and the count of timer threads.
 */
package com.tortafen.recipes.food;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.tortafen.recipes.food.activities.ActivityDetail;
import com.tortafen.recipes.food.activities.ActivityHome;
import com.tortafen.recipes.food.fragments.FragmentRecipes;
import com.tortafen.recipes.food.fragments.MainFragment;
import com.tortafen.recipes.food.fragments.SearchFragment;
import com.tortafen.recipes.food.utils.DBHelperRecipes;
import com.tortafen.recipes.food.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Kept so tests can pause, resume or recreate the same activity.
     */
    private ActivityController<ActivityHome> controller;
    /**
     * Must be re-read after controller.recreate(), which creates a new instance.
     */
    private ActivityHome home;

    /** Starts the app as the launcher does, with its background loads run in turn. */
    private void start() {
        // AsyncTasks then run on the calling thread, in order.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(ActivityHome.class).setup();
        home = controller.get();
        idle();
    }

    /** Runs what is due on the main thread, then waits for the other loopers (a Filter's) and runs their answers. */
    private static void idle() {
        // idleFor advances the paused main looper's clock and runs tasks due within that span,
        // including delayed posts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The slide timers' threads still alive, once a cancelled one has had time to end. */
    private static long timers() throws InterruptedException {
        Thread.sleep(200);
        // java.util.Timer names its threads "Timer-" followed by a number, so this counts live
        // timers.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread.getName().startsWith("Timer-")).count();
    }

    private static String name(View item) {
        return ((TextView) item.findViewById(R.id.name)).getText().toString();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // getChildCount covers only the rows laid out on screen, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(name(list.getChildAt(i)));
        }
        return names;
    }

    /** Touches the list's item at index, as a finger does, and gives back its name. */
    private static String tap(RecyclerView list, int index) {
        View item = list.getChildAt(index);
        // getX and getY are relative to the list, so the touch lands 5 px inside the item's
        // top-left corner.
        float x = item.getX() + 5, y = item.getY() + 5;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 50 ms apart read as a single tap, not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // The view was captured before the tap, so its name is still readable after the screen
        // changes.
        return name(item);
    }

    private Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    private Menu menu() {
        return ((Toolbar) home.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    private String detailStarted() {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityDetail.class.getName(), intent.getComponent().getClassName());
        DBHelperRecipes db = DBHelperRecipes.open(home);
        // Index 1 is the name in getRecipe's column order.
        String name = db.getRecipe(intent.getStringExtra("key")).get(1).toString();
        db.close();
        return name;
    }

    private void assertShowsSoups() {
        assertTrue(shown() instanceof FragmentRecipes);
        assertEquals("Soups", home.getTitle());
        assertEquals(asList("Tomato Soup", "Chicken Noodle Soup"), names(shown().getView().findViewById(R.id.recRecipe)));
    }

    @Test
    public void homeFillsFromTheDatabase() {
        start();
        RecyclerView categories = home.findViewById(R.id.recCategory);
        RecyclerView recipes = home.findViewById(R.id.recRecipe);
        // These counts come from the bundled database: 4 categories, 8 recipes and 4 slides.
        assertEquals(4, categories.getAdapter().getItemCount());
        assertEquals("Soups", name(categories.getChildAt(0)));
        assertEquals(8, recipes.getAdapter().getItemCount());
        // getItemCount counts the adapter's data, but only a laid-out child can be tapped.
        assertTrue(recipes.getChildCount() > 0);
        assertEquals(4, ((androidx.viewpager.widget.ViewPager) home.findViewById(R.id.pager)).getAdapter().getCount());
    }

    @Test
    public void categoryTapOpensItsRecipesAndBackReturnsHome() throws InterruptedException {
        start();
        // Baseline taken after the home screen's own timer has started.
        long timers = timers();
        tap(home.findViewById(R.id.recCategory), 0);
        assertShowsSoups();
        home.onBackPressed();
        idle();
        assertTrue(shown() instanceof MainFragment);
        assertEquals(home.getString(R.string.app_name), home.getTitle());
        // Home's view was rebuilt: the old slides' timer has ended and only the new one runs.
        assertEquals(timers, timers());
    }

    @Test
    public void everyThirdRecipeTapShowsTheInterstitialBeforeTheDetail() {
        start();
        RecyclerView recipes = home.findViewById(R.id.recRecipe);
        // The third tap goes through the interstitial, which restarts the counter and is used
        // up. At the sixth no new one has loaded, so the detail opens directly and the ad waits.
        for (int counter : new int[] {1, 2, 0, 1, 2, 3}) {
            assertEquals(tap(recipes, 0), detailStarted());
            // The counter is read from the same preferences file that Utils writes.
            assertEquals(counter, Utils.loadPreferences("trigger", home));
        }
        // Back from the detail a new ad loads, and the next tap shows it.
        controller.pause().resume();
        // The idle lets the work started by resume run before the next tap.
        idle();
        assertEquals(tap(recipes, 0), detailStarted());
        assertEquals(0, Utils.loadPreferences("trigger", home));
    }

    @Test
    public void dietTapOpensTheWebAddress() {
        start();
        home.findViewById(R.id.mGifDiet).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The view intent carries the recipes_diet string as its data.
        assertEquals(home.getString(R.string.recipes_diet), intent.getDataString());
    }

    @Test
    public void searchShowsTheMatchingRecipesAndATapOpensOne() {
        start();
        MenuItem search = menu().findItem(R.id.action_search);
        // Expanding the item makes its SearchView live so setQuery can submit.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("CHICKEN", true);
        idle();
        // A second idle runs work posted by tasks that the first idle ran.
        idle();
        RecyclerView results = home.findViewById(R.id.recRecipe);
        // The query is upper case while the names are mixed case.
        assertEquals(asList("Chicken Noodle Soup", "Roast Chicken"), names(results));
        // performClick goes through the item's click listener, not a touch, unlike tap.
        results.getChildAt(1).performClick();
        assertEquals("Roast Chicken", detailStarted());
    }

    @Test
    public void categoriesScreenListsEveryCategoryAndATapOpensItsRecipes() {
        start();
        // Runs onOptionsItemSelected as a menu tap would.
        menu().performIdentifierAction(R.id.action_categories, 0);
        idle();
        // Turning the device rebuilds the screen, which still shows one list.
        controller.recreate();
        // The previous activity instance was destroyed by recreate.
        home = controller.get();
        idle();
        View screen = ((SearchFragment) shown()).getView();
        assertEquals(View.GONE, screen.findViewById(R.id.toolbar).getVisibility());
        ViewGroup container = screen.findViewById(R.id.item_container);
        // Exactly one child shows that the rebuilt screen did not add a second list beside a
        // restored one.
        assertEquals(1, container.getChildCount());
        RecyclerView categories = container.findViewById(R.id.recRecipe);
        assertEquals(asList("Soups", "Salads", "Main Dishes", "Desserts"), names(categories));
        tap(categories, 0);
        assertShowsSoups();
    }

    @Test
    public void detailShowsTheRecipeAndUpReturnsToItsParent() {
        // ActivityDetail looks up recipe id "3" and later turns the parent extra into a class name
        // under the package.
        Intent intent = new Intent().putExtra("key", "3").putExtra("parent_activity", "activities.ActivityHome");
        ActivityDetail detail = Robolectric.buildActivity(ActivityDetail.class, intent).setup().get();
        assertEquals("Greek Salad", ((TextView) detail.findViewById(R.id.name)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.ingredients)).getText().toString().contains("200 g feta"));
        // Sends android.R.id.home through onOptionsItemSelected, as the Up arrow does.
        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertEquals(ActivityHome.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertTrue(detail.isFinishing());
    }
}
