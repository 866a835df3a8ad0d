package com.valdelix.baselibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The joystick of the flight screen's layout: RockerGroupView under the name the layout uses.
 */
public class HeliwayRockerView extends RockerGroupView {

    public HeliwayRockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
