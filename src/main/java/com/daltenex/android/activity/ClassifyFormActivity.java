package com.daltenex.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.flowace.android.R;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.feature.matter.MatterActivity;
import com.daltenex.android.model.MatterClassificationData;
import com.daltenex.android.model.ScreenData;
import com.daltenex.android.rest.UploadImage;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects a title, matter, type and notes for the images in one folder, then stores them against
 * the row given by the "id" extra.
 */
public class ClassifyFormActivity extends AppCompatActivity {
    EditText title,notes,work_other_type;
    public static TextView mattername;
    ImageView back,done;
    RelativeLayout other_relativeLayout;
    MaterialBetterSpinner materialBetterSpinner;
    public static ProgressDialog progressDialog;
    public static boolean isfromClassifyForm = false;
    int LAUNCH_SECOND_ACTIVITY = 1;
    int id;
    String title_work = "";
    String type = "";String str_matter = "";String str_other = "";
     String str_notes = "";
    String folder;
    CallHistorySqlite callHistorySqlite;
    List<ScreenData>screenDataList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_form);
        // The launching intent must carry extras with a "folder" name and an int "id".
        Bundle bundle = getIntent().getExtras();
        folder = bundle.getString("folder");
        id = bundle.getInt("id");

        materialBetterSpinner = findViewById(R.id.select_work_type);
        title =  findViewById(R.id.et_work_title);
        mattername = findViewById(R.id.work_matter_name);
        notes = findViewById(R.id.et_work_notes);
        back =  findViewById(R.id.backToImageswork);
        done =  findViewById(R.id.classify_work_image_btn);
        other_relativeLayout = findViewById(R.id.work_rl);
        work_other_type = findViewById(R.id.et_work_other_type);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // UploadImages reads the fields that VerifyDetails fills, so it must only run
                // after validation passes.
                if (VerifyDetails())
                    UploadImages();

            }
        });

        final String[] worktype = new String[]{
                "Chat", "Call","Messages", "Video Call", "Read/Write","Other"};

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item,worktype);

        materialBetterSpinner.setAdapter(adapter);
        materialBetterSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Picking "Other" shows the free-text type field. Any other choice hides it again.
                if(worktype[i].equalsIgnoreCase("Other")) {
                    other_relativeLayout.setVisibility(View.VISIBLE);

                }
                else {
                    other_relativeLayout.setVisibility(View.GONE);

                }
            }
        });

        mattername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isfromClassifyForm = true;
                startActivityForResult(new Intent(ClassifyFormActivity.this, MatterActivity.class), LAUNCH_SECOND_ACTIVITY);
            }
        });


        callHistorySqlite = CallHistorySqlite.getInstance(this);
    }






    /**
     * Writes the validated matter, title, type and notes for this id first, then lists the
     * folder's files and uploads them behind a progress dialog.
     */
    public void UploadImages()
    {
        callHistorySqlite.updateImageclassificationdata(id,MatterClassificationData.matterID,title_work,type.equalsIgnoreCase("other") ? str_other : type,str_notes);
        getImages(folder);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Uploading Images..");
        progressDialog.show();
        new UploadImage(this, progressDialog, screenDataList, id, MatterClassificationData.matterID, title_work).execute();

    }



    /**
     * Checks title, matter, type and then the other-type text, in that order, and stops at the
     * first empty one so only one error shows. Only an exactly empty string fails, so whitespace
     * passes. On success the text is copied into the fields that UploadImages uses.
     */
    public boolean VerifyDetails()
    {
        title_work = title.getText().toString();
        if(title_work.equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Enter Title", Toast.LENGTH_LONG).show();
            title.setError("Titile is required!");
            return false;
        }
        str_matter = mattername.getText().toString();
        if(str_matter.equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Select Matter", Toast.LENGTH_LONG).show();
            mattername.setError("matter is required!");
            return false;
        }
        type = materialBetterSpinner.getText().toString();
        if(type.equalsIgnoreCase("")) {
            Toast.makeText(this, "Please Select Type", Toast.LENGTH_LONG).show();
            materialBetterSpinner.setError("Type is required!");
            return false;
        }

        // The free-text type is only required when the selected type is "other", in any letter
        // case.
        if(type.equalsIgnoreCase("other"))
        {  str_other = work_other_type.getText().toString();
            if(str_other.equalsIgnoreCase(""))
        {
            Toast.makeText(this, "Please Enter other Type", Toast.LENGTH_LONG).show();
            work_other_type.setError("Type is required!");
            return false;

        }}
         str_notes = notes.getText().toString();
        return true;
    }

    /**
     * Rebuilds the list from scratch on each call. Only regular files directly inside the folder
     * under the app's external files directory are taken, and subfolders are skipped. A missing
     * folder leaves the list empty.
     */
    public void getImages(String folderName) {

        screenDataList =  new ArrayList<>();
        File file = new File(getExternalFilesDir(null), folderName);

        if (file.exists() && file.isDirectory()) {
            for (File f : file.listFiles()) {
                if (f.isFile()) {

                    ScreenData data = new ScreenData(f.getName(), f.getAbsolutePath());
                    screenDataList.add(data);

                }
            }

        }
    }
}
