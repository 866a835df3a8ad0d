package com.valdelix.baselibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * RockerGroupView under its older name, with Refresh() for refresh().
 */
public class RockerView extends RockerGroupView {

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void Refresh() {
        refresh();
    }
}
