/*
 * Shows a full-screen pager of images passed in the intent as a list of ImageInfo under "imglist",
 * opening at the position under "index". setContentLayout reads both extras before the base
 * onCreate calls InitUI and DataToUI, and DataToUI builds one white dot per image before attaching
 * the adapter and the page listener. Each page change stores CurrentIndex and sends
 * SHOW_IMAGE_CHANGED to messageHandler, which moves the pager and paints only the current dot
 * black. Tapping any image closes the activity.
 */
package com.qualaro.jdwldriver.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.model.ImageInfo;
import com.qualaro.jdwldriver.utils.ConstValues;
import com.qualaro.jdwldriver.widget.NoScrollViewPager;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.photoview.PhotoViewAttacher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class PreViewActivity extends BaseActivity {
    private NoScrollViewPager viewPager;

    private LinearLayout llbottom;
    /**
     * The one message code messageHandler acts on.
     */
    private final int SHOW_IMAGE_CHANGED = 1;

    /**
     * Rebuilds the dot row from scratch; removeAllViews keeps a second call from doubling the
     * dots.
     */
    public void DataToUI() {
        mBottomView = new ArrayList<>();
        llbottom.removeAllViews();
        // Dot margin in pixels, truncated by the cast: density 3.0 gives 12 on each side, density
        // 1.5 gives 6.
        int padding = (int) (4 * ConstValues.Density);
        for (int i = 0; i < mData.size(); i++) {
            ImageView img = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = padding;
            params.leftMargin = padding;
            img.setImageResource(R.drawable.guide_dot_white);
            llbottom.addView(img, params);
            mBottomView.add(img);
        }
        viewPager.setAdapter(new MyPagerAdapter());
        viewPager.addOnPageChangeListener(new MyPagerChangeListener());
        // Moves to the start page and paints its dot black.
        if (CurrentIndex >= 0) {
            viewPager.setCurrentItem(CurrentIndex);
            messageHandler.sendEmptyMessage(SHOW_IMAGE_CHANGED);
        }

    }


    public void InitUI() {
        viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        llbottom = (LinearLayout) findViewById(R.id.llbottom);
    }

    /**
     * Reads the extras before the base class builds the views; a missing "index" defaults to 0,
     * which passes the start-page check in DataToUI.
     */
    @Override
    public int setContentLayout(Bundle savedInstanceState) {
        Intent intent = getIntent();
        CurrentIndex = intent.getIntExtra("index", 0);
        mData = (ArrayList<ImageInfo>) intent.getSerializableExtra("imglist");
        return R.layout.activity_image_list;

    }

    private ArrayList<ImageInfo> mData = new ArrayList<>();

    class MyPagerAdapter extends PagerAdapter {


        /**
         * Types 0 and 1 load from getPath and every other type from getResource; the placeholder
         * shows until the image arrives, and the view itself is returned as the page key.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            ImageInfo data = mData.get(position);
            PhotoView view = new PhotoView(container.getContext());
            RequestBuilder<Drawable> requestBuilder;
            switch (data.getType()) {
                case 0:
                case 1: {
                    requestBuilder = Glide.with(PreViewActivity.this).load(data.getPath());
                    break;
                }
                default: {
                    requestBuilder = Glide.with(PreViewActivity.this).load(data.getResource());
                    break;
                }
            }
            requestBuilder.apply(RequestOptions.placeholderOf(R.drawable.page_icon_addpic_64)).into(view);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            return view;

        }


        /**
         * Chooses crop or fit by comparing height-to-width ratios, and returns early if any size
         * is zero, as a view is before layout. Example: a 1000x3000 bitmap (ratio 3.0) in a
         * 1080x1920 view (ratio 1.78) is cropped; its scaled height is 3000*1080/1000 = 3240, so
         * the offset is (3240-1920)/2 = 660.
         */
        private void setBitmap(PhotoView view, Bitmap bitmap) {
            view.setImageBitmap(bitmap);
            if (bitmap == null) {
                return;
            }
            int bitmapW = bitmap.getWidth();
            int bitmapH = bitmap.getHeight();
            int viewW = view.getWidth();
            int viewH = view.getHeight();
            if (bitmapW == 0 || bitmapH == 0 || viewW == 0 || viewH == 0) {
                return;
            }
            float bitmapAspectRatio = bitmapH * 1F / bitmapW;
            float viewAspectRatio = viewH * 1F / viewW;
            if (bitmapAspectRatio > viewAspectRatio) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                float h = bitmapH * 1F * viewW / bitmapW;
                // Shifting the centred crop down by half the overflow brings the top edge of the
                // image into view.
                adjustOffset(view, (h - viewH) / 2);
            } else {
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }

        /**
         * Reaches PhotoViewAttacher's private mBaseMatrix and resetMatrix by reflection so the
         * shift becomes the base position; any reflection failure is printed and the offset is
         * skipped.
         */
        private void adjustOffset(PhotoView photoView, float offsetY) {
            PhotoViewAttacher attacher = photoView.getAttacher();
            try {
                Field baseMatrixField = PhotoViewAttacher.class.getDeclaredField("mBaseMatrix");
                baseMatrixField.setAccessible(true);
                Matrix baseMatrix = (Matrix) baseMatrixField.get(attacher);
                baseMatrix.postTranslate(0, offsetY);
                Method resetMatrixMethod = PhotoViewAttacher.class.getDeclaredMethod("resetMatrix");
                resetMatrixMethod.setAccessible(true);
                resetMatrixMethod.invoke(attacher);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getCount() {
            return mData.size();
        }

        /**
         * Valid because instantiateItem returns the page view itself as its key.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

    }

    private ArrayList<ImageView> mBottomView;

    private boolean isAutoPlay = true;

    /**
     * Shared by the intent extra, the page listener and the handler, all on the main thread.
     */
    private int CurrentIndex = 0;


    class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            CurrentIndex = position;
            messageHandler.sendEmptyMessage(SHOW_IMAGE_CHANGED);

        }

    }

    /**
     * Built during field initialisation, so it takes the creating thread's looper and handles
     * messages on the main thread.
     */
    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == SHOW_IMAGE_CHANGED) {
                viewPager.setCurrentItem(CurrentIndex);
                // With four images and CurrentIndex 2, dots 0, 1 and 3 turn white and dot 2 turns
                // black.
                for (int i = 0; i < mBottomView.size(); i++) {
                    if (i == CurrentIndex) {
                        mBottomView.get(i).setImageResource(R.drawable.guide_dot_black);
                    } else {
                        mBottomView.get(i).setImageResource(R.drawable.guide_dot_white);
                    }
                }
            }
            return true;
        }
    });


}
