package com.example.mpemods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final int[] DOTS = {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4, R.id.iv5, R.id.iv6};

    private final MainActivity activity = Robolectric.setupActivity(MainActivity.class);

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown texts of rvSteps' entries: each entry's text, then its visible buttons' texts. */
    private List<String> entries() {
        RecyclerView rv = activity.findViewById(R.id.rvSteps);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) rv.getChildAt(i);
            for (int j = 1; j < item.getChildCount(); j++) {
                if (item.getChildAt(j).getVisibility() == View.VISIBLE) {
                    texts.add(((TextView) item.getChildAt(j)).getText().toString());
                }
            }
        }
        return texts;
    }

    private void assertDotsLit(int upTo) {
        for (int i = 0; i < DOTS.length; i++) {
            ImageView dot = activity.findViewById(DOTS[i]);
            if (i <= upTo) {
                assertNotNull("dot " + i, dot.getColorFilter());
            } else {
                assertNull("dot " + i, dot.getColorFilter());
            }
        }
    }

    @Test
    public void startShowsPageZeroAndMenuButtonAfterThreeSeconds() {
        assertEquals(List.of(activity.getString(R.string.text_description_1)), entries());
        assertDotsLit(0);
        View more = activity.findViewById(R.id.ivMore);
        assertEquals(View.INVISIBLE, more.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, more.getVisibility());
    }
}
