/*
 * Fills a navigation drawer list whose first row is a user header and whose remaining rows are
 * menu entries taken from navItemList. getItemViewType and onCreateViewHolder pick the layout by
 * position, and onBindViewHolder reads item position - 1 for menu rows, matching the extra header
 * slot in getItemCount. The header shows the user's name and email with a stored profile picture
 * rotated by getRotetedBitmap, or else an image loaded from a URL. Row clicks go to the
 * clickToOpenFragment callback set through setClickListner, along with the row position and item
 * name.
 */
package com.daltenex.android.adapters.Meeting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.daltenex.android.model.DrawerPogo;
import com.daltenex.android.model.UtilData;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.MyRecylclerViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_MENU = 1;
    String email, nameOfuser;
    private List<DrawerPogo> navItemList;
    private Context mContext;
    /**
     * Receives menu clicks; stays null until setClickListner is called.
     */
    NavigationAdapter.clickToOpenFragment clickToOpenFragment;




    @Override
    public NavigationAdapter.MyRecylclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_drawer_header, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nav_single_row, parent, false);
        }
        return new MyRecylclerViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(NavigationAdapter.MyRecylclerViewHolder holder, int position) {
        if (position == 0) {
            holder.personName.setText(nameOfuser);
            holder.email_id.setText(email);

            // A bitmap stored on the device takes priority; it is rotated by the EXIF orientation
            // of its file and cropped to a 200 by 200 thumbnail.
            File imageFile = UtilData.GetImageFile(mContext);
            Bitmap bitmap = UtilData.getImageFromStorage(mContext);

            if (bitmap != null) {
                bitmap = getRotetedBitmap(bitmap, imageFile.getAbsolutePath());
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, 200, 200);
                holder.imageView.setImageBitmap(bitmap);
            } else {
                // Without a stored bitmap, a non-empty URL is loaded with both memory and network
                // caches skipped, so a changed picture is fetched again; otherwise the default
                // person icon is shown.
                String imageUrl = UtilData.GetImageUrl(mContext);
                if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
                    try {
                        Picasso.with(mContext)
                                .load(imageUrl)
                                .centerInside()
                                .placeholder(R.drawable.loading_drawable)
                                .error(R.drawable.ic_person_brown_24dp)
                                .resize(200,200)
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .memoryPolicy(MemoryPolicy.NO_CACHE)
                                .into(holder.imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    holder.imageView.setImageResource(R.drawable.ic_person_brown_24dp);
                }
            }
        } else {

            holder.navTxt.setText(navItemList.get(position - 1).getName());
            // The extra indicator view is shown only for the entry named APP USAGE, compared
            // without regard to case.
            if (navItemList.get(position - 1).getName().compareToIgnoreCase("APP USAGE") == 0) {
                holder.image.setVisibility(View.VISIBLE);
            } else {
                holder.image.setVisibility(View.GONE);
            }

            // The item's id is used as a drawable resource id for the row icon.
            if (position == 4) {
                holder.subViewImg.setImageResource(navItemList.get(position - 1).getId());
            } else {
                holder.subViewImg.setImageResource(navItemList.get(position - 1).getId());
            }
        }
    }

    /**
     * Reads the EXIF orientation of the file at path and returns a copy of bitmap rotated by 90,
     * 180 or 270 degrees. Any other orientation, or a failure to read the file, gives a rotation
     * of 0.
     */
    public Bitmap getRotetedBitmap(Bitmap bitmap, String path) {
        int rotationAngle = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch(orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAngle = 270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngle);
       return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    public int getItemCount() {
        // One more than the menu list, to make room for the header at position 0.
        return navItemList.size() + 1;
    }

    class MyRecylclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView navTxt, image;
        ImageView subViewImg;
        TextView email_id, personName;
        CircleImageView imageView;


        /**
         * Only the views of the given type are looked up, so header fields are null in menu
         * holders and menu fields are null in the header holder.
         */
        public MyRecylclerViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == TYPE_HEADER) {
                imageView = (CircleImageView) itemView.findViewById(R.id.person_image);
                personName = (TextView) itemView.findViewById(R.id.person_name);
                email_id = (TextView) itemView.findViewById(R.id.email_id);
            } else {
                subViewImg = (ImageView) itemView.findViewById(com.airbnb.lottie.R.id.image);
                navTxt = (TextView) itemView.findViewById(R.id.nav_txt);
                image = (TextView) itemView.findViewById(R.id.ic_appusage_track);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        // Menu rows map to list index position - 1. For the header that index is
                        // -1, so the lookup throws, the catch swallows it and no callback is made;
                        // a missing listener ends the same way.
                        clickToOpenFragment.itemClicked(v, getAdapterPosition(), navItemList.get(getAdapterPosition() - 1).getName());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Follows the same index rule as the item listener, with an explicit check for a
            // missing callback.
            if (clickToOpenFragment != null) {
                try {
                    clickToOpenFragment.itemClicked(v, getAdapterPosition(), navItemList.get(getAdapterPosition() - 1).getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    public void setClickListner(NavigationAdapter.clickToOpenFragment clickToOpenFragment) {
        this.clickToOpenFragment = clickToOpenFragment;
    }

    public interface clickToOpenFragment {
        public void itemClicked(View v, int pos, String title);
    }


    /**
     * Keeps the list by reference; the email and name are shown in the header row.
     */
    public NavigationAdapter(Context mcontext, List<DrawerPogo> items, String email, String nameOfuser) {
        this.navItemList = items;
        this.mContext = mcontext;
        this.email = email;
        this.nameOfuser = nameOfuser;
    }

    // The string arguments are not used; email and name keep their current values.
    public NavigationAdapter(Context mcontext, ArrayList<DrawerPogo> items, String first, String second, String third) {
        this.navItemList = items;
        this.mContext = mcontext;
        this.email = email;
        this.nameOfuser = nameOfuser;
    }

    /**
     * Replaces the list and the header text, then rebinds every row, including the header.
     */
    public void updateList(List<DrawerPogo> items, String email, String nameOfuser) {
        this.navItemList = items;
        this.email = email;
        this.nameOfuser = nameOfuser;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; this must agree with the position check in
        // onBindViewHolder.
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_MENU;
    }
}
