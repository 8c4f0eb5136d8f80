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
        ResourceUtils.checkNotNull(fragmentManager);
        ResourceUtils.checkNotNull(fragment);
        fragmentManager.beginTransaction()
                .replace(frameId, fragment)
                .addToBackStack(null)
                .commit();
    }

}
