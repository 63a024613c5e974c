/*
 * Shows the files in a named folder under the app's external files directory as a two-column grid.
 * Unless the extras mark the folder as classified, tapping the classify label opens
 * ClassifyFormActivity with the same folder and id.
 */
package com.daltenex.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.daltenex.android.adapters.ImagesAdapter;
import com.daltenex.android.model.ScreenData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagesActivity extends AppCompatActivity {
    ImagesAdapter imagesAdapter;
    List<ScreenData> screenDataList;
    RecyclerView recyclerView;
    public static boolean isMatterSelected;
    TextView classify;
    String folder;
    int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        // The starting intent must carry "folder", "id" and "isClassified" extras.
        Bundle bundle=getIntent().getExtras();
        folder=bundle.getString("folder");
        id=bundle.getInt("id");
        // A value of 1 shows the "Classified" label and leaves it without a click listener. Any
        // other value makes it open classification.
        int isClassified=bundle.getInt("isClassified");
        // Fills screenDataList before the adapter below is built around it.
        getImages(folder);
        isMatterSelected=false;
        classify=findViewById(R.id.classify_images);
        recyclerView=findViewById(R.id.images_recyclerview);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(gridLayoutManager);
        imagesAdapter=new ImagesAdapter(screenDataList,this);
        recyclerView.setAdapter(imagesAdapter);
        if (isClassified==1){
            classify.setText("Classified");
        }else  {
            classify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StartClassificationActivity();
                }
            });
        }

    }


    /**
     * Collects only plain files, skipping subdirectories. A folder that does not exist gives an
     * empty grid, and file order follows whatever listFiles returns.
     */
    public void getImages(String folder) {
        screenDataList = new ArrayList<>();
       File filesFolder = new File(this.getExternalFilesDir(null), folder);
        if (filesFolder.exists() && filesFolder.isDirectory()) {
            File[] files = filesFolder.listFiles();
            for (File file : files) {
                if (file.isFile()) {
                    ScreenData screenData = new ScreenData(file.getName(), file.getAbsolutePath());
                    screenDataList.add(screenData);
                }
            }
        }

    }
    /**
     * Forwards the same folder name and id that this screen received.
     */
    public void StartClassificationActivity(){
        Intent intent=new Intent(this,ClassifyFormActivity.class);
        intent.putExtra("folder",folder);
        intent.putExtra("id",id);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
