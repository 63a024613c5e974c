/*
 * Shows image folders in a RecyclerView, one row per folder with its name, duration and either a
 * synced icon or a clickable icon. onCreateViewHolder inflates folder_item_view into an
 * ImageFolderViewHolder, which looks up the row's child views once. onBindViewHolder fills them
 * from the ImageFolder at that position. Tapping a row opens ImagesActivity with the folder's
 * name, id and sync flag as extras.
 */
package com.daltenex.android.adapters.Images;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.daltenex.android.activity.ImagesActivity;
import com.daltenex.android.model.ImageFolder;

import java.util.List;

public class ImageFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, kept by reference; positions index straight into it and getItemCount reads its
     * size.
     */
    List<ImageFolder> imageFolders;
    /**
     * Used only to start ImagesActivity when a row is tapped.
     */
    Context context;

    public ImageFolderAdapter(List<ImageFolder> imageFolders, Context context) {
        this.imageFolders = imageFolders;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.folder_item_view, parent, false);

        return new ImageFolderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ImageFolder imageFolder = imageFolders.get(position);
        // The cast holds because onCreateViewHolder only ever creates ImageFolderViewHolder.
        ImageFolderViewHolder folderHolder = (ImageFolderViewHolder) holder;

        // Exactly one icon shows: a flag of 1 shows isSynced and hides clickable, and any other
        // value, e.g. 0, does the reverse. Both branches set both views because holders are reused
        // across rows.
        if( imageFolder.getIsSynced() == 1)
        {
            folderHolder.isSynced.setVisibility(View.VISIBLE);
            folderHolder.clickable.setVisibility(View.GONE);
        }else{
            folderHolder.isSynced.setVisibility(View.GONE);
            folderHolder.clickable.setVisibility(View.VISIBLE);
        }
        folderHolder.folderName.setText(imageFolder.getFolderName());

        // The listener captures this bind's imageFolder, so each rebind replaces it and a reused
        // row opens its current folder.
        folderHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(context, ImagesActivity.class);
                i.putExtra("folder", imageFolder.getFolderName());
                i.putExtra("id", imageFolder.getId());
                // The sync flag travels under the key "isClassified".
                i.putExtra("isClassified", imageFolder.getIsSynced());
                // SINGLE_TOP reuses an ImagesActivity already on top of the stack instead of
                // stacking another.
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(i);
            }
        });
        folderHolder.workDuration.setText(imageFolder.getDuration());
    }


    @Override
    public int getItemCount() {
        return imageFolders.size();
    }

    public class ImageFolderViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView folderName,workDuration;
        ImageView isSynced,clickable;

        public ImageFolderViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            this.folderName = (TextView) itemView.findViewById(R.id.folderName);
            this.isSynced = (ImageView) itemView.findViewById(R.id.img_folderSynced);
            this.workDuration = (TextView) itemView.findViewById(R.id.work_duration);
            this.clickable = (ImageView) itemView.findViewById(R.id.img_clickable);
        }
    }
}
