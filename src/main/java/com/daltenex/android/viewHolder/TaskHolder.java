package com.daltenex.android.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daltenex.android.fragment.ChatOnMatter.TaskFragment;
import com.flowace.android.R;
import com.unnamed.b.atv.model.TreeNode;

/**
 * A task row with its comment count. A tap opens the task's panel; the tree still expands its
 * subtasks. Task id 0 (the "No Task assigned" row) opens nothing.
 */
public class TaskHolder extends IconTreeItemHolder {
    private int taskId;
    private int commentCount;

    public TaskHolder(int taskId, Context context, int commentCount) {
        super(context);
        this.taskId = taskId;
        this.commentCount = commentCount;
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {
        View view = super.createNodeView(node, value);
        final TextView countView = view.findViewById(R.id.node_comment_count);
        if (commentCount > 0) {
            countView.setText("" + commentCount);
            countView.setVisibility(View.VISIBLE);
        }
        if (taskId != 0) {
            node.setClickListener(new TreeNode.TreeNodeClickListener() {
                @Override
                public void onClick(TreeNode node, Object value) {
                    TaskFragment.taskFragment.openComment(taskId, countView);
                }
            });
        }
        return view;
    }
}
