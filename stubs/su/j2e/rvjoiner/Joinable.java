// Stand-in for the su.j2e rvjoiner library: one part (an adapter or a fixed layout) of a joined list.
package su.j2e.rvjoiner;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface Joinable {
    int getItemCount();

    int getItemViewType(int position);

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    void attach(RecyclerView.AdapterDataObserver observer);

    void detach(RecyclerView.AdapterDataObserver observer);
}
