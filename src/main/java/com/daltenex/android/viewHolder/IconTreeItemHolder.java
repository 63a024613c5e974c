package com.daltenex.android.viewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flowace.android.R;
import com.unnamed.b.atv.model.TreeNode;

/**
 * A tree row with an icon glyph, a text and an expand arrow, indented by the node's level.
 */
public class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {
    private TextView arrowView;

    public IconTreeItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_icon_node, null, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) (context.getResources().getDisplayMetrics().density * (8 + 24 * (node.getLevel() - 1)));
        view.setPadding(padding, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        ((TextView) view.findViewById(R.id.node_icon)).setText(value.icon);
        ((TextView) view.findViewById(R.id.node_value)).setText(value.text);
        arrowView = view.findViewById(R.id.node_arrow);
        arrowView.setVisibility(node.isLeaf() ? View.INVISIBLE : View.VISIBLE);
        toggle(node.isExpanded());
        return view;
    }

    @Override
    public void toggle(boolean active) {
        if (arrowView != null) arrowView.setText(active ? "\u25BE" : "\u25B8");
    }

    public static class IconTreeItem {
        public int icon;
        public String text;

        public IconTreeItem(int icon, String text) {
            this.icon = icon;
            this.text = text;
        }
    }
}
