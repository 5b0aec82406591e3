package com.ralrilin.community.view.window.browser;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrilin.community.util.DensityUtils;
import com.ralrilin.community.util.ImageLoader;
import com.ralrilin.core.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over a list of images, opened at a given position, with an "n/total" index.
 * Tapping an image closes it. The list and position are set before each show().
 */
public class ImageBrowser extends Dialog {
    private ViewPager mViewPager;
    private TextView mIndexTv;
    private List<String> mImageUrls = new ArrayList<>();
    private int mPosition;

    public ImageBrowser(Context context) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(context);
        mViewPager = new ViewPager(context);
        root.addView(mViewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mIndexTv = new TextView(context);
        mIndexTv.setTextColor(Color.WHITE);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indexParams.bottomMargin = DensityUtils.dp2px(context, 24);
        root.addView(mIndexTv, indexParams);
        setContentView(root);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }
        });
    }

    public void setImageStringList(List<String> imageUrls, int position) {
        mImageUrls = imageUrls;
        mPosition = position;
    }

    /**
     * Shows the original size of each image.
     */
    public void setImageList(List<ImageItem> imageItems, int position) {
        List<String> imageUrls = new ArrayList<>();
        for (ImageItem item : imageItems) {
            imageUrls.add(item.getOriginImageUrl());
        }
        setImageStringList(imageUrls, position);
    }

    @Override
    public void show() {
        // A new adapter each time, so a reused browser shows the list set last. ViewPager clamps
        // a position outside the list to the nearest page.
        mViewPager.setAdapter(new ImagePagerAdapter());
        mViewPager.setCurrentItem(mPosition, false);
        updateIndex(mViewPager.getCurrentItem());
        super.show();
    }

    private void updateIndex(int position) {
        mIndexTv.setText((position + 1) + "/" + mImageUrls.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoader.getInstance().displayImage(getContext(), mImageUrls.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
