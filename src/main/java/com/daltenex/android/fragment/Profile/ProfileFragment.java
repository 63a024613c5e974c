/*
 * Runs the user profile screen: it shows the signed-in user's name, role, company site link and
 * avatar, and it lets the user change the avatar, sign out of Dropbox or the app, turn location
 * tracking on and off, rate the app, and open the calendar, tour and settings screens. A new
 * avatar goes from the camera or gallery through a UCrop square crop into the locally cached image
 * file, and then to a background upload. The tracking switch, its status label and the persisted
 * location flag are kept in step through static MainActivity state and the isfromapp guard.
 * Account and meeting data live in Realm; call history and image folders come from
 * CallHistorySqlite.
 */
package com.daltenex.android.fragment.Profile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.LocationManager;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.flowace.android.R;
import com.google.gson.Gson;
import com.daltenex.android.activity.LocationActivity;
import com.daltenex.android.activity.MainActivity;
import com.daltenex.android.activity.ScreenShotActivity;
import com.daltenex.android.activity.SettingActivity;
import com.daltenex.android.adapters.Meeting.CalendarSectionAdapter;
import com.daltenex.android.appinterface.ApiInterface;
import com.daltenex.android.appinterface.DrawerLocker;
import com.daltenex.android.database.CallHistorySqlite;
import com.daltenex.android.fragment.Meeting.CalenderMeetingsFragment;
import com.daltenex.android.fragment.Meeting.ReadEventGooGleCalendarFragment;
import com.daltenex.android.location.LocationTrackerService;
import com.daltenex.android.model.AppRatings;
import com.daltenex.android.model.DateTimeParser;
import com.daltenex.android.model.ImageFolder;
import com.daltenex.android.model.ImageUploadModel;
import com.daltenex.android.model.Logout;
import com.daltenex.android.model.UploadImageToAWS;
import com.daltenex.android.model.UtilData;
import com.daltenex.android.mydropbox.DropboxClientFactory;
import com.daltenex.android.myreceiver.BootReceiver;
import com.daltenex.android.realm.MeetingsList;
import com.daltenex.android.realm.UsersDropBoxId;
import com.daltenex.android.rest.ApiClient;
import com.daltenex.android.rest.UpdateProfileImage;
import com.daltenex.android.servzoSF.ServzoSF;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileFragment extends Fragment {
    public static final String MyPREFERENCES="MyPrefs" ;
    public static final String Fragment_TAG ="ProfileFragment";
    /**
     * Request codes for startActivityForResult; onActivityResult tells the gallery and camera
     * results apart by these values.
     */
    public static int GALLERY_PICTURE = 100;
    public static int CAMERA_REQUEST = 101;
    Bitmap bitmap;
    private LocationManager manager;
    private boolean statusOfGPS;
    /**
     * Set to true when the user signs out of Dropbox; it is static, so code outside this fragment
     * can read it.
     */
    public static boolean cancelAllTheNotif;
    /**
     * Static marker set just before the tour fragment is shown from this screen.
     */
    public static boolean isFromProfileFrag;
    /**
     * Most recent rating from the rating bar. The Done button reads it to choose between sending
     * feedback only and also opening the store.
     */
    private float ratedValue;
    public Intent pictureActionIntent = null;
    private CallHistorySqlite callHistory_db;
    private ServzoSF servzoSF;
    ProgressDialog pdialog;
    ImageView setting;
    CircleImageView profileImg,cameraicon;
    View view;
    private TextView sign_out_from_dropbox;
    /**
     * Dropbox state flag copied from UsersDropBoxId by get_flag. It is static, so its value
     * outlives the fragment instance.
     */
    public static int which = 0;
    /**
     * Request code for the combined camera and storage permission request;
     * onRequestPermissionsResult matches it.
     */
    public static int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 201;
    /**
     * The "off until" value that checkLocation writes when tracking is switched off; it is empty
     * while tracking is on.
     */
    String timeStamp = "";
    AlertDialog ad_ratingD;
    TextView profileName,profileRole,location_track,profileWebsite;
    Button signOut;
    public Switch location_switch;
    CardView cv_takeatour,cv_ChangeAcc,cv_ratethisapp,cv_settings;
    Realm realm;
    String selectedImagePath;
    /**
     * True while the app itself sets location_switch, so the checked-change listener skips
     * checkLocation for that change.
     */
    boolean isfromapp = true;

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        this.view = inflater.inflate(R.layout.profile_fragment, container, false);
        MainActivity.hideKeyboard(getActivity());
        isfromapp=true;
        initViews();
        // Must run before the visibility check below, because get_flag is what loads `which` from
        // Realm.
        get_flag();
        // flags 10 and 2 mark a connected Dropbox account
        if (which ==10 || which==2) {
            this.sign_out_from_dropbox.setVisibility(View.VISIBLE);
        } else {
            this.sign_out_from_dropbox.setVisibility(View.GONE);
        }
        return this.view;
    }

    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((DrawerLocker)getActivity()).setDrawerEnabled(true);
        MainActivity.bottomBar.setVisibility(View.VISIBLE);
        // These handles are set here rather than in onCreateView. The sign-out and logout
        // listeners and DeleteMeetingList depend on them.
        this.callHistory_db = CallHistorySqlite.getInstance(getActivity());
        this.realm = Realm.getDefaultInstance();
        servzoSF = new ServzoSF(getActivity());

        this.profileName.setText(MainActivity.shared_userName);

        // Role codes map to labels: "1" Associate, "2" Manager, "3" Admin. Any other code leaves
        // the label as the layout defines it.
        if(MainActivity.shared_role.equals("1")){
            this.profileRole.setText("Associate");
        }

        if (MainActivity.shared_role.equals("2")){
            this.profileRole.setText("Manager");
        }

        if (MainActivity.shared_role.equals("3")){
            this.profileRole.setText("Admin");
        }

        profileWebsite.setClickable(true);
        profileWebsite.setMovementMethod(LinkMovementMethod.getInstance());
        // The company name is used as a subdomain. For company "acme" the link reads
        // acme.flowace.in, and its href has no scheme.
        String text = "<a href ='" + MainActivity.shared_company + ".flowace.in'> " + MainActivity.shared_company + ".flowace.in</a>";
        profileWebsite.setText(Html.fromHtml(text));

        // Because the href has no scheme, this click handler builds the https address itself and
        // opens it with ACTION_VIEW.
        profileWebsite.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://" + MainActivity.shared_company + ".flowace.in"));
                startActivity(intent);
            }
        });

        // The avatar comes from one of three sources, in order: the locally stored image, turned
        // to match its EXIF orientation and cut to a 200x200 thumbnail; the remote image URL; the
        // default drawable.
        File imagePath = UtilData.GetImageFile(getActivity());
        Bitmap bitmap = UtilData.getImageFromStorage(getActivity());

        if (bitmap != null && imagePath != null) {
            bitmap  = ThumbnailUtils.extractThumbnail(getRotetedBitmap(bitmap, imagePath.getAbsolutePath()),200, 200);
            profileImg.setImageBitmap(bitmap);
        } else {
            String ImageUrl = UtilData.GetImageUrl(getActivity());
            if (ImageUrl != null && !ImageUrl.equalsIgnoreCase("")) {
                try {
                    // NO_STORE and NO_CACHE make Picasso skip its memory and HTTP caches, so a
                    // newly uploaded avatar at the same URL is fetched again rather than served
                    // stale.
                    Picasso.with(getActivity()).load(ImageUrl).centerInside().error(R.drawable.user_profile).placeholder(R.drawable.loading_drawable).resize(200, 200).memoryPolicy(MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE).into(profileImg);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                profileImg.setImageResource(R.drawable.user_profile);
            }
        }

        // The avatar and the camera icon both go through the permission check, and that check
        // opens the picture dialog only once access is granted.
        profileImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                checkCameraPermission();

            }
        });
        cameraicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                checkCameraPermission();

            }
        });
        // Dropbox sign-out: show progress, revoke the token, raise the notification flag, clear
        // the stored session, reset the Realm flag to 1, hide this button and dismiss. If any step
        // throws, the steps after it, the dismiss included, do not run.
        this.sign_out_from_dropbox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    ProfileFragment.this.ProgressDialog();
                    DropboxClientFactory.tokenRevoke();
                    ProfileFragment.cancelAllTheNotif = true;
                    ProfileFragment.this.servzoSF.userLogoutNotif(1);
                    // Mode 0 is MODE_PRIVATE. clear() empties every key in this preferences file
                    // when the edit is committed, including keys not removed by name.
                    SharedPreferences prefs = ProfileFragment.this.getActivity().getSharedPreferences("dropbox-sample", 0);
                    SharedPreferences.Editor edit = prefs.edit();
                    prefs.edit().remove("dropbox-sample").apply();
                    edit.remove("dropbox-sample");
                    edit.remove("access-token");
                    edit.remove("user-id");
                    edit.clear();
                    edit.commit();
                    ProfileFragment.this.Save_Locally();
                    ProfileFragment.this.sign_out_from_dropbox.setVisibility(View.GONE);
                    ProfileFragment.this.pdialog.dismiss();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        });
        signOut.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // If call history still holds unclassified work, the logout dialog gains a
                // Classify option and a warning.
                if (ProfileFragment.this.callHistory_db.isThereAnyUnclassifyWork()) {
                    ProfileFragment.this.LogoutConfirm(true);
                } else {
                    ProfileFragment.this.LogoutConfirm(false);
                }
            }
        });
        cv_ChangeAcc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the static adapter flag before the calendar account picker replaces this
                // screen.
                CalendarSectionAdapter.fromCalendarSectionAdapter = true;

                FragmentManager fm = ProfileFragment.this.getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ReadEventGooGleCalendarFragment rgcf = new ReadEventGooGleCalendarFragment();
                // The transaction goes on the back stack under CalenderMeetingsFragment's tag, so
                // Back returns here.
                ft.replace(R.id.frame, rgcf, ReadEventGooGleCalendarFragment.class.getSimpleName()).addToBackStack(CalenderMeetingsFragment.Fragment_TAG).commit();
            }
        });
        setting.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i =new Intent(getActivity(),SettingActivity.class);
                // NEW_TASK is set because the activity is started through getActivity().
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(i);
            }
        });
        cv_ratethisapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarSectionAdapter.fromCalendarSectionAdapter = true;
                ProfileFragment.this.ratingDialog(getActivity());
            }
        });
        cv_takeatour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    isFromProfileFrag = true;

                    ((MainActivity) getActivity()).frameweb.setVisibility(View.GONE);
                    ((MainActivity) getActivity()).frame.setVisibility(View.VISIBLE);
                    CalendarSectionAdapter.fromCalendarSectionAdapter = true;
                    FragmentTransaction fragmentTransaction7 = ((MainActivity) getActivity()).fm.beginTransaction();
                    fragmentTransaction7.replace(R.id.frame, MainActivity.meet).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * The transaction is created before the local cleanup and is then handed to Logout. The local
     * avatar file is removed and the location service stopped before image folders are deleted.
     */
    public void Logout() {
        MainActivity.bottomBar.setVisibility(View.GONE);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        deleteProfileImage();
        StopForgroundService();
        // Each folder is deleted from disk while its path is still in the database;
        // deleteAllFolder then removes the rows themselves.
        for (ImageFolder folder : this.callHistory_db.getImageFolder()) {
            UtilData.DeleteFolder(getActivity(), folder.getFolderUrl());
        }
        this.callHistory_db.deleteAllFolder();
        new Logout(getActivity(), transaction).GetLogout();
    }

    /**
     * The upload runs on a new thread with content type image/jpeg, under a per-company, per-user
     * prefix. Company "acme" and user 42 give "android/profile/acme/42".
     */
    public void SaveToAWS(final String url, final String name) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    Void[] voidArr = new Void[0];
                    new UploadImageToAWS(ProfileFragment.this.getActivity(), new ImageUploadModel(name, "image/jpeg", "android/profile/" + MainActivity.shared_company + "/" + MainActivity.shared_userId, url), "image").execute(voidArr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * When value is true the dialog gains a Classify button that opens ScreenShotActivity, and the
     * message reads "You have unclassified work, ... Are You sure you want to logout?". Otherwise
     * it is just the question. Only the Logout button runs Logout().
     */
    private void LogoutConfirm(boolean value) {
        String message = "";
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Logout");
        if (value) {
            alertDialog.setNeutralButton("Classify", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(ProfileFragment.this.getActivity(), ScreenShotActivity.class);
                    ProfileFragment.this.getActivity().startActivity(intent);
                }
            });
            message = "You have unclassified work, you will lost data after logout, ";
        }
        alertDialog.setMessage(message + "Are You sure you want to logout?");
        alertDialog.setPositiveButton("Logout", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ProfileFragment.this.isfromapp = true;
                ProfileFragment.this.Logout();
            }
        });
        alertDialog.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.show();
    }

    /**
     * Offers Remove, Gallery and Camera. Camera writes its full-size photo to
     * profile_image_<userId>.jpg in the app's external files directory, and onActivityResult
     * rebuilds that same path to find it.
     */
    private void startDialog() {
        AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(getActivity());
        myAlertDialog.setTitle("Upload Picture");
        myAlertDialog.setMessage("How do you want to set your picture?");
        myAlertDialog.setNeutralButton("Remove", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                RemovePhoto();
            }
        });
        myAlertDialog.setPositiveButton("Gallery", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                Intent pictureActionIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pictureActionIntent, GALLERY_PICTURE);
            }
        });
        myAlertDialog.setNegativeButton("Camera", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                File file = new File(getActivity().getExternalFilesDir(null),
                        "profile_image_"+ MainActivity.shared_userId +".jpg");

                // The authority string must match a FileProvider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(getActivity(),
                        "com.flowace.android.provider",
                        file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // The front camera is requested under several extra keys, since camera apps read
                // different names.
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                startActivityForResult(intent, CAMERA_REQUEST);
            }
        });
        myAlertDialog.show();
    }


    /**
     * Dispatches on the request code. Camera photos go to the crop step and are also shown and
     * saved right away; gallery picks go only to the crop step; a crop result is shown and
     * uploaded.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == CAMERA_REQUEST) {
            try {
                File imagePath = new File(getActivity().getExternalFilesDir(null).getAbsolutePath(), "profile_image_" + MainActivity.shared_userId + ".jpg");

                // The crop is started first, and then the raw photo is decoded, turned and stored
                // at once, so the avatar updates even before the crop result comes back.
                if (imagePath.exists()) {
                    CropImage(Uri.fromFile(imagePath));
                }
                if (imagePath.exists()) {
                    bitmap = BitmapFactory.decodeFile(imagePath.getAbsolutePath());
                    bitmap = getRotetedBitmap(bitmap, imagePath.getAbsolutePath());
                    Bitmap thumbnail = ThumbnailUtils.extractThumbnail(bitmap, 200, 200);

                    profileImg.setImageBitmap(thumbnail);
                    // The full-size turned bitmap is stored, not the 200x200 thumbnail;
                    // onActivityCreated makes its own thumbnail from it later.
                    UtilData.saveToInternalStorage(bitmap, getActivity());
                } else {
                    Toast.makeText(getContext(), "Error while capturing image", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_PICTURE) {
            // A null Intent here means the picker returned no image, and the user is told the
            // action was cancelled.
            if (null != data) {
                CropImage(data.getData());
            } else {
                Toast.makeText(this.getActivity(), "Cancelled", Toast.LENGTH_SHORT).show();
            }
        }

        // A separate if rather than an else-if, so it is checked whatever the earlier branches
        // did. UCrop.getOutput reads the cropped image Uri from data.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                setImage(resultUri);
            }
        }

    }

    /**
     * If GetImageFile returns null, the resulting NullPointerException is caught and printed, so
     * the call never throws.
     */
    private void deleteProfileImage() {
        try {
            File image = UtilData.GetImageFile(getActivity());
            image.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The crop output overwrites the local avatar file that onActivityCreated reads. A 1:1 ratio
     * and a 450x450 limit mean a 1200x900 photo gives at most 450x450.
     */
    public void CropImage(Uri sourceUri) {
        UCrop uCrop = UCrop.of(sourceUri, Uri.fromFile(UtilData.GetImageFile(getActivity())));
        uCrop.withAspectRatio(1, 1);
        uCrop.withMaxResultSize(450, 450);
        uCrop.withOptions(GetOption());
        // The crop is started against the activity, so its result is delivered to the activity's
        // onActivityResult. The UCrop branch here sees it only when the host forwards it.
        uCrop.start(this.getActivity(), UCrop.REQUEST_CROP);
    }

    /**
     * Shows the cropped file, then uploads it from its local path under the same per-user file
     * name the camera uses.
     */
    public void setImage(Uri file) {
        profileImg.setImageURI(file);
        String path = file.getPath();
        SaveToAWS(path, "profile_image_" + MainActivity.shared_userId + ".jpg");
    }

    /**
     * Free-style cropping is on, so the user may move away from the 1:1 ratio that CropImage sets.
     * The circular overlay only dims the area around the crop.
     */
    public UCrop.Options GetOption() {
        UCrop.Options options = new UCrop.Options();
        options.setCircleDimmedLayer(true);
        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(true);
        options.setStatusBarColor(getResources().getColor(R.color.dark_blue));
        options.setToolbarColor(getResources().getColor(R.color.tab_indicator_color));
        options.setToolbarTitle("Crop Image");
        return options;
    }

    /**
     * Deletes the local file, sends an empty image URL to the server and clears the stored URL.
     * The next onActivityCreated therefore finds neither source and shows the default drawable.
     */
    public void RemovePhoto() {
        this.deleteProfileImage();
        new UpdateProfileImage(getActivity(), "").execute(new Void[0]);
        UtilData.DeleteImageUrl();
        this.profileImg.setImageResource(R.drawable.user_profile);
    }

    /**
     * Reads the EXIF orientation from filePath and rotates the bitmap to match. Only 90, 180 and
     * 270 are handled; flips, normal and unreadable EXIF all leave the angle at 0. For example,
     * ROTATE_90 on a 400x300 image returns a 300x400 bitmap.
     */
    public Bitmap getRotetedBitmap(Bitmap bitmap, String filePath) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);


            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;

                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        // createBitmap with the matrix and filtering on gives the turned copy. A null bitmap from
        // a failed decode would throw here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true);
    }

    /**
     * Brings the switch back in line with the flags whenever the screen returns. isfromapp is
     * cleared first, so if setChecked actually changes the state, the listener also runs
     * checkLocation.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (location_switch != null) {
            if (MainActivity.location_flag && MainActivity.GETLOCATIONSTATE) {
                isfromapp=false;
                location_switch.setChecked(true);
                setRunning();
            } else {
                location_switch.setChecked(false);
                isfromapp=false;
                setOff();
            }
        }
    }

    /**
     * Binds the views and sets the tracking label from three inputs: GPS on,
     * MainActivity.GETLOCATIONSTATE and MainActivity.location_flag.
     */
    private void initViews() {
        this.profileName = this.view.findViewById(R.id.name);
        this.profileRole = this.view.findViewById(R.id.role);
        this.signOut = this.view.findViewById(R.id.btn_logout1);
        this.setting =  this.view.findViewById(R.id.btn_setting);
        this.profileImg = this.view.findViewById(R.id.img_profile);
        this.cameraicon =  this.view.findViewById(R.id.img_camera);
        this.profileWebsite = this.view.findViewById(R.id.website);
        this.sign_out_from_dropbox = this.view.findViewById(R.id.btn_logout_dropbox);
        this.cv_ChangeAcc = (CardView) this.view.findViewById(R.id.cv_ChangeAcc);
        this.cv_ratethisapp = this.view.findViewById(R.id.cv_ratethisapp);
        this.location_track = this.view.findViewById(R.id.location_status_text1);
        LinearLayout locationtrack_ll = this.view.findViewById(R.id.locationtrack_ll);
        this.location_switch = this.view.findViewById(R.id.location_switch);
        this.location_switch.setVisibility(View.VISIBLE);

        // When MainActivity.forcePush is set, the switch is hidden, so tracking cannot be turned
        // off from here.
        if (!MainActivity.forcePush) {
            location_switch.setVisibility(View.VISIBLE);
        } else {
            location_switch.setVisibility(View.GONE);
        }
        this.cv_takeatour = this.view.findViewById(R.id.cv_takeatour);


        // "location" and "gps" are the literal values of Context.LOCATION_SERVICE and
        // LocationManager.GPS_PROVIDER.
        this.manager = (LocationManager) getActivity().getSystemService("location");
        this.statusOfGPS = this.manager.isProviderEnabled("gps");
        Log.e("Locationstatus", "gps :" + statusOfGPS + " GEO State " + MainActivity.GETLOCATIONSTATE + " is location : " + MainActivity.location_flag);
        // Four cases. All three inputs true gives RUNNING. GPS and state on with the flag off
        // gives STOPPED. GPS off with state on gives GPS OFF. In every other case the label is
        // OFF, the switch is hidden, and any running tracker service is stopped.
        if (this.statusOfGPS && MainActivity.GETLOCATIONSTATE && MainActivity.location_flag) {
            this.location_track.setText("RUNNING");
            this.location_switch.setChecked(true);
            this.location_track.setCompoundDrawablesWithIntrinsicBounds((int) R.drawable.ic_tracking_green_24dp, 0, 0, 0);
        } else if (this.statusOfGPS && MainActivity.GETLOCATIONSTATE && !MainActivity.location_flag) {
            this.location_track.setText("STOPPED");
            this.location_track.setCompoundDrawablesWithIntrinsicBounds((int) R.drawable.ic_tracking_red_24dp, 0, 0, 0);
            // setTooltipText exists only from API 26, so older devices get only the label and
            // icon.
            if (Build.VERSION.SDK_INT >= 26) {
                this.location_track.setTooltipText("Unable to get Location Please Restart app");
            }

        } else if (!this.statusOfGPS && MainActivity.GETLOCATIONSTATE) {
            this.location_track.setText("GPS OFF");
            this.location_track.setCompoundDrawablesWithIntrinsicBounds((int) R.drawable.ic_tracking_red_24dp, 0, 0, 0);
            if (Build.VERSION.SDK_INT >= 26) {
                this.location_track.setTooltipText("GPS is Off");
            }
        } else {
            this.location_switch.setChecked(false);
            this.location_track.setText("OFF");
            this.location_track.setCompoundDrawablesWithIntrinsicBounds((int) R.drawable.ic_tracking_red_24dp, 0, 0, 0);
            this.location_switch.setVisibility(View.GONE);
            if(UtilData.isMyServiceRunning(LocationTrackerService.class, getActivity())) {
                StopForgroundService();
            }
        }
locationtrack_ll.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View view)
    {
        Intent intent =new Intent(getActivity(),LocationActivity.class);
        startActivity(intent);
    }
});


