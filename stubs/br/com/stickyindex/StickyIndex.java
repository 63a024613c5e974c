// Stand-in for the br.com.stickyindex library: a column beside a list showing each row group's initial letter, the top one pinned.
package br.com.stickyindex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import br.com.stickyindex.model.Subscriber;

public class StickyIndex extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final IndexLayoutManager stickyIndex = new IndexLayoutManager(this);
    private final List<Subscriber> subscribers = new ArrayList<>();
    private char[] dataSet = new char[0];
    private RecyclerView recyclerView;

    public StickyIndex(Context context) {
        this(context, null);
    }

    public StickyIndex(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        paint.setFakeBoldText(true);
    }

    /** One letter per row of the list, in row order. */
    public void setDataSet(char[] dataSet) {
        this.dataSet = dataSet != null ? dataSet : new char[0];
        invalidate();
    }

    /** Follows the scrolling of this list and tells the subscribers about it. */
    public void setOnScrollListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView rv, int dx, int dy) {
                stickyIndex.update(rv, dx, dy);
                for (Subscriber subscriber : subscribers) {
                    subscriber.update(rv, dx, dy);
                }
            }
        });
        invalidate();
    }

    public void subscribeForScrollListener(Subscriber subscriber) {
        subscribers.add(subscriber);
    }

    public IndexLayoutManager getStickyIndex() {
        return stickyIndex;
    }

    private char letterAt(int position) {
        return position >= 0 && position < dataSet.length ? dataSet[position] : 0;
    }

    private void drawLetter(Canvas canvas, char letter, float top, float height) {
        if (letter != 0) {
            float baseline = top + height / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(letter), getWidth() / 2f, baseline, paint);
        }
    }

    /**
     * A letter is drawn beside the first row of each group. The group at the top keeps its letter
     * pinned at the top until the next group's row pushes it up.
     */
    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (recyclerView == null || recyclerView.getChildCount() == 0) {
            return;
        }
        float offset = recyclerView.getTop() - getTop();
        View first = recyclerView.getChildAt(0);
        int firstPosition = recyclerView.getChildAdapterPosition(first);
        char pinned = letterAt(firstPosition);
        float rowHeight = first.getHeight();
        float pinnedTop = 0;
        for (int i = 1; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int position = recyclerView.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            char letter = letterAt(position);
            float top = child.getTop() + offset;
            if (letter != letterAt(position - 1)) {
                if (pinnedTop == 0 && top < rowHeight + offset) {
                    pinnedTop = Math.min(0, top - rowHeight - offset);
                }
                drawLetter(canvas, letter, top, child.getHeight());
            }
        }
        drawLetter(canvas, pinned, offset + pinnedTop, rowHeight);
    }
}
