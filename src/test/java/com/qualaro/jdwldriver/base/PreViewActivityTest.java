/*
 * Opens the image preview with an intent shaped like its callers' intents: three ImageInfo entries
 * (a URL, a cache-file path and a drawable resource) with index 0. The test checks that the pager
 * and the dot row both hold three items, with black marking the current page and white the others.
 * It then checks that paging to the last item moves the black dot there, and that tapping a
 * PhotoView page finishes the activity.
 */
package com.qualaro.jdwldriver.base;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualaro.jdwldriver.AppTestBase;
import com.qualaro.jdwldriver.R;
import com.qualaro.jdwldriver.model.ImageInfo;
import com.qualaro.jdwldriver.widget.NoScrollViewPager;
import com.luck.picture.lib.photoview.PhotoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PreViewActivityTest extends AppTestBase {

    /**
     * Reads, through Robolectric's drawable shadow, the resource id the i-th dot's image was
     * created from, so dot colours are compared by resource rather than by pixels.
     */
    private static int dot(LinearLayout dots, int i) {
        return shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void thePicturesShowFromTheOneTappedWithItsDotAndATapCloses() {
        ArrayList<ImageInfo> imgs = new ArrayList<>();
        imgs.add(new ImageInfo("http://files.example/upload/1_fee.jpg", 0));
        imgs.add(new ImageInfo(RuntimeEnvironment.getApplication().getCacheDir() + "/fee2.jpg", 1));
        imgs.add(new ImageInfo(R.drawable.icon_addpic, 2));
        // as the reimbursement screens open it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreViewActivity.class);
        intent.putExtra("index", 0);
        intent.putExtra("imglist", imgs);
        intent.putExtra("Title", "图片预览");
        PreViewActivity preview = Robolectric.buildActivity(PreViewActivity.class, intent).setup().get();
        // Runs work posted during setup so the adapter and dots exist before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        NoScrollViewPager pager = preview.findViewById(R.id.view_pager);
        LinearLayout dots = preview.findViewById(R.id.llbottom);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.guide_dot_black, dot(dots, 0));
        assertEquals(R.drawable.guide_dot_white, dot(dots, 1));

        // Index 2 is the last of the three pages. The idle that follows delivers the page change
        // that swaps the dot images.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.guide_dot_white, dot(dots, 0));
        assertEquals(R.drawable.guide_dot_black, dot(dots, 2));

        // Only the first PhotoView among the pager's children is clicked; the loop breaks after
        // it, because any page's tap is expected to close the preview.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof PhotoView) {
                pager.getChildAt(i).performClick();
                break;
            }
        }
        assertTrue(preview.isFinishing());
    }
}
