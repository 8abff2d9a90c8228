/*
 * Lets the user add image attachments by camera or album and hands the collected list back as the
 * activity result. A tap on the add button goes through the generated permission dispatcher, which
 * calls one of the three permission methods below. When permission is held, a choice dialog hands
 * off to CameraUtil, which reports the processed files to onCompletedCompressPhoto. Each finished
 * batch is appended to mAttachs, which the list adapter shows directly, and the whole list is set
 * as the result again. Tapping a row shows that attachment's image in a dialog fragment.
 */
package com.dorrevex.library.hybrid.actions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrevex.library.hybrid.R;
import com.dorrevex.library.hybrid.adapter.ParentAdapter;
import com.dorrevex.library.hybrid.entity.AttachEntity;
import com.dorrevex.library.hybrid.util.CameraUtil;
import com.dorrevex.library.hybrid.views.ImageSingleBrowseDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionRequest;

/**
 * 表单附件：拍照或从相册添加图片附件，结果以ArrayList<AttachEntity>返回给调用者
 */
public class HybridFormActivity extends FragmentActivity implements CameraUtil.OnPhotoSelectorListener {

    /**
     * Extra key under which the result Intent carries the attachment list as parcelables.
     */
    public static final String EXTRA_ATTACHS = "com.dorrevex.library.hybrid.EXTRA_ATTACHS";

    /**
     * Shared by the adapter and the result. Items are only ever appended, so each result holds
     * every attachment added so far.
     */
    private final ArrayList<AttachEntity> mAttachs = new ArrayList<>();

    private ParentAdapter<AttachEntity> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hybridform_layout);
        ListView listView = findViewById(R.id.attach_list);
        // The adapter is given this same list, so appending to mAttachs and then calling
        // notifyDataSetChanged is enough to refresh the rows.
        mAdapter = new ParentAdapter<AttachEntity>(this, mAttachs) {
            @Override
            public View getView(Context context, View convertView, int position, List<AttachEntity> list) {
                // Inflates a row only when there is no recycled view to reuse.
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.text_item_layout, null);
                }
                ((TextView) convertView.findViewById(R.id.textview)).setText(list.get(position).name);
                return convertView;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The "image" tag lets the shown dialog fragment be found again in the fragment
                // manager.
                ImageSingleBrowseDialog.newInstance(mAttachs.get(position).path)
                        .show(getSupportFragmentManager(), "image");
            }
        });
        findViewById(R.id.add_attach).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the dispatcher rather than calling
                // doCameraAndStorageNeedsPermission directly, so the choice dialog appears only
                // once the camera and storage permissions are held.
                HybridFormActivityPermissionsDispatcher.doCameraAndStorageNeedsPermissionWithCheck(HybridFormActivity.this);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results on so the dispatcher can choose between going on and the denied
        // method. A result with a request code it did not issue does not open the choice dialog.
        HybridFormActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void doCameraAndStorageNeedsPermission() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the camera and any other item is the album. Both report back
                        // to this activity as the photo listener.
                        if (which == 0) {
                            CameraUtil.startOpenCamera(HybridFormActivity.this, HybridFormActivity.this);
                        } else {
                            CameraUtil.openPhoto(HybridFormActivity.this, HybridFormActivity.this);
                        }
                    }
                }).show();
    }

    /**
     * Shown when the system advises explaining the request. Proceeding asks for the permissions,
     * and cancelling ends in the denied method.
     */
    void onCameraAndStorageShowRationale(final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage("添加附件需要相机和存储权限")
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                }).show();
    }

    /**
     * Reached when the permissions are refused, including when the rationale is cancelled.
     */
    void OnCameraAndStoragePermissionDenied() {
        Toast.makeText(this, "没有相机和存储权限，无法添加附件", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCompletedCompressPhoto(List<File> files) {
        // Each file becomes one attachment, named and sized from the file as it is now; for
        // example, a 2048-byte file gives a size of 2048.
        for (File file : files) {
            AttachEntity attach = new AttachEntity();
            attach.name = file.getName();
            attach.path = file.getPath();
            attach.size = file.length();
            mAttachs.add(attach);
        }
        mAdapter.notifyDataSetChanged();
        // The result is set again after every batch, so the latest call wins. If no batch ever
        // completes, the activity ends with the default cancelled result.
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_ATTACHS, mAttachs));
    }

    @Override
    public void onCompressFailure(Throwable e) {
        // A failure only shows a toast. mAttachs and the result stay unchanged.
        Toast.makeText(this, "图片处理失败：" + e.getMessage(), Toast.LENGTH_LONG).show();
    }
}
