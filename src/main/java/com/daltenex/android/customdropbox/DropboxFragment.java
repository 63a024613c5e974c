/*
 * Lets the user sign in to Dropbox, pick a folder three levels below /flowace through three
 * chained spinners, and open it in FilesFragment, or upload a picked local file into a folder
 * taken from that file's own path. onResume reads a numeric flag from Realm into the static which,
 * and that flag decides whether stored credentials are wiped, whether a fresh OAuth token is
 * taken, and whether the login button or the spinners show. The login button and onResume move the
 * flag between values through Update_flag and update_flag. Folder listings and uploads run as
 * callback tasks, and the field mPath carries the Dropbox path from a selection to the listing or
 * upload call.
 */
package com.daltenex.android.customdropbox;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.users.FullAccount;
import com.flowace.android.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.adapters.Dropbox.DropBoxClientAdapter;
import com.daltenex.android.adapters.Dropbox.DropBoxFileAdapter;
import com.daltenex.android.adapters.Dropbox.DropBoxGCMAdapter;
import com.daltenex.android.adapters.Dropbox.DropBoxMatterAdapter;
import com.daltenex.android.model.ClientNameDropBox;
import com.daltenex.android.model.DropBoxFileModel;
import com.daltenex.android.model.DropBoxMatterPogo;
import com.daltenex.android.model.GroupDropBoxPogo;
import com.daltenex.android.mydropbox.DropboxClientFactory;
import com.daltenex.android.mydropbox.FilesAdapter;
import com.daltenex.android.mydropbox.GetCurrentAccountTask;
import com.daltenex.android.mydropbox.PicassoClient;
import com.daltenex.android.realm.UsersDropBoxId;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


/**
 * Row clicks from DropBoxFileAdapter arrive through onClickFile, which opens FilesFragment.
 */
public class DropboxFragment extends DropboxAbstarctClass implements DropBoxFileAdapter.fileOnItemClickListner {
    /**
     * Tag for the warning logged when a storage permission is denied.
     */
    public static final String TAG = "com.daltenex.android.customdropbox.DropboxFragment";

    /**
     * Request code for the file picker, matched only in onActivityResult; permission requests use
     * FileAction ordinals instead.
     */
    private static final int PICKFILE_REQUEST_CODE = 1;
    /**
     * Written into MainActivity.FRAGMENT_NAME both when the view is created and when the fragment
     * detaches.
     */
    private static final String logTag="DropFrag";
    FilesAdapter mFilesAdapter;
    /**
     * Static, so these values are shared by every instance and outlive a recreated fragment;
     * onResume and hasToken rewrite them from the "dropbox-sample" preferences.
     */
    public static SharedPreferences prefs;
    public static String uid,storedUid,accessTokenF;
    private DropBoxGCMAdapter gcmAdapter;
    private DropBoxClientAdapter clientAdapter;
    private DropBoxMatterAdapter matterAdapter;
    private List<GroupDropBoxPogo> groupNameList;
    private List<ClientNameDropBox> clientNameList;
    private List<DropBoxMatterPogo> matterList;
    /**
     * Static; submit replaces it with an empty list, and a "loadFileByMatter" listing appends to
     * it.
     */
    private static List<DropBoxFileModel> fileList;
    Button filesButton, loginButton;
    /**
     * Dropbox path handed to the next listing or upload: set to "/flowace" once the account loads,
     * overwritten by each listing loop and spinner click, and reset to "" after an upload.
     */
    String mPath = "";
    private RecyclerView fileRecylerView;
    private DropBoxFileAdapter fileAdapter;DropBoxGCMAdapter clientAdater;
    View view;

