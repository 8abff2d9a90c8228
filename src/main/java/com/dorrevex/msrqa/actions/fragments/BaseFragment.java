/*
 * Base fragment that inflates the layout id its subclass returns, lets the subclass wire up the
 * views, and turns on the options menu for every fragment built on it.
 */
package com.dorrevex.msrqa.actions.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：加载布局，初始化控件，接收菜单事件
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayout();

    protected abstract void setupViews(View contentView);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment would not receive options-menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(getLayout(), container, false);
        // Runs before the view is returned, so subclasses can wire their views before the fragment
        // is shown.
        setupViews(contentView);
        return contentView;
    }
}
