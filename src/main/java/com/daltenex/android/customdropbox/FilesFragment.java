package com.daltenex.android.customdropbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daltenex.android.adapters.Dropbox.DropBoxFileAdapter;
import com.daltenex.android.model.DropBoxFileModel;
import com.daltenex.android.mydropbox.DropboxClientFactory;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.flowace.android.R;

import java.util.ArrayList;

/**
 * Lists the files of the Dropbox folder passed under "YourKey".
 */
public class FilesFragment extends Fragment {
    public static String TAG = "com.daltenex.android.customdropbox.FilesFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dropbox_files, container, false);
        String path = getArguments() == null ? "" : getArguments().getString("YourKey", "");
        ((TextView) view.findViewById(R.id.files_folder_name)).setText(path);
        RecyclerView recyclerView = view.findViewById(R.id.files_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        new ListFolderTask(DropboxClientFactory.getClient(), new ListFolderTask.Callback() {
            @Override
            public void onDataLoaded(ListFolderResult result) {
                ArrayList<DropBoxFileModel> files = new ArrayList<>();
                for (Metadata entry : result.getEntries()) {
                    if (entry instanceof FileMetadata) {
                        files.add(new DropBoxFileModel(entry.getName(), ((FileMetadata) entry).getId(), entry.getPathLower(), entry.getPathDisplay()));
                    }
                }
                recyclerView.setAdapter(new DropBoxFileAdapter(files, getActivity(), null));
            }

            @Override
            public void onError(Exception e) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Failed to list folder " + path, Toast.LENGTH_SHORT).show();
                }
            }
        }).execute(path);
        return view;
    }
}
