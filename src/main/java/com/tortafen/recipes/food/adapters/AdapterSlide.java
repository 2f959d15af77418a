/*
 * Pages a list of drawable resource ids, creating one cropped ImageView per page. The view itself
 * serves as the page's key object.
 */
package com.tortafen.recipes.food.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Shows one drawable a page.
 */
public class AdapterSlide extends PagerAdapter {
    private final Context mContext;
    private final ArrayList<Integer> mSlides;

    public AdapterSlide(Context context, ArrayList<Integer> slides) {
        mContext = context;
        mSlides = slides;
    }

    @Override
    public int getCount() {
        return mSlides.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view as the key, so identity is the whole test.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageResource(mSlides.get(position));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the same view that instantiateItem added, so the ViewPager can create it again
        // later.
        container.removeView((View) object);
    }
}
