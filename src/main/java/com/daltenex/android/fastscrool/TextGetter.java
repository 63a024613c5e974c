package com.daltenex.android.fastscrool;

import android.widget.Filter;

public interface TextGetter {
    /**
     * Marshall the field used for the displayed text into a String and return it.
     */
    String getTextFromAdapter(int position);
    /**
     * Callers run this filter to narrow the listed items by text.
     */
    Filter getFilter();
}