    private int matterPosition;
    private MaterialBetterSpinner groupNameSpn;
    private MaterialBetterSpinner clientNameSpn;
    private MaterialBetterSpinner matterNameSpn;
    Button btn_submit;
    private RelativeLayout spinners_rl;
    private TextView folderName;
    private FloatingActionButton upload_file_to_dropbox;
    /**
     * Set only by a matter selection; submit copies it back into mPath, and a "loadFileByMatter"
     * listing clears it.
     */
    String temp_mpath = "";
    /**
     * Flag read from Realm by get_flag; onResume branches on the values 1, 2 and 10.
     */
    public static int which;
    /**
     * Each constant carries the permissions it needs, and its ordinal doubles as the permission
     * request code, so DOWNLOAD is 0 and UPLOAD is 1; reordering the constants changes those
     * codes.
     */
    private enum FileAction {
        DOWNLOAD(Manifest.permission.WRITE_EXTERNAL_STORAGE),
        UPLOAD(Manifest.permission.READ_EXTERNAL_STORAGE);

        /**
         * values() builds a fresh array on every call, so one copy is kept for fromCode.
         */
        private static final FileAction[] values = FileAction.values();

        private final String[] permissions;

        FileAction(String... permissions) {
            this.permissions = permissions;
        }

        public int getCode() {
            return ordinal();
        }

        public String[] getPermissions() {
            return permissions;
        }

        /**
         * Maps a request code back to its action, for example 1 gives UPLOAD, while 2 or -1 throws
         * IllegalArgumentException.
         */
        public static FileAction fromCode(int code) {
            if (code < 0 || code >= values.length) {
                throw new IllegalArgumentException("Invalid FileAction code: " + code);
            }
            return values[code];
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because findAllId, onResume and the task callbacks look up child views
        // through it.
        view = inflater.inflate(R.layout.dropbox_view, container, false);
        MainActivity.FRAGMENT_NAME = logTag;
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);

        TextView textView = toolbar.findViewById(R.id.toolbar_title);
        textView.setText("DROPBOX");

