// Stand-in for the SectionedRecyclerViewAdapter library (pre-3.x API): one RecyclerView adapter showing its sections one after another.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LinkedHashMap<String, Section> sections = new LinkedHashMap<>();
    // Index = view type; value names the section class and the layout its holders are made from.
    private final List<String> viewTypes = new ArrayList<>();

    public String addSection(Section section) {
        String tag = UUID.randomUUID().toString();
        addSection(tag, section);
        return tag;
    }

    /** A section added under a tag already in use replaces that section in place. */
    public void addSection(String tag, Section section) {
        sections.put(tag, section);
    }

    public void removeAllSections() {
        sections.clear();
    }

    public Section getSectionForPosition(int position) {
        for (Section section : sections.values()) {
            int total = section.getSectionItemsTotal();
            if (position < total) {
                return section;
            }
            position -= total;
        }
        throw new IndexOutOfBoundsException("Invalid position");
    }

    private static String typeKey(Section section, boolean header) {
        return section.getClass().getName() + (header ? "/header/" + section.headerResourceId : "/item/" + section.itemResourceId);
    }

    @Override public int getItemCount() {
        int total = 0;
        for (Section section : sections.values()) {
            total += section.getSectionItemsTotal();
        }
        return total;
    }

    @Override public int getItemViewType(int position) {
        for (Section section : sections.values()) {
            int total = section.getSectionItemsTotal();
            if (position < total) {
                String key = typeKey(section, section.hasHeader() && position == 0);
                int type = viewTypes.indexOf(key);
                if (type < 0) {
                    viewTypes.add(key);
                    type = viewTypes.size() - 1;
                }
                return type;
            }
            position -= total;
        }
        throw new IndexOutOfBoundsException("Invalid position");
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        String key = viewTypes.get(viewType);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        for (Section section : sections.values()) {
            if (section.hasHeader() && key.equals(typeKey(section, true))) {
                View view = inflater.inflate(section.headerResourceId, parent, false);
                return section.getHeaderViewHolder(view);
            }
            if (key.equals(typeKey(section, false))) {
                View view = inflater.inflate(section.itemResourceId, parent, false);
                return section.getItemViewHolder(view);
            }
        }
        throw new IllegalStateException("No section for view type " + viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (Section section : sections.values()) {
            int total = section.getSectionItemsTotal();
            if (position < total) {
                if (section.hasHeader()) {
                    if (position == 0) {
                        section.onBindHeaderViewHolder(holder);
                    } else {
                        section.onBindItemViewHolder(holder, position - 1);
                    }
                } else {
                    section.onBindItemViewHolder(holder, position);
                }
                return;
            }
            position -= total;
        }
        throw new IndexOutOfBoundsException("Invalid position");
    }
}
