// Stand-in for the su.j2e rvjoiner library: joins adapters and fixed layouts, in order, into one RecyclerView adapter.
package su.j2e.rvjoiner;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RvJoiner {
    private final boolean autoUpdate;
    private final List<Joinable> parts = new ArrayList<>();
    private final List<RecyclerView.AdapterDataObserver> observers = new ArrayList<>();
    // Index = view type of the joined adapter; value = the part and the part's own view type.
    private final List<Object[]> viewTypes = new ArrayList<>();
    private final JoinedAdapter adapter = new JoinedAdapter();

    public RvJoiner() {
        this(true);
    }

    /** With autoUpdate, every change a joined adapter reports refreshes the joined list. */
    public RvJoiner(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public void add(Joinable part) {
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() {
                if (autoUpdate) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                onChanged();
            }

            @Override public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onChanged();
            }
        };
        part.attach(observer);
        parts.add(part);
        observers.add(observer);
        adapter.notifyDataSetChanged();
    }

    public void remove(Joinable part) {
        int index = parts.indexOf(part);
        if (index >= 0) {
            part.detach(observers.remove(index));
            parts.remove(index);
            adapter.notifyDataSetChanged();
        }
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    private class JoinedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /** Returns {part, position inside the part}. */
        private Object[] locate(int position) {
            for (Joinable part : parts) {
                int count = part.getItemCount();
                if (position < count) {
                    return new Object[]{part, position};
                }
                position -= count;
            }
            throw new IndexOutOfBoundsException("No joined item at " + position);
        }

        @Override public int getItemCount() {
            int total = 0;
            for (Joinable part : parts) {
                total += part.getItemCount();
            }
            return total;
        }

        @Override public int getItemViewType(int position) {
            Object[] found = locate(position);
            Joinable part = (Joinable) found[0];
            int partType = part.getItemViewType((Integer) found[1]);
            for (int i = 0; i < viewTypes.size(); i++) {
                if (viewTypes.get(i)[0] == part && (Integer) viewTypes.get(i)[1] == partType) {
                    return i;
                }
            }
            viewTypes.add(new Object[]{part, partType});
            return viewTypes.size() - 1;
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Object[] type = viewTypes.get(viewType);
            return ((Joinable) type[0]).onCreateViewHolder(parent, (Integer) type[1]);
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object[] found = locate(position);
            ((Joinable) found[0]).onBindViewHolder(holder, (Integer) found[1]);
        }
    }
}
