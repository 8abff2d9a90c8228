/*
 * Shows one image in a dialog, loaded from either a path string or a drawable resource id, and
 * closes when the image is tapped. The factory methods put the source in the fragment arguments,
 * which onCreateDialog reads back when it builds the dialog.
 */
package com.dorrevex.library.hybrid.views;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dorrevex.library.hybrid.R;

@SuppressWarnings("all")
public class ImageSingleBrowseDialog extends DialogFragment {

    public static ImageSingleBrowseDialog newInstance(String path) {
        ImageSingleBrowseDialog f = new ImageSingleBrowseDialog();
        Bundle data = new Bundle();
        data.putString("image.path", path);
        f.setArguments(data);
        return f;
    }

    public static ImageSingleBrowseDialog newInstance(int resId) {
        ImageSingleBrowseDialog f = new ImageSingleBrowseDialog();
        Bundle data = new Bundle();
        // Uses the same key as the path variant, so the stored value is either a String or an
        // Integer and is read back with the untyped get.
        data.putInt("image.path", resId);
        f.setArguments(data);
        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.activity_imagebrowse_single_layout);
        ImageView mImageView = dialog.findViewById(R.id.gesture_imageview);

        mImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        Object path = getArguments().get("image.path");
        if (path != null) {
            // Decoding is capped at the screen's pixel size; the empty-picture drawable shows
            // while the image loads and when loading fails.
            DisplayMetrics outMetrics = getResources().getDisplayMetrics();
            Glide.with(this)
                    .load(path)
                    .asBitmap()
                    .placeholder(R.drawable.empty_picture)
                    .error(R.drawable.empty_picture)
                    .override(outMetrics.widthPixels, outMetrics.heightPixels)
                    .into(mImageView);
        }
        return dialog;
    }
}
