// Stand-in for hongyang FlowLayout 1.0 (com.zhy.view.flowlayout): supplies the tag data and a view for each tag.
package com.zhy.view.flowlayout;

import android.view.View;

public abstract class TagAdapter<T> {
    final T[] mTagDatas;

    public TagAdapter(T[] datas) {
        mTagDatas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