        // Hidden while this screen shows; onDetach makes it visible again.
        MainActivity.bottomBar.setVisibility(View.GONE);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
        // Has to run after onCreateView, since it reads child views from the stored view and then
        // attaches the listeners.
        findAllId();
    }
    private void findAllId() {
        loginButton = view.findViewById(R.id.login_button);
        groupNameSpn = view.findViewById(R.id.group_spinner);
        clientNameSpn = view.findViewById(R.id.client_spinner);
        matterNameSpn = view.findViewById(R.id.matter_spinner);
        spinners_rl = view.findViewById(R.id.hold_spinners_rl);
        btn_submit = view.findViewById(R.id.btn_submit);
        upload_file_to_dropbox = view.findViewById(R.id.upload_fab_button);
        clickListner();
    }
    private void clickListner() {
        // The flag is written before OAuth starts, so on return onResume sees 10, drops any stored
        // token and takes the one from Auth.getOAuth2Token().
        loginButton.setOnClickListener(view -> {
            Update_flag();
            Auth.startOAuth2Authentication(getActivity(), getString(R.string.app_key));
        });
        upload_file_to_dropbox.setOnClickListener(view -> performWithPermissions(FileAction.UPLOAD));
        // A group choice resets the client and matter levels below it, then lists the chosen
        // group's folder to fill the client spinner.
        groupNameSpn.setOnItemClickListener((parent, itemView, position, id) -> {
            if(clientNameList!=null){
                clientNameList.clear();
            }

            if(matterList!=null){
                matterList.clear();
            }
            clientNameSpn.setAdapter(null);
            clientNameSpn.setText("");
            matterNameSpn.setAdapter(null);
            matterNameSpn.setText("");
            // Set before loadGCM because loadGCM lists whatever mPath holds when it is called.
            mPath=groupNameList.get(position).path_lower;
            // The listing callback appends to this list, so a fresh one keeps old clients from
            // mixing in.
            clientNameList = new ArrayList<>();
            loadGCM("loadClientByGroupName",position);

        });

        clientNameSpn.setOnItemClickListener((parent, itemView, position, id) -> {
            if(matterList!=null){
                matterList.clear();
            }
            matterNameSpn.setAdapter(null);
            matterNameSpn.setText("");
            mPath=clientNameList.get(position).path_lower;
            matterList = new ArrayList<>();
            loadGCM("loadMatterByClient",position);
        });

        // Picking a matter stores its path both as the current path and in temp_mpath for submit.
        matterNameSpn.setOnItemClickListener((parent, itemView, position, id) -> {
            mPath=matterList.get(position).path_lower;
            temp_mpath = mPath;
        });


        btn_submit.setOnClickListener(view -> {

            // All three spinners must show text; otherwise a toast asks for a full selection.
            if(groupNameSpn.getText().length()>0 && clientNameSpn.getText().length()>0 && matterNameSpn.getText().length()>0){
                mPath=temp_mpath;
                passDataToFileFragment(mPath);
                // Cleared after the navigation so the next matter listing starts from an empty
                // list.
                fileList = new ArrayList<>();
            }else {
                Toast.makeText(getActivity(), getResources().getString(R.string.selGCM), Toast.LENGTH_SHORT).show();
            }

        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Must run first, because every branch below depends on which.
        get_flag();

        if (which==1) {

            prefs = getActivity().getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = prefs.edit();
            edit.remove("dropbox-sample");
            edit.remove("access-token");
            edit.remove("user-id");
            // clear() already empties the whole file; commit() writes synchronously, so hasToken
            // below reads no token and the login button shows.
            edit.clear();
            edit.commit();

            accessTokenF = null;
            uid = null;
            storedUid = null;


        } else {
            // Recreated on each resume because the group listing appends to it.
            groupNameList = new ArrayList<>();
            prefs = getActivity().getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE);

            accessTokenF = prefs.getString("access-token", null);
            // With flag 10 the stored token is ignored, so the token from the OAuth flow just
            // finished is used instead.
            if(which==10){
                accessTokenF=null;
            }else if(which==2){
                accessTokenF=accessTokenF;
            }
            if (accessTokenF == null) {
                prefs.edit().remove("access-token").commit();
                // Auth.getOAuth2Token() gives the token from the last OAuth flow, or null when
                // none finished; on null nothing is loaded and hasToken decides what shows.
                accessTokenF = Auth.getOAuth2Token(); //generate Access Token
                if (accessTokenF != null) {
                    // Saved before loading so hasToken below finds it; initAndLoadData then starts
                    // the account and group listing.
                    prefs.edit().putString("access-token", accessTokenF).apply();
                    initAndLoadData(accessTokenF);
                }
            } else {
                initAndLoadData(accessTokenF);
            }

            // The Dropbox user id is written only when it is non-null and differs from the stored
            // one.
            uid = Auth.getUid();
            storedUid = prefs.getString("user-id", null);
            if (uid != null && !uid.equals(storedUid)) {
                prefs.edit().putString("user-id", uid).apply();
            }
        }

        // Example: after login which is 10, a fresh token is stored, update_flag turns 10 into 2,
        // and the spinners show; on the next resume which is 2, so the stored token is reused.
        if (hasToken()) {
            if (which == 1) {
                view.findViewById(R.id.login_button).setVisibility(View.VISIBLE);
                spinners_rl.setVisibility(View.GONE);
            } else {
                // Any flag other than 2 (normally 10) is moved to 2 here.
                if(which !=2){
                    update_flag();
                }
                view.findViewById(R.id.login_button).setVisibility(View.GONE);
                spinners_rl.setVisibility(View.VISIBLE);
            }

        } else {
            // user is not signed in
            view.findViewById(R.id.login_button).setVisibility(View.VISIBLE);
            spinners_rl.setVisibility(View.GONE);
        }

    }
    /**
     * Shows a blocking spinner while the account is fetched; success shows name and email and
     * starts the group listing from "/flowace", and failure shows a toast.
     */
    protected void loadData() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading");
        progressDialog.show();

        // getCurrentAccount is an API call
        new GetCurrentAccountTask(DropboxClientFactory.getClient(), new GetCurrentAccountTask.Callback() {
            @Override
            public void onComplete(FullAccount result) {
                progressDialog.dismiss();
                ((TextView) view.findViewById(R.id.dropbox_account)).setText(result.getName().getDisplayName() + " (" + result.getEmail() + ")");
                // Root folder whose subfolders fill the group spinner.
                mPath = "/flowace";
                groupNameSpn.setAdapter(null);
                groupNameSpn.setText("");
                clientNameSpn.setAdapter(null);
                clientNameSpn.setText("");

                matterNameSpn.setAdapter(null);
                matterNameSpn.setText("");
                // The -1 position marks the top level, which has no selected parent.
                loadGCM("loadGroupName",-1);
            }

            @Override
            public void onError(Exception e) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(),getResources().getString(R.string.FaccDet),Toast.LENGTH_LONG).show();
            }
        }).execute();
    }
    /**
     * gcmLevel picks which list the folder entries fill: groups, clients, matters or files. The
     * folder listed is mPath at call time, and an empty or null entry list leaves every list and
     * spinner untouched.
     */
    protected void loadGCM(String gcmLevel,int listPosition) {

        new ListFolderTask(DropboxClientFactory.getClient(), new ListFolderTask.Callback() {
            @Override
            public void onDataLoaded(ListFolderResult result) {
                if(result.getEntries()!=null){
                    if (result.getEntries().size() > 0) {
                        if (gcmLevel.equalsIgnoreCase("loadGroupName")) {
                            for (int i = 0; i < result.getEntries().size(); i++) {

                                // A fresh unmodifiable copy of the entries is built on every pass
                                // of the loop.
                                List<Metadata> entries = Collections.unmodifiableList(new ArrayList<>(result.getEntries()));
                                // After the loop mPath holds the last entry's path until a spinner
                                // choice overwrites it.
                                mPath = entries.get(i).getPathLower();


                                String groupName = entries.get(i).getName();
                                String parentShFileId = entries.get(i).getParentSharedFolderId();
                                String pathLower = entries.get(i).getPathLower();

                                String pathDisplay = entries.get(i).getPathDisplay();


                                GroupDropBoxPogo groupNamePogo = new GroupDropBoxPogo(groupName,
                                        parentShFileId,
                                        pathLower,
                                        pathDisplay);
                                groupNameList.add(groupNamePogo);
                            }
                            // An adapter is attached only when at least one group was found.
                            if (groupNameList != null && groupNameList.size() > 0) {
                                gcmAdapter = new DropBoxGCMAdapter(getActivity(), android.R.layout.select_dialog_item, groupNameList, "groupSpinner");
                                groupNameSpn.setAdapter(gcmAdapter);
                            }
                        } else if (gcmLevel.equalsIgnoreCase("loadClientByGroupName")) {
                            for (int i = 0; i < result.getEntries().size(); i++) {

                                List<Metadata> entries = Collections.unmodifiableList(new ArrayList<>(result.getEntries()));
                                mPath = entries.get(i).getPathLower();


                                String clientName = entries.get(i).getName();
                                String parentShFileId = entries.get(i).getParentSharedFolderId();
                                String pathLower = entries.get(i).getPathLower();

                                String pathDisplay = entries.get(i).getPathDisplay();


                                ClientNameDropBox clientNamePojo = new ClientNameDropBox(clientName,
                                        parentShFileId,
                                        pathLower,
                                        pathDisplay);
                                clientNameList.add(clientNamePojo);
                            }
                            if (clientNameList != null && clientNameList.size() > 0) {
                                clientAdapter = new DropBoxClientAdapter(getActivity(), android.R.layout.select_dialog_item, clientNameList, "groupSpinner");
                                clientNameSpn.setAdapter(clientAdapter);
                            }
                        } else if (gcmLevel.equalsIgnoreCase("loadMatterByClient")) {
                            for (int i = 0; i < result.getEntries().size(); i++) {

                                List<Metadata> entries = Collections.unmodifiableList(new ArrayList<>(result.getEntries()));
                                mPath = entries.get(i).getPathLower();


                                String matterName = entries.get(i).getName();
                                String parentShFileId = entries.get(i).getParentSharedFolderId();
                                String pathLower = entries.get(i).getPathLower();

                                String pathDisplay = entries.get(i).getPathDisplay();


                                DropBoxMatterPogo matterNamePojo = new DropBoxMatterPogo(matterName,
                                        parentShFileId,
                                        pathLower,
                                        pathDisplay);
                                matterList.add(matterNamePojo);
                            }
                            if (matterList != null && matterList.size() > 0) {
                                matterAdapter = new DropBoxMatterAdapter(getActivity(), android.R.layout.select_dialog_item, matterList, "groupSpinner");
                                matterNameSpn.setAdapter(matterAdapter);
                            }
                        } else if (gcmLevel.equalsIgnoreCase("loadFileByMatter")) {
                            for (int i = 0; i < result.getEntries().size(); i++) {

                                List<Metadata> entries = Collections.unmodifiableList(new ArrayList<>(result.getEntries()));
                                mPath = entries.get(i).getPathLower();


                                String fileName = entries.get(i).getName();
                                String pathLower = entries.get(i).getPathLower();

                                String pathDisplay = entries.get(i).getPathDisplay();


                                DropBoxFileModel dropBoxFilePogo = new DropBoxFileModel(fileName,
                                        "1",
                                        pathLower,
                                        pathDisplay);
                                fileList.add(dropBoxFilePogo);
                            }
                            temp_mpath = "";
                        }
                    }
                }

            }

            @Override
            public void onError(Exception e) {
                // Any listing failure shows the same toast, whatever level was requested.
                Toast.makeText(getActivity(), "Failed to list folder Flowace", Toast.LENGTH_SHORT).show();
            }
        }).execute(mPath);

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only codes 0 and 1 map to an action; any other request code throws.
        FileAction action = FileAction.fromCode(requestCode);

        // The first denied entry logs and stops the scan; an empty grantResults array leaves this
        // true, so the action runs.
        boolean permissionGranted = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                Log.w(TAG, "User denied " + permissions[i] + " permission to perform file action: " + action);
                permissionGranted = false;
                break;
            }
        }

        if (permissionGranted) {
            performAction(action);
        } else {
            switch (action) {
                case UPLOAD:
                    Toast.makeText(getActivity(), "Can't upload file: read access denied. Please grant storage permissions to use this functionality.", Toast.LENGTH_LONG).show();
                    break;
                case DOWNLOAD:
                    Toast.makeText(getActivity(), "Can't download file: write access denied. Please grant storage permissions to use this functionality.", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }
    @Override
    public void onClickFile(View itemView, int position, String filePath) {
        // Opens FilesFragment without arguments; the position and filePath parameters are not
        // passed on.
        Fragment fragment = new FilesFragment();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.beginTransaction()
                .replace(R.id.frame, fragment, FilesFragment.TAG)
                .addToBackStack(null)
                .commit();
    }
    /**
     * UPLOAD opens the file picker, while DOWNLOAD returns without doing anything.
     */
    private void performAction(FileAction action) {
        switch (action) {
            case UPLOAD:
                launchFilePicker();
                break;
            case DOWNLOAD:
                break;
            default:
                Toast.makeText(getActivity(), "Can't perform unhandled file action:", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the picker request is handled; a cancelled pick does
        // nothing.
        if (requestCode == PICKFILE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // data and its URI are read without a null check.
                String uri = data.getData().toString();
                String parseData = "Flowace";
                // The URI must contain "flowace" in any case; otherwise a toast shows and nothing
                // is uploaded.
                if (uri.toLowerCase().indexOf(parseData.toLowerCase()) != -1) {
                    // Cuts from the first "Flowace" folder, in any case, up to the last slash,
                    // dropping the file name.
                    // For example, ".../Flowace/GroupA/Client%20B/report.pdf" becomes
                    // "Flowace/GroupA/Client%20B", then "/Flowace/GroupA/Client B" after the slash
                    // is added and the percent-escapes are decoded.
                    uri = uri.substring(uri.toLowerCase().indexOf("/" + parseData.toLowerCase() + "/") + 1, uri.lastIndexOf("/"));
                    // substring(0, length) is the whole string, so this only prefixes the slash.
                    String folderPath = "/" + uri.substring(0, uri.length());
                    try {
                        // If decoding throws, mPath keeps its previous value and the upload still
                        // starts.
                        mPath =  URLDecoder.decode(folderPath, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // The picked file's URI string is the source and the decoded mPath is the
                    // destination folder.
                    uploadFile(data.getData().toString());
                } else {
                    Toast.makeText(getActivity(), "Flowace Folder Not Found With GCM", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }
    /**
     * Opens FilesFragment for the given path under the argument key "YourKey", which the receiving
     * fragment must read with the same key.
     */
    public void passDataToFileFragment(String filePath) {

        Bundle args = new Bundle();
        Fragment fileFragment = new FilesFragment();
        args.putString("YourKey", filePath);
        fileFragment.setArguments(args);

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Replaces whatever fills R.id.frame and adds the change to the back stack, so Back
        // returns here.
        fragmentManager.beginTransaction()
                .replace(R.id.frame, fileFragment, FilesFragment.TAG)
                .addToBackStack(null)
                .commit();
    }
    /**
     * The client must be built from the token first, because PicassoClient.init and loadData both
     * take it from DropboxClientFactory.getClient().
     */
    private void initAndLoadData(String accessToken) {
        DropboxClientFactory.init(accessToken);
        PicassoClient.init(getActivity(), DropboxClientFactory.getClient());
        loadData();
    }
    /**
     * Re-reads the stored token and overwrites the static accessTokenF as a side effect.
     */
    protected boolean hasToken() {
        prefs = getActivity().getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE);
        accessTokenF = prefs.getString("access-token", null);
        return accessTokenF != null;
    }
    /**
     * With flag 1 it nulls the same static credentials that onResume clears.
     */
    private void conditicon() {
        if (which==1) {
            accessTokenF=null;
            uid=null;
            storedUid=null;
        }

    }
    @Override
    public void onDetach() {
        super.onDetach();
        // Reverses the bottom bar hiding done in onActivityCreated.
        MainActivity.bottomBar.setVisibility(View.VISIBLE);
        MainActivity.FRAGMENT_NAME = logTag;
    }
    /**
     * Runs the action at once when every permission is held; otherwise asks, showing an
     * explanation first when the system says one is due.
     */
    private void performWithPermissions(final FileAction action) {
        if (hasPermissionsForAction(action)) {

            performAction(action);
            return;
        }

        // The lambda's which parameter is the dialog button and hides the static field inside the
        // lambda.
        if (shouldDisplayRationaleForAction(action)) {
            new AlertDialog.Builder(getActivity())
                    .setMessage("This app requires storage access to download and upload files.")
                    .setPositiveButton("OK", (dialog, which) -> requestPermissionsForAction(action))
                    .setNegativeButton("Cancel", null)
                    .create()
                    .show();
        } else {
            requestPermissionsForAction(action);
        }
    }
    /**
     * Any single denied permission returns false; an action with no permissions returns true.
     */
    private boolean hasPermissionsForAction(FileAction action) {
        for (String permission : action.getPermissions()) {
            int result = ContextCompat.checkSelfPermission(getActivity(), permission);
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
    private boolean shouldDisplayRationaleForAction(FileAction action) {
        // Returns true as soon as one permission reports true from
        // shouldShowRequestPermissionRationale, and false only when every permission reports false.
        for (String permission : action.getPermissions()) {
            boolean rationale = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission);
            if (rationale) {
                return true;
            }
        }
        return false;
    }

    private void requestPermissionsForAction(FileAction action) {
        // The action's ordinal is the request code, for example 1 for UPLOAD, which fromCode maps
        // back in the result callback.
        ActivityCompat.requestPermissions(getActivity(), action.getPermissions(), action.getCode());
    }
    private void launchFilePicker() {
        // Launch intent to pick file for upload
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");

        startActivityForResult(intent, PICKFILE_REQUEST_CODE);
    }
    /**
     * Uploads the picked file into mPath behind a blocking spinner; on success it toasts name,
     * size and client-modified time, then chains to uploadFile().
     */
    private void uploadFile(String fileUri) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Uploading");
        progressDialog.show();
        // The file URI and mPath are read when execute is called, so a later change to mPath does
        // not redirect this upload.
        new UploadFileTask(getActivity(), DropboxClientFactory.getClient(), new UploadFileTask.Callback() {
            @Override
            public void onUploadComplete(FileMetadata result) {
                progressDialog.dismiss();

                String message = result.getName() + " size " + result.getSize() + " modified " +
                        DateFormat.getDateTimeInstance().format(result.getClientModified());
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

                // The no-argument overload resets mPath to "" once it finishes.
                uploadFile();
            }

            @Override
            public void onError(Exception e) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "An error has occurred", Toast.LENGTH_SHORT).show();
            }
        }).execute(fileUri, mPath);
    }
    /**
     * Fetches the account behind a spinner and, on success only, clears mPath; on failure mPath
     * keeps the last upload folder.
     */
    protected void uploadFile() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Uploading the file to dropbox folder..");
        progressDialog.show();

        // getCurrentAccount is an API call
        new GetCurrentAccountTask(DropboxClientFactory.getClient(), new GetCurrentAccountTask.Callback() {
            @Override
            public void onComplete(FullAccount result) {
                progressDialog.dismiss();
                mPath = "";
            }

            @Override
            public void onError(Exception e) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "Failed to get account details.", Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }

    /**
     * Reads every UsersDropBoxId row into which; the last row in result order wins, and with no
     * rows which keeps its previous value.
     */
    public void get_flag(){
        Realm.init(getActivity());

        Realm realm = Realm.getDefaultInstance();
        RealmQuery<UsersDropBoxId> query = realm.where(UsersDropBoxId.class);
        RealmResults<UsersDropBoxId> data = query.findAll();

        for (UsersDropBoxId dropBoxId : data) {
            which = dropBoxId.getFlag();
        }
        realm.close();
    }

    /**
     * With no rows it creates one with flag 10; otherwise only a row whose Flag is 1 is moved to
     * 10, and rows with other values are left as they are.
     */
    public void Update_flag(){
        Realm.init(getActivity());

        Realm realm = Realm.getDefaultInstance();
        long result = realm.where(UsersDropBoxId.class).count();
        if(result == 0){
            try{
                realm.beginTransaction();
                UsersDropBoxId realmData = realm.createObject(UsersDropBoxId.class);
                realmData.setFlag(10);

                realm.commitTransaction();
            }catch (Exception e){
                // The transaction is cancelled only if it is still open, so a failure before
                // beginTransaction does not cancel anything.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.ErrRealm), Toast.LENGTH_SHORT).show();
            }
        }else {
            try {
                // Only the first row with Flag 1 is found and changed.
                UsersDropBoxId model = realm.where(UsersDropBoxId.class)
                        .equalTo("Flag", 1).findFirst();
                if (model != null) {
                    realm.beginTransaction();
                    model.setFlag(10);
                    realm.commitTransaction();
                }
            } catch (Exception e) {
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                e.getMessage();
            }
        }
        realm.close();
    }
    /**
     * Moves the first row with Flag 10 to 2.
     */
    private void update_flag(){
        Realm.init(getActivity());

        Realm realm = Realm.getDefaultInstance();
        try {
            // With no such row model is null, setFlag throws inside the open transaction, and the
            // catch cancels it, so nothing changes.
            UsersDropBoxId model = realm.where(UsersDropBoxId.class)
                    .equalTo("Flag", 10).findFirst();
            realm.beginTransaction();
            model.setFlag(2);
            realm.commitTransaction();
        } catch (Exception e) {
            if (realm.isInTransaction()) {
                realm.cancelTransaction();
            }
            e.getMessage();
        } finally {
            // The Realm instance is closed on every path, including a failed update.
            realm.close();
        }
    }
}
