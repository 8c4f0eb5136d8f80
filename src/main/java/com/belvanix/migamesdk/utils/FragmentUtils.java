/*
 * Wraps FragmentManager transactions that put a fragment into a container view, either replacing
 * the current content or adding on top of it. Every transaction is recorded on the back stack so
 * Back reverses it.
 */
package com.belvanix.migamesdk.utils;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;

/**
 * 管理fragment
 *
 */
public class FragmentUtils {

    /**
     * 替换添加加入到back栈中
     *
     */
    public static void replaceFragment(@NonNull FragmentManager fragmentManager,
                                       @NonNull Fragment fragment, @IdRes int frameId) {
        // Both arguments pass ResourceUtils.checkNotNull before the transaction. The back-stack
        // entry has no name, and commit schedules the change rather than applying it immediately.
        ResourceUtils.checkNotNull(fragmentManager);
        ResourceUtils.checkNotNull(fragment);
        fragmentManager.beginTransaction()
                .replace(frameId, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Behaves exactly like replaceFragment; showFragment below also delegates to it.
     */
    public static void switchFragment(@NonNull FragmentManager fragmentManager,
                                      @NonNull Fragment fragment, @IdRes int frameId) {
        replaceFragment(fragmentManager, fragment, frameId);
    }

    public static void showFragment(@NonNull FragmentManager fragmentManager,
                                    @NonNull Fragment fragment, @IdRes int frameId) {
        replaceFragment(fragmentManager, fragment, frameId);
    }

    /**
     * 叠加在当前页面之上并加入到back栈中
     *
     */
    public static void addFragment(@NonNull FragmentManager fragmentManager,
                                   @NonNull Fragment fragment, @IdRes int frameId) {
        ResourceUtils.checkNotNull(fragmentManager);
        ResourceUtils.checkNotNull(fragment);
        fragmentManager.beginTransaction()
                .add(frameId, fragment)
                .addToBackStack(null)
                .commit();
    }
}
