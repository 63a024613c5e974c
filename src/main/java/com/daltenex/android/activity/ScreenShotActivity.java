/*
 * Lists the image folders stored in CallHistorySqlite in a vertical RecyclerView, or shows an
 * empty-state layout when there are none. The list is read once in onCreate, then read again with
 * a fresh adapter each time a new intent reaches the running activity.
 */
package com.daltenex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.daltenex.android.adapters.Images.ImageFolderAdapter;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.model.ImageFolder;

import java.util.List;

public class ScreenShotActivity extends AppCompatActivity {
    List<ImageFolder> folderList;
    RecyclerView recyclerView;
    RelativeLayout emptyView;
    ImageFolderAdapter imageFolderAdapter;
    private CallHistorySqlite callHistorySqlite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_shot);
        emptyView = findViewById(R.id.empty_ScreenView);
        recyclerView = findViewById(R.id.imagefolder_recyclerview);
        callHistorySqlite = callHistorySqlite.getInstance(this);
        folderList = callHistorySqlite.getImageFolder();
        imageFolderAdapter = new ImageFolderAdapter(folderList, ScreenShotActivity.this);
        LinearLayoutManager callLayoutManger = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(callLayoutManger);
        recyclerView.setAdapter(imageFolderAdapter);
        showFolderListOrEmpty();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // A new adapter is built over the reloaded list instead of updating the old one, which
            // still holds the previous list.
            folderList = callHistorySqlite.getImageFolder();
            imageFolderAdapter = new ImageFolderAdapter(folderList, ScreenShotActivity.this);
            recyclerView.setAdapter(imageFolderAdapter);
            imageFolderAdapter.notifyDataSetChanged();
            showFolderListOrEmpty();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null or empty list hides the RecyclerView and shows emptyView; any other list does the
     * reverse.
     */
    private void showFolderListOrEmpty() {
        if (folderList != null && folderList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
