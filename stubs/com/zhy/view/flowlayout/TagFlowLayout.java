// Stand-in for hongyang FlowLayout 1.0 (com.zhy.view.flowlayout): a flow layout filled from a TagAdapter, reporting tag clicks.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {
    private OnTagClickListener mOnTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /**
     * Tags are added as bare views with no selection state; the library wraps each one in a
     * checkable view and tracks the selected tags.
     */
    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.mTagDatas.length; i++) {
            final int position = i;
            @SuppressWarnings("unchecked")
            View tag = adapter.getView(this, i, adapter.mTagDatas[i]);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                }
            });
            addView(tag);
        }
    }
}
