/*
 * Shows a list of screenshots, pairing each screen name with an image decoded from the local file
 * path in its ScreenData entry. Each bind reads that file and wires the row so that a tap opens
 * showImage, which places the same bitmap in a frameless dialog. The adapter only reads the list
 * it was given, so row counts stay right only while the caller keeps that list in step with
 * notifications.
 */
package com.daltenex.android.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.flowace.android.R;
import com.daltenex.android.model.ScreenData;

import java.io.File;
import java.util.List;

public class ImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<ScreenData> screenDataList;
    Context context;

    public ImagesAdapter(List<ScreenData> locationService, Context context) {
        this.screenDataList = locationService;
        this.context = context;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        // attachToRoot is false because RecyclerView attaches item views itself; the parent is
        // passed only so the layout's own size parameters apply.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.image_item, parent, false);

        return new ImagesViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ScreenData screenData = screenDataList.get(position);
        final java.io.File imgFile;
        final Bitmap myBitmap;

        ImagesViewHolder locationHolder = (ImagesViewHolder) holder;

        // The name is set before the try block, so it still shows when the path is missing or
        // decoding throws.
        locationHolder.imageName.setText(screenData.getScreenName());

        try {
            imgFile = new File(screenData.getUrl());

            // If the file is missing, the image and click listener are cleared, so a recycled
            // holder does not keep whatever an earlier row set on it.
            if(imgFile.exists()){
                // The whole file is decoded on every bind, and BitmapFactory returns null for data
                // it cannot decode, which leaves the row without an image.
                myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                locationHolder.imageView.setImageBitmap(myBitmap);
                // The listener captures this row's bitmap, which is why myBitmap is final;
                // rebinding the holder replaces the listener, so a tap shows the current row's
                // image.
                locationHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showImage(myBitmap);
                    }
                });
            } else {
                locationHolder.imageView.setImageBitmap(null);
                locationHolder.view.setOnClickListener(null);
            }
        }
        catch (Exception err){
            err.printStackTrace();

        }

    }

    @Override
    public int getItemCount() {
        return screenDataList.size();
    }


    public class ImagesViewHolder extends RecyclerView.ViewHolder {
        View view;
        TextView imageName;
        ImageView imageView;

        public ImagesViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            imageName = (TextView) itemView.findViewById(R.id.screen_name);
            imageView = (ImageView) itemView.findViewById(R.id.screenshot_image);

        }
    }

    public  void showImage(Bitmap imageBitmap) {

        final Dialog settingsDialog = new Dialog(context, R.style.DialogAnimation);

        // The title is removed before any content is added, because window features cannot be
        // requested after that point.
        settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background leaves only the padded image visible, with no dialog
        // frame around it.
        settingsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        settingsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });


        ImageView imageview =  new ImageView((context));
        imageview.setImageBitmap(imageBitmap);
        settingsDialog.addContentView(
                imageview,
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        // The padding is 50 raw pixels on every side, not dp, so its visual size varies with
        // screen density.
        imageview.setPadding(50,50,50,50);

        settingsDialog.show();
    }



}
