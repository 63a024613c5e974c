// Stand-in for the su.j2e rvjoiner library: a fixed layout (one row) joined into the list.
package su.j2e.rvjoiner;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class JoinableLayout implements Joinable {
    private final int layoutRes;
    private final int type;

    public JoinableLayout(int layoutRes, int type) {
        this.layoutRes = layoutRes;
        this.type = type;
    }

    @Override public int getItemCount() {
        return 1;
    }

    @Override public int getItemViewType(int position) {
        return type;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false)) {
        };
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override public void attach(RecyclerView.AdapterDataObserver observer) {
    }

    @Override public void detach(RecyclerView.AdapterDataObserver observer) {
    }
}
