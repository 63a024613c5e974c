/*
 * Collects a problem report. The user enters a title and description, and after a storage
 * permission check a background task writes those fields and every error record logged in
 * CallHistorySqlite into two text files in a timestamped folder on external storage. The two files
 * are zipped into an archive named after the same timestamp, and the archive is handed to
 * UploadImageToAWS on a new thread. The text files and their folder are then deleted. VelidateData
 * must run first because it fills the title1 and des fields that the task writes out.
 */
package com.daltenex.android.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.flowace.android.R;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.model.ErrorTrackObject;
import com.daltenex.android.model.ImageUploadModel;
import com.daltenex.android.model.UploadImageToAWS;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ReportProblemActivity extends AppCompatActivity {
    ImageView backButton, submit;
    EditText title, description;
    private String title1, des;
    /**
     * Request code sent with the storage permission request.
     */
    public static int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 201;
    /**
     * 6 × 1024 = 6144 bytes, used both as the read buffer and as the BufferedInputStream size.
     */
    private static int BUFFER_SIZE = 6 * 1024;

    /**
     * Writes each listed file into a new zip at zipFileName, naming each entry by the part of its
     * path after the last slash, so "/a/b/log.txt" becomes "log.txt". Two inputs with the same
     * base name would give duplicate entry names, which ZipOutputStream rejects with an exception.
     * Each input stream is closed in its own finally and the zip stream in the outer one, so open
     * streams are closed before an IOException reaches the caller.
     */
    public static void zip(String[] _files, String zipFileName) throws IOException {
        BufferedInputStream origin = null;
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                new FileOutputStream(zipFileName)));
        try {
            byte data[] = new byte[BUFFER_SIZE];

            for (int i = 0; i < _files.length; i++) {
                FileInputStream fi = new FileInputStream(_files[i]);
                origin = new BufferedInputStream(fi, BUFFER_SIZE);
                try {
                    ZipEntry entry = new ZipEntry(_files[i].substring(_files[i].lastIndexOf("/") + 1));
                    out.putNextEntry(entry);
                    int count;

                    // Copies in chunks of up to BUFFER_SIZE bytes until read returns -1 at end of
                    // file.
                    while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                        out.write(data, 0, count);
                    }
                } finally {
                    origin.close();
                }
            }
        } finally {
            out.close();
        }
    }

    /**
     * Held in a static field, so ShowProgress replaces the reference and StopProgress cancels only
     * the latest dialog.
     */
    public static ProgressDialog progressDialog;

    public static void ShowProgress(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait..");
        progressDialog.show();


    }

    /**
     * Does nothing when no dialog has been shown. In this class it is called from the IOException
     * handler in doInBackground.
     */
    public static void StopProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_problem);

        title = findViewById(R.id.title_name);
        description = findViewById(R.id.tv_description_report);
        backButton = findViewById(R.id.backToProfile);
        submit = findViewById(R.id.report_confirm_green);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation runs before any permission prompt, so empty fields are flagged first.
                if (VelidateData()) {
                    // A permission request is made only when both storage permissions are denied.
                    // Otherwise the task starts at once.
                    if (ContextCompat.checkSelfPermission(ReportProblemActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ReportProblemActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Both branches request the same two storage permissions with the same
                        // request code.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(ReportProblemActivity.this,
                                Manifest.permission.CAMERA)) {

                            ActivityCompat.requestPermissions(ReportProblemActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                        } else {
                            ActivityCompat.requestPermissions(ReportProblemActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
                                    MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                        }
                    } else {

                        new CollectDataSave(ReportProblemActivity.this).execute();
                    }
                }

            }
        });

    }

    /**
     * onPreExecute runs on the UI thread: it shows the progress dialog and reads the error log
     * from the database. doInBackground then writes and zips the files and starts the upload. A
     * null log list skips all file work.
     */
    public class CollectDataSave extends AsyncTask<Void, Void, Void> {

        Context context;
        CallHistorySqlite callHistorySqlite;
        private List<ErrorTrackObject> errorTrackObjects;

        CollectDataSave(Context ctx) {

            this.context = ctx;
        }

        @Override
        protected void onPreExecute() {
            ShowProgress(ReportProblemActivity.this);
            callHistorySqlite = callHistorySqlite.getInstance(context);
            errorTrackObjects = callHistorySqlite.getlog();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... unused) {

            if (errorTrackObjects != null) {
                try {

                    // The timestamp has minute resolution, so two reports in the same minute share
                    // one folder and zip name. Existing files with those names are deleted and
                    // recreated first.
                    CharSequence date = DateFormat.format("dd-MM-yyyy-HH-mm", System.currentTimeMillis());
                    String ts = date.toString();
                    String filepath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    filepath = filepath + "/" + ts + "/";
                    File file = new File(filepath);
                    if (file.exists()) {
                        file.delete();
                    }
                    file.mkdir();
                    File log = new File(filepath + "log.txt");
                    if (log.exists()) {
                        log.delete();
                    }
                    log.createNewFile();
                    File description = new File(filepath + "description.txt");
                    if (description.exists()) {
                        description.delete();
                    }
                    description.createNewFile();
                    FileWriter filewriter = new FileWriter(log);
                    FileWriter Descfilewriter = new FileWriter(description);
                    // Each error record becomes six labelled lines, followed by a line holding one
                    // space that separates it from the next record.
                    for (int i = 0; i < errorTrackObjects.size(); i++) {
                        ErrorTrackObject errorTrackObject = errorTrackObjects.get(i);
                        filewriter.append("API : " + errorTrackObject.getApi() + "\n");
                        filewriter.append("USER ID : " + errorTrackObject.getUserId() + "\n");
                        filewriter.append("TIME : " + errorTrackObject.getTimestamp() + "\n");
                        filewriter.append("REQUEST BODY : " + errorTrackObject.getRequest() + "\n");
                        filewriter.append(" ReQUEST TYPE" + errorTrackObject.getType() + "\n");
                        filewriter.append(" RESPONSE : " + errorTrackObject.getResponse() + "\n" + " " + "\n");
                    }
                    Descfilewriter.append("Title : " + title1 + "\n");
                    Descfilewriter.append("description : " + des);
                    // The writers are flushed and closed before zipping, so the zip reads the
                    // complete text.
                    filewriter.flush();
                    filewriter.close();
                    Descfilewriter.flush();
                    Descfilewriter.close();
                    // The description is placed before the log in the archive.
                    String myFilePath[] = new String[]{description.getAbsolutePath(), log.getAbsolutePath()};
                    filepath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    zip(myFilePath, filepath + "/" + ts + ".zip");
                    // SaveToAWS returns once its thread has started. The zip is not deleted here;
                    // only the two text files and their folder are.
                    SaveToAWS(filepath + "/" + ts + ".zip", ts + ".zip");
                    log.delete();
                    description.delete();
                    file.delete();
                } catch (IOException e) {
                    StopProgress();
                    e.printStackTrace();
                }
            }

            return null;
        }

    }

    /**
     * Reads both fields into title1 and des and marks each empty one with an error. Both fields
     * are checked before returning, so every problem is shown at once. Returns true only when both
     * are non-empty.
     */
    public boolean VelidateData() {
        boolean status=true;
        title1 = title.getText().toString();
        if (title1.isEmpty() || title1.length() == 0) {
            status=false;
            title.setError("please add title");
        } else {

            title.setError(null);
        }
        des = description.getText().toString();
        if (des.isEmpty() || des.length() == 0) {
            status=false;
            description.setError("Please enter description");
        } else {
            description.setError(null);
        }
        return status;
    }

    /**
     * Wraps the zip in an upload model with MIME type application/zip and the folder string
     * android/Report/<company>/<userId>, built from MainActivity's shared values. It then runs
     * UploadImageToAWS from a new thread; exceptions there are only printed.
     */
    public void SaveToAWS(final String filepath, final String name) {

        Thread t = new Thread() {
            public void run() {
                try {

                    ImageUploadModel imobj = new ImageUploadModel(name, "application/zip",
                            "android/Report/" + MainActivity.shared_company + "/" + MainActivity.shared_userId, filepath);
                    new UploadImageToAWS(ReportProblemActivity.this, imobj, "zip").execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        t.start();
    }
}