// The click listener does nothing; toggles are handled by the checked-change listener below.
this.location_switch.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
    }
});
        // changes made by the app itself are skipped once via isfromapp
        this.location_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Clearing isfromapp after every callback makes the guard last for one change
                // only; the next user toggle reaches checkLocation.
                if (!isfromapp) {
                    checkLocation();
                }
                isfromapp = false;
            }
        });

    }

    /**
     * Static, so it can be used without an instance. It stores the flag as a string, "true" or
     * "false", with the off-until timestamp, and updates MainActivity.location_flag. apply()
     * writes to disk asynchronously.
     */
    public static void updateflag(boolean off, String timeStamp2) {
        try {
            MainActivity.location_flag = off;

            SharedPreferences.Editor editor = MainActivity.sharedpreferences.edit();
            editor.putString("locationFlag", off + "");
            editor.putString("offTimedate", "" + timeStamp2);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Switched on: if MainActivity.GETLOCATIONSTATE is true, the flag is set with an empty
     * timestamp and the label shows RUNNING; otherwise nothing happens. Switched off: the user
     * picks how long tracking stays off.
     */
    public void checkLocation() {
        if (this.location_switch.isChecked()) {
            if (MainActivity.GETLOCATIONSTATE) {
                timeStamp = "";
                updateflag(true, "");
                setRunning();
            }
        } else {
            final String[] item = {"Till Today", "Till Tomorrow"};
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Turn Off Location");
            builder.setCancelable(false);
            // Cancel turns the switch back on. By this time isfromapp is false, so the listener
            // runs checkLocation again and tracking is restored through the on path.
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ProfileFragment.this.location_switch.setChecked(true);
                }
            });
            // Item 0, "Till Today", passes 1 to getDateAfterNow and item 1, "Till Tomorrow",
            // passes 2. Both then store the flag off with that timestamp, set the label and stop
            // the tracker service.
            builder.setItems(item, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    if (item == 0) {
                        ProfileFragment.this.timeStamp = DateTimeParser.getDateAfterNow(1);
                        ProfileFragment.updateflag(false, ProfileFragment.this.timeStamp);
                        ProfileFragment.this.setOff();
                        StopForgroundService();
                    } else if (item == 1) {
                        ProfileFragment.this.timeStamp = DateTimeParser.getDateAfterNow(2);
                        ProfileFragment.updateflag(false, ProfileFragment.this.timeStamp);
                        ProfileFragment.this.setOff();
                        StopForgroundService();
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * GPS is checked again rather than trusting the value from initViews. When GPS is on, an
     * explicit broadcast goes to BootReceiver through the application context, and the label turns
     * green.
     */
    public void setRunning() {
        this.statusOfGPS = this.manager.isProviderEnabled("gps");
        if (this.statusOfGPS) {
            Intent intent = new Intent(getContext().getApplicationContext(), BootReceiver.class);
            getContext().getApplicationContext().sendBroadcast(intent);
            this.location_track.setText("RUNNING");
            this.location_track.setCompoundDrawablesWithIntrinsicBounds((int) R.drawable.ic_tracking_green_24dp, 0, 0, 0);
        } else {
            this.location_track.setText("GPS OFF");
            this.location_track.setCompoundDrawablesWithIntrinsicBounds((int) R.drawable.ic_tracking_red_24dp, 0, 0, 0);
            if (Build.VERSION.SDK_INT >= 26) {
                this.location_track.setTooltipText("GPS is Off");
            }
        }
    }

    /**
     * Changes only the label and icon; stopping the service is left to the caller.
     */
    public void setOff() {
        this.location_track.setText("OFF");
        this.location_track.setCompoundDrawablesWithIntrinsicBounds((int) R.drawable.ic_tracking_red_24dp, 0, 0, 0);
        if (Build.VERSION.SDK_INT >= 26) {
            this.location_track.setTooltipText("Tracking  Off");
        }
    }


    /**
     * Walks every UsersDropBoxId row, so `which` ends as the flag of the last row in result order.
     * With no rows it keeps its earlier value.
     */
    public void get_flag() {
        Realm.init(getActivity());
        Realm realm2 = Realm.getDefaultInstance();
        Iterator it = realm2.where(UsersDropBoxId.class).findAll().iterator();
        while (it.hasNext()) {
            which = ((UsersDropBoxId)it.next()).getFlag();
        }
    }

    /**
     * Keeps the dialog in pdialog so the Dropbox sign-out can dismiss it. It cannot be closed by
     * touching outside.
     */
    public void ProgressDialog() {
        this.pdialog = new ProgressDialog(getActivity());
        this.pdialog.setIndeterminate(true);
        this.pdialog.setCanceledOnTouchOutside(false);
        this.pdialog.setMessage("Processing...");
        this.pdialog.show();
    }

    /**
     * Looks for the row with flag 2 first and falls back to flag 10. The chosen row is set to 1
     * inside a write transaction, so get_flag afterwards no longer reports a connection.
     */
    public void Save_Locally() {
        Realm.init(getActivity());
        Realm realm2 = Realm.getDefaultInstance();
        try {
            UsersDropBoxId config = (UsersDropBoxId) realm2.where(UsersDropBoxId.class).equalTo("Flag", Integer.valueOf(2)).findFirst();
            if (config == null) {
                config = (UsersDropBoxId) realm2.where(UsersDropBoxId.class).equalTo("Flag", Integer.valueOf(10)).findFirst();
            }
            realm2.beginTransaction();
            config.setFlag(1);
            realm2.commitTransaction();
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Deletes every MeetingsList row in one transaction, using the realm opened in
     * onActivityCreated.
     */
    private void DeleteMeetingList() {
        try {
            this.realm.beginTransaction();
            this.realm.where(MeetingsList.class).findAll().deleteAllFromRealm();
            this.realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the rating dialog. Back does not dismiss it, but a touch outside does. Width -1 is
     * MATCH_PARENT and height -2 is WRAP_CONTENT. The rating bar updates ratedValue and the text;
     * the buttons dismiss, send feedback or open the store.
     */
    public void ratingDialog(Context context) {
        final TextView btNotNow;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View alert = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.dig_ratingapp, (ViewGroup) null);
        builder.setView(alert);
        builder.setCancelable(false);
        this.ad_ratingD = builder.create();
        this.ad_ratingD.setCanceledOnTouchOutside(true);
        this.ad_ratingD.getWindow().setLayout(-1, -2);
        final RatingBar ratingbar = (RatingBar) alert.findViewById(R.id.ratingBar);
        final TextView tvRateCount = (TextView) alert.findViewById(R.id.tvRateCount);
        tvRateCount.setVisibility(View.GONE);
        final TextView tvRateMessage = (TextView) alert.findViewById(R.id.tvRateMessage);
        TextView btNotNow2 = (TextView) alert.findViewById(R.id.bt_notnow);
        TextView btNoThanks = (TextView) alert.findViewById(R.id.bt_nothanks);
        final TextView bt_letsdoit = (TextView) alert.findViewById(R.id.bt_letsdoit);
        final EditText et_suggestion = (EditText) alert.findViewById(R.id.et_suggestion);
        btNotNow = btNotNow2;
        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                tvRateCount.setVisibility(View.VISIBLE);
                ProfileFragment.this.ratedValue = ratingBar.getRating();
                // Any whole number passes the % 1 test, so 4.0 shows as "4/5". A half value such
                // as 2.5 fails every test and shows as "2.5/5".
                if (ProfileFragment.this.ratedValue % 1.0f == 0.0f || ProfileFragment.this.ratedValue % 2.0f == 0.0f || ProfileFragment.this.ratedValue % 3.0f == 0.0f || ProfileFragment.this.ratedValue % 4.0f == 0.0f || ProfileFragment.this.ratedValue % 5.0f == 0.0f) {

                    tvRateCount.setText("Your Rating: " + ((int) ProfileFragment.this.ratedValue) + "/5");
                } else {
                    tvRateCount.setText("Your Rating: " + ProfileFragment.this.ratedValue + "/5");
                }


                // The checks run in order, so each range ends just below the next whole number:
                // 3.5 gives "Nice" and 4.5 gives "Very Nice". Only exactly 5 gives "Excellent".
                if (ProfileFragment.this.ratedValue < 1.0f) {

                    tvRateMessage.setText("Not Good...");
                } else if (ProfileFragment.this.ratedValue < 2.0f) {

                    tvRateMessage.setText("Ok");
                } else if (ProfileFragment.this.ratedValue < 3.0f) {

                    tvRateMessage.setText("Not bad");
                } else if (ProfileFragment.this.ratedValue < 4.0f) {
                    tvRateMessage.setText("Nice");
                } else if (ProfileFragment.this.ratedValue < 5.0f) {
                    tvRateMessage.setText("Very Nice");

                } else if (ProfileFragment.this.ratedValue == 5.0f) {
                    tvRateMessage.setText("Excellent");
                }

                // Ratings of 3 or lower show the suggestion box. The button reads "Done" on both
                // branches.
                if (ProfileFragment.this.ratedValue <= 3.0f) {
                    et_suggestion.setVisibility(View.VISIBLE);
                    bt_letsdoit.setText("Done");
                } else {
                    et_suggestion.setVisibility(View.GONE);
                    bt_letsdoit.setText("Done");

                }

            }
        });
        btNoThanks.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ProfileFragment.this.ad_ratingD.dismiss();
            }
        });
        btNotNow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ProfileFragment.this.ad_ratingD.dismiss();
            }
        });
        final Context context3 = context;
        bt_letsdoit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Ratings of 3 or lower are only sent as feedback. Higher ratings also open the
                // store listing, and are sent too.
                if (ProfileFragment.this.ratedValue <= 3.0f) {
                    ProfileFragment.this.ad_ratingD.dismiss();
                    Toast.makeText(getActivity(), "Thank you for the suggestion", Toast.LENGTH_SHORT).show();

                    sendData(getActivity(),ProfileFragment.this.ratedValue,et_suggestion);
                } else {
                    ProfileFragment.this.rateAppONPlayStore(context3);
                    ProfileFragment.this.ad_ratingD.dismiss();
                    sendData(getActivity(),ProfileFragment.this.ratedValue,et_suggestion);
                }
            }
        });
        this.ad_ratingD.show();
    }


    /**
     * Stops LocationTrackerService through the activity. If the service is not running this does
     * nothing.
     */
    public void StopForgroundService() {
        Intent serviceIntent = new Intent(getActivity(), LocationTrackerService.class);
        getActivity().stopService(serviceIntent);
    }
    /**
     * Sends the rating through Retrofit asynchronously. shared_userId must be a numeric string, or
     * Integer.valueOf throws NumberFormatException.
     */
    private void sendData(final Context context, float ratedValue, EditText et_suggestion) {
        HashMap hashMap = ApiClient.getHeader(context);
        AppRatings appRatings = new AppRatings();
        appRatings.setUserId(Integer.valueOf(MainActivity.shared_userId));
        appRatings.setRating(ratedValue);
        // An empty suggestion is replaced with "Perfect app" in the field itself, so the
        // description read on the next line is never empty.
        if (et_suggestion.getText().toString().equalsIgnoreCase("")) {
            et_suggestion.setText("Perfect app");
        }
        appRatings.setDescription(et_suggestion.getText().toString());
        appRatings.setSource("MobileApp");
        appRatings.setStatus(0);
        appRatings.setType("Ratings FeedBack");
        Gson gson = new Gson();
        gson.toJson(appRatings);

        ApiClient.getClient().create(ApiInterface.class).saveAppRatings(MainActivity.shared_accessToken, hashMap, appRatings).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Only a 404 reply shows the error toast. Other failing HTTP codes are silent,
                    // and onFailure covers network errors.
                    if (!response.isSuccessful() && response.code() == 404) {
                        Toast.makeText(context, context.getResources().getString(R.string.swr), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

                Toast.makeText(context, context.getResources().getString(R.string.swr), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Tries the market: scheme first. If no app handles it, ActivityNotFoundException leads to the
     * web store page for the same package name.
     */
    private void rateAppONPlayStore(Context context) {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent("android.intent.action.VIEW", uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent("android.intent.action.VIEW",
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    /**
     * Records "Profile" as the fragment name when this fragment leaves its activity.
     */
    public void onDetach() {
        super.onDetach();
        MainActivity.FRAGMENT_NAME = "Profile";

    }


    /**
     * The picture dialog opens only when camera, read storage and write storage are all granted.
     * Otherwise all three are requested together, whether or not a rationale is due.
     */
    public void checkCameraPermission() {
        if ((PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this.getActivity(),
                Manifest.permission.CAMERA)) &&
                (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this.getActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE)) && (PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(this.getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            startDialog();
        } else {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this.getActivity(),
                    Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this.getActivity(),
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_CONTACTS);
            } else {
                ActivityCompat.requestPermissions(this.getActivity(), new String[]{
                                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_READ_CONTACTS);
            }
        }
    }

    /**
     * Only the first two results, camera and write storage in request order, are checked before
     * the picture dialog opens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_CONTACTS) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startDialog();
            }
        }
    }

}
