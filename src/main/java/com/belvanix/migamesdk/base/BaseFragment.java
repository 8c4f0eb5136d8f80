/*
 * Base for SDK fragments: it consumes every touch it is given, offers back navigation, and leaves
 * initViewState to subclasses.
 */
package com.belvanix.migamesdk.base;

import android.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * SDK 内部 Fragment 的基类, 根布局拦截触摸事件, 防止点击穿透到下层页面
 */
public class BaseFragment extends Fragment implements View.OnTouchListener {

    protected ImageView closeImageView;

    protected ImageView ivClose;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    //  返回上一页
    public void goBack() {
        // Pops only the top entry; with an empty back stack nothing changes.
        getFragmentManager().popBackStack();
    }

    //  恢复页面初始状态, 由子类实现
    public void initViewState() {
    }
}
