package com.daltenex.android.model;

import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.daltenex.android.fragment.Calls.CallsFragment;

import java.util.Map;

/**
 * Pins the date header of the top row over the calls list. The headers are read from
 * CallsFragment.headpossition (adapter position to title); the next header pushes the pinned one
 * up as it arrives.
 */
public class HeaderItemDecoration extends RecyclerView.ItemDecoration {

    private final Map<Integer, String> headers;
    private final View header;
    private final TextView title;

    public HeaderItemDecoration(RecyclerView recyclerView) {
        this(recyclerView, CallsFragment.headpossition);
    }

    HeaderItemDecoration(RecyclerView recyclerView, Map<Integer, String> headers) {
        this.headers = headers;
        header = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.contact_header, recyclerView, false);
        title = (TextView) header.findViewById(R.id.tvTitle);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (parent.getChildCount() == 0) {
            return;
        }
        int topPosition = parent.getChildAdapterPosition(parent.getChildAt(0));
        int headerPosition = -1;
        for (int position : headers.keySet()) {
            if (position <= topPosition && position > headerPosition) {
                headerPosition = position;
            }
        }
        if (headerPosition < 0) {
            return;
        }
        title.setText(headers.get(headerPosition));
        header.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (headers.containsKey(parent.getChildAdapterPosition(child))) {
                if (child.getTop() < header.getHeight()) {
                    offset = child.getTop() - header.getHeight();
                }
                break;
            }
        }
        c.save();
        c.translate(0, offset);
        header.draw(c);
        c.restore();
    }
}
