/*
 * Lists Dropbox files by name in a RecyclerView and reports a tap on a name to a listener. The
 * listener also receives the row position and the file's path_lower value. Each row uses the
 * shared drop-down layout with one text view.
 */
package com.daltenex.android.adapters.Dropbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.daltenex.android.model.DropBoxFileModel;

import java.util.ArrayList;
import java.util.List;

public class DropBoxFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same list object passed to the constructor. Rows read from it at bind time and at click
     * time.
     */
    private List<DropBoxFileModel> fileList;
    private Context context;
    private fileOnItemClickListner fileOnItemClickListner;


    public DropBoxFileAdapter(ArrayList<DropBoxFileModel> arrFileList, Context context, fileOnItemClickListner fileiteminterface) {
        this.fileList = arrFileList;
        this.context = context;
        this.fileOnItemClickListner = fileiteminterface;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.drop_down_spinner_layout, viewGroup, false);
        return new FileViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        FileViewHolder holder = (FileViewHolder) viewHolder;

        holder.tv_name.setText(fileList.get(position).name);
        // Only the text view takes clicks, not the whole row. The listener keeps the position from
        // this bind and looks up the path when tapped.
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no listener, a tap does nothing.
                if (fileOnItemClickListner != null) {
                    fileOnItemClickListner.onClickFile(view, position, fileList.get(position).path_lower);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Each item in the list gets one row.
        return fileList.size();
    }


    public class FileViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public FileViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.text_view_drop_down);
        }
    }


    public interface fileOnItemClickListner {
        /**
         * Receives the tapped view, the position from its bind, and that file's path_lower string.
         */
        void onClickFile(View view, int position, String filepagerLower);
    }

}
