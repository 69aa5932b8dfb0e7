package com.aitsuki.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;

/**
 * Stand-in for AItsuki's SwipeLayout (not served by any registry here). It does not swipe: it
 * lays its children out one below the other, so the row and its menu cards are all visible and
 * can be tapped.
 */
public class SwipeLayout extends LinearLayout {
    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
