// Stand-in for the br.com.stickyindex library: keeps a StickyIndex in step with its list's scroll position.
package br.com.stickyindex;

import androidx.recyclerview.widget.RecyclerView;

import br.com.stickyindex.model.Subscriber;

public class IndexLayoutManager implements Subscriber {
    private final StickyIndex stickyIndex;

    IndexLayoutManager(StickyIndex stickyIndex) {
        this.stickyIndex = stickyIndex;
    }

    /** Redraws the index letters against the rows the list now shows. */
    @Override public void update(RecyclerView recyclerView, float dx, float dy) {
        stickyIndex.invalidate();
    }
}
