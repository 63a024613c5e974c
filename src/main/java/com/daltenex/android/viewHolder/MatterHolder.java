package com.daltenex.android.viewHolder;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.flowace.android.R;
import com.unnamed.b.atv.model.TreeNode;

/**
 * The matter at the top of the task tree, shown in bold.
 */
public class MatterHolder extends IconTreeItemHolder {

    public MatterHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {
        View view = super.createNodeView(node, value);
        ((TextView) view.findViewById(R.id.node_value)).setTypeface(null, Typeface.BOLD);
        return view;
    }
}
