package com.daltenex.android.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flowace.android.R;
import com.unnamed.b.atv.model.TreeNode;

/**
 * A subtask row under its task.
 */
public class SubTaskHolder extends TreeNode.BaseNodeViewHolder<SubTaskHolder.SubTaskItem> {

    public SubTaskHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, SubTaskItem value) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_subtask_node, null, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((TextView) view.findViewById(R.id.subtask_value)).setText(value.text);
        return view;
    }

    public static class SubTaskItem {
        public String text;

        public SubTaskItem(String text) {
            this.text = text;
        }
    }
}
