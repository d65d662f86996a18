/*
 * Checks under Robolectric that the dislike dialog shows its words in order, and that tapping the
 * third row reports exactly that FilterWord, once, and closes the dialog.
 */
package com.quanovex.uni_advert_pangolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.quanovex.uni_advert_pangolin.dialog.DislikeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DislikeDialogTest {

    @Test
    public void listsItsWordsAndReportsTheChosenOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Three distinct words, so the tapped position 2 can only match the third object.
        List<FilterWord> words = Arrays.asList(new FilterWord("不感兴趣"), new FilterWord("重复出现"), new FilterWord("内容低俗"));
        DislikeDialog dialog = new DislikeDialog(activity, words);
        List<FilterWord> chosen = new ArrayList<>();
        dialog.setOnDislikeItemClick(chosen::add);

        ListView list = Page.show(dialog);
        // All three rows are laid out because Page.show idles the main looper after showing the
        // dialog.
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < words.size(); i++) {
            assertEquals(words.get(i).getName(), ((TextView) list.getChildAt(i)).getText().toString());
        }
        // performItemClick runs the same OnItemClickListener a real tap would, with the adapter's
        // id for row 2.
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        assertEquals(1, chosen.size());
        // Identity rather than equality: FilterWord has no equals, and the dialog must hand back
        // the list's own object.
        assertSame(words.get(2), chosen.get(0));
        assertFalse(dialog.isShowing());
    }
}
