package com.daltenex.android.fastscrool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.stickyindex.IndexLayoutManager;
import br.com.stickyindex.model.Subscriber;

/**
 * A thin track beside the list with a handle at the list's scroll position. Dragging the handle
 * jumps the list to the same share of its rows and shows the row's letter (from the adapter's
 * TextGetter) on the handle. The sticky index is told after each jump.
 */
public class FastScroller extends View implements Subscriber {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleHeight;
    private RecyclerView recyclerView;
    private IndexLayoutManager stickyIndex;
    private float proportion;
    private boolean dragging;
    private String bubbleText;

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleHeight = dp(40);
        trackPaint.setColor(Color.parseColor("#E0E0E0"));
        trackPaint.setStrokeWidth(dp(2));
        handlePaint.setColor(Color.parseColor("#9E9E9E"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        textPaint.setFakeBoldText(true);
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        update(recyclerView, 0, 0);
    }

    public void setStickyIndex(IndexLayoutManager stickyIndex) {
        this.stickyIndex = stickyIndex;
    }

    /** Follows the list while it scrolls by itself. */
    @Override
    public void update(RecyclerView rv, float dx, float dy) {
        if (dragging || rv == null) {
            return;
        }
        int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
        proportion = range > 0 ? Math.min(1f, Math.max(0f, rv.computeVerticalScrollOffset() / (float) range)) : 0f;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                dragging = true;
                // fall through
            case MotionEvent.ACTION_MOVE:
                float usable = getHeight() - handleHeight;
                proportion = usable > 0 ? Math.min(1f, Math.max(0f, (event.getY() - handleHeight / 2) / usable)) : 0f;
                scrollToProportion();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                bubbleText = null;
                getParent().requestDisallowInterceptTouchEvent(false);
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void scrollToProportion() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int count = adapter.getItemCount();
        if (count == 0) {
            return;
        }
        int position = Math.min(count - 1, (int) (proportion * count));
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        if (adapter instanceof TextGetter) {
            try {
                bubbleText = ((TextGetter) adapter).getTextFromAdapter(position).toUpperCase();
            } catch (Exception e) {
                bubbleText = null;
            }
        }
        if (stickyIndex != null) {
            stickyIndex.update(recyclerView, 0, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        canvas.drawLine(centerX, 0, centerX, getHeight(), trackPaint);
        float top = proportion * (getHeight() - handleHeight);
        if (dragging && bubbleText != null) {
            float radius = getWidth() / 2f;
            float centerY = top + handleHeight / 2;
            canvas.drawCircle(centerX, centerY, radius, handlePaint);
            canvas.drawText(bubbleText, centerX, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        } else {
            float halfWidth = dp(3);
            canvas.drawRoundRect(centerX - halfWidth, top, centerX + halfWidth, top + handleHeight, halfWidth, halfWidth, handlePaint);
        }
    }
}
