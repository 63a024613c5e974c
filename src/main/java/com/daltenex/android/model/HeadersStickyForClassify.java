package com.daltenex.android.model;

import androidx.recyclerview.widget.RecyclerView;

import com.daltenex.android.fragment.Calls.ConfirmationFragment;

/**
 * The pinned date header of the confirmation list, read from ConfirmationFragment.headerpossition.
 */
public class HeadersStickyForClassify extends HeaderItemDecoration {

    public HeadersStickyForClassify(RecyclerView recyclerView) {
        super(recyclerView, ConfirmationFragment.headerpossition);
    }
}
