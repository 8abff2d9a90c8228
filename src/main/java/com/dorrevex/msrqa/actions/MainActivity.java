/*
 * Main screen that switches between two fragments from a side tab list and, on creation, checks
 * for a newer app version. A tab click marks that tab in HybridTabsAdapter and replaces the
 * fragment in the container. The version request is sent with the installed version code, and a
 * non-null answer opens a download dialog.
 */
package com.dorrevex.msrqa.actions;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorrevex.library.hybrid.adapter.HybridTabsAdapter;
import com.dorrevex.msrqa.R;
import com.dorrevex.msrqa.actions.fragments.ClassRqaFragment;
import com.dorrevex.msrqa.actions.fragments.StudentRqaFragment;
import com.dorrevex.msrqa.entitys.VersionEntity;
import com.dorrevex.msrqa.service.BaseRequest;
import com.dorrevex.msrqa.service.MsrqaService;

import java.util.Arrays;

/**
 * 主页：左侧标签切换班级管理、学生管理
 */
public class MainActivity extends FragmentActivity {

    /**
     * Tag used both to send and to cancel the version check.
     */
    private static final String TAG_VERSION = "version";

    private MsrqaService mService;
    private HybridTabsAdapter mTabsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_layout);
        mService = new MsrqaService(this);
        mService.setOnResponseResultListener(new BaseRequest.DefaultResponseResult<VersionEntity>() {
            @Override
            public void onResponseResult(Object tag, VersionEntity ver) {
                // A null answer shows nothing.
                if (ver != null) {
                    showNewVersion(ver);
                }
            }
        });

        ListView tabs = findViewById(R.id.tabs);
        mTabsAdapter = new HybridTabsAdapter(this, Arrays.asList("班级管理", "学生管理"));
        tabs.setAdapter(mTabsAdapter);
        tabs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showTab(position);
            }
        });
        // Runs only on a fresh start; after recreation the fragment manager restores the shown
        // fragment itself.
        if (savedInstanceState == null) {
            showTab(0);
        }
        try {
            // Sends the installed version code. If the app's own package cannot be found, the
            // trace is printed and no check is sent.
            mService.checkVersion(TAG_VERSION, getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void showTab(int position) {
        // Position 0 shows the class fragment, and any other position shows the student fragment.
        mTabsAdapter.setSelect(position);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, position == 0 ? new ClassRqaFragment() : new StudentRqaFragment())
                .commit();
    }

    private void showNewVersion(final VersionEntity ver) {
        // The negative button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("发现新版本 " + ver.versionName)
                .setMessage(ver.versionDesc)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens downloadPath with whichever app handles the view intent.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ver.downloadPath)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the activity menu. Fragments that turn on options menus can add their own items
        // to it.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending version check along with the activity.
        mService.cancelRequest(TAG_VERSION);
        super.onDestroy();
    }
}
