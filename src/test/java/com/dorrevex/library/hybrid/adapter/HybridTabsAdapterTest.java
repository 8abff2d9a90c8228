/*
 * Robolectric test of how HybridTabsAdapter highlights rows. The selected row shows white text on
 * the orange navigation colour, and other rows show blue text on white. It also checks that a
 * recycled view is restyled rather than left as it was.
 */
package com.dorrevex.library.hybrid.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.dorrevex.library.hybrid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HybridTabsAdapterTest {

    @Test
    public void onlyTheSelectedTabIsHighlighted() {
        Context context = RuntimeEnvironment.getApplication();
        HybridTabsAdapter adapter = new HybridTabsAdapter(context, Arrays.asList("班级管理", "学生管理"));
        // Before any setSelect call the first row counts as selected, so its text is white.
        TextView first = (TextView) adapter.getView(0, null, null);
        assertEquals("班级管理", first.getText().toString());
        assertEquals(0xffffffff, first.getCurrentTextColor());

        adapter.setSelect(1);
        // the recycled view of the first row loses its highlight
        first = (TextView) adapter.getView(0, first, null);
        TextView second = (TextView) adapter.getView(1, null, null);
        // The expected colours come from the same resources, so the test does not depend on their
        // exact values.
        assertEquals(context.getResources().getColor(R.color.bule_327cb6), first.getCurrentTextColor());
        assertEquals(0xffffffff, ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(0xffffffff, second.getCurrentTextColor());
        assertEquals(context.getResources().getColor(R.color.navigation_orange_normal),
                ((ColorDrawable) second.getBackground()).getColor());
    }
}
