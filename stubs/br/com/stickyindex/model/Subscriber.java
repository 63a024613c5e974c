// Stand-in for the br.com.stickyindex library: told each time the list a StickyIndex follows scrolls.
package br.com.stickyindex.model;

import androidx.recyclerview.widget.RecyclerView;

public interface Subscriber {
    void update(RecyclerView recyclerView, float dx, float dy);
}
