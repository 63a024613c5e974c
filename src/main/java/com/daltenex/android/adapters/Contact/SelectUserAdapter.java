/*
 * Shows employees by full name in a RecyclerView and lets the user narrow the list by typing. The
 * Filter from getFilter checks whether the typed text is the start of "first last" for each
 * employee in the full list. publishResults then swaps the shown list and saves the lowercased
 * text, which onBindViewHolder bolds in each name. It also toggles the dialog's static empty-state
 * and list views. A tap on a row passes that row's employee to the listener given at construction.
 */
package com.daltenex.android.adapters.Contact;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.daltenex.android.fragment.UserSelectDialog;
import com.daltenex.android.model.Employee;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectUserAdapter extends RecyclerView.Adapter<SelectUserAdapter.GroupHolder> implements Filterable {
    /**
     * Rows currently shown. Each published filter result replaces this list, and getItemCount and
     * onBindViewHolder read from it.
     */
    List<Employee> employees;
    /**
     * The full list that every filter pass searches. The constructor sets it to the same list
     * object as employees, so filtering only changes which list employees points to and never
     * removes items from this one.
     */
    List<Employee> originalemployees;
    Context context;
    /**
     * Lowercased text of the last published filter, empty until one runs. onBindViewHolder bolds
     * its first occurrence in each name.
     */
    String searchText = "";
    OnUserItemClickListener onUserItemClickListener;

    public SelectUserAdapter(Context context, List<Employee> employees, int view_razor_1, OnUserItemClickListener onUserItemClickListener) {
        this.employees = employees;
        this.context = context;
        this.originalemployees = employees;
        this.onUserItemClickListener = onUserItemClickListener;
    }

    public interface OnUserItemClickListener {
        public void onItemClicked(Employee employee);
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Employee> filtered;
                try {

                    String searchString = constraint.toString().toLowerCase(Locale.getDefault());
                    // Only an empty string compares equal to "", so an empty query hands back the
                    // full list unchanged.
                    if (searchString.compareToIgnoreCase("") == 0) {
                        filtered = originalemployees;
                    } else {
                        ArrayList<Employee> filterArrayList = new ArrayList<>();

                        // keep employees whose full name starts with the search text
                        for (int i = 0; i < originalemployees.size(); i++) {
                            try {
                                String text = (originalemployees.get(i).getFirstName() + " " + originalemployees.get(i).getLastName()).toLowerCase(Locale.getDefault());
                                // A name shorter than the query cannot start with it, and
                                // substring would throw for it. For the query "ann l", "Ann Lee"
                                // becomes "ann lee", its first five characters equal the query,
                                // and it is kept. The query "lee" does not match it because only
                                // the start of the full name is compared.
                                if (text.length() >= searchString.length()) {
                                    if (text.substring(0, searchString.length()).compareTo(searchString) == 0) {
                                        filterArrayList.add(originalemployees.get(i));
                                    }
                                }
                            } catch (Exception e) {
                                // A failure on one employee skips just that employee, and the loop
                                // goes on with the rest.
                                e.printStackTrace();
                            }
                        }
                        filtered = filterArrayList;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure here, such as a null constraint, yields the unfiltered list
                    // rather than an empty one.
                    filtered = originalemployees;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                try {
                    // Stored before the redraw below so the rebound rows highlight the new text.
                    searchText = constraint.toString().toLowerCase(Locale.getDefault());
                    employees = (List<Employee>) results.values;
                    // A null or empty result shows the dialog's no-data view and hides the list.
                    // Both branches redraw so the row count follows what was published.
                    if (employees != null && employees.size() > 0) {
                        UserSelectDialog.nodata.setVisibility(View.GONE);
                        UserSelectDialog.group_recyclerview.setVisibility(View.VISIBLE);

                        notifyDataSetChanged();
                    } else {
                        UserSelectDialog.nodata.setVisibility(View.VISIBLE);
                        UserSelectDialog.group_recyclerview.setVisibility(View.GONE);

                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        return filter;
    }

    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.drop_down_spinner_layout, viewGroup, false);
        return new GroupHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder groupHolder, int position) {
        try {
            String text = employees.get(position).getFirstName() + " " + employees.get(position).getLastName();
            groupHolder.textView.setText(text);
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            String lower = text.toLowerCase(Locale.getDefault());
            // highlight the matched search text in bold
            if (searchText.length() > 0 && lower.contains(searchText)) {
                int startPos = lower.indexOf(searchText);
                int endPos = startPos + searchText.length();
                Spannable spanText = Spannable.Factory.getInstance().newSpannable(text);

                spanText.setSpan(boldSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                groupHolder.textView.setText(spanText, TextView.BufferType.SPANNABLE);
            }
            // The listener keeps the position from this bind and reads employees when tapped, so
            // it reports whichever employee is at that index at click time.
            groupHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (onUserItemClickListener != null) {
                            onUserItemClickListener.onItemClicked(employees.get(position));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, not the full one.
        return employees.size();
    }


    public class GroupHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        View view;

        public GroupHolder(@NonNull View view) {
            super(view);
            textView = view.findViewById(R.id.text_view_drop_down);
            this.view = view;
        }
    }
}
