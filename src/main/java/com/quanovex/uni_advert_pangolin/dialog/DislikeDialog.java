/*
 * Shows each filter word's name as one row, in list order, so a tapped row's position indexes
 * straight back into the same list and the listener gets that very FilterWord object, not a copy.
 * The listener is read only at tap time, so it may be set any time after construction as long as
 * it is before the first tap.
 */
package com.quanovex.uni_advert_pangolin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bytedance.sdk.openadsdk.FilterWord;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义 dislike 弹窗：列出广告的过滤词，选中一项后回报该词并关闭。
 */
public class DislikeDialog extends Dialog {

    private OnDislikeItemClick mOnDislikeItemClick;

    public DislikeDialog(Context context, final List<FilterWord> words) {
        super(context);
        List<String> names = new ArrayList<>();
        for (FilterWord word : words) {
            names.add(word.getName());
        }
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mOnDislikeItemClick.onItemClick(words.get(position));
                // Dismiss comes after the callback, so the listener still runs while the dialog is
                // showing.
                dismiss();
            }
        });
        setContentView(listView);
    }

    public void setOnDislikeItemClick(OnDislikeItemClick onDislikeItemClick) {
        mOnDislikeItemClick = onDislikeItemClick;
    }

    public interface OnDislikeItemClick {
        void onItemClick(FilterWord filterWord);
    }
}
