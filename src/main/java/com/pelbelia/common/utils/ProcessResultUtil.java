/*
 * Runs permission requests and startActivityForResult through a headless fragment that it adds to
 * the given activity, so results reach callbacks instead of the activity's own methods. The
 * fragment holds one pending permission Runnable and one pending ActivityResultCallback, and each
 * new call replaces the earlier one. Callers construct the object, then call requestPermissions or
 * startActivityForResult, and call release when they are finished.
 */
package com.pelbelia.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.pelbelia.common.R;
import com.pelbelia.common.interfaces.ActivityResultCallback;

/**
 * 申请权限、startActivityForResult，结果通过回调返回，不经过Activity的回调方法
 */
public class ProcessResultUtil {

    protected FragmentActivity mActivity;
    private ProcessFragment mFragment;

    public ProcessResultUtil(FragmentActivity activity) {
        mActivity = activity;
        mFragment = new ProcessFragment();
        // commitNowAllowingStateLoss attaches the fragment synchronously. A fragment must be
        // attached before it can request permissions or start activities, and callers may do
        // either right after construction.
        activity.getSupportFragmentManager().beginTransaction().add(mFragment, null).commitNowAllowingStateLoss();
    }

    /**
     * 权限都已授予时立即执行 runnable，否则申请，全部同意后执行
     */
    public void requestPermissions(String[] permissions, Runnable runnable) {
        // If even one permission is missing, the whole array is requested again under request code
        // 1. The Runnable runs at once, on the calling thread, only when none of the permissions
        // is missing.
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) {
                mFragment.mPermissionCallback = runnable;
                mFragment.requestPermissions(permissions, 1);
                return;
            }
        }
        runnable.run();
    }

    /**
     * 结果为 RESULT_OK 时回调 intent（不为空），否则回调 null
     */
    public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        // Request code 2 is sent, but onActivityResult ignores it, so only the most recently
        // stored callback receives the result.
        mFragment.mResultCallback = callback;
        mFragment.startActivityForResult(intent, 2);
    }

    /**
     * Clears both callbacks first so that a result arriving later is ignored, and removes the
     * fragment only while the activity is not destroyed.
     */
    public void release() {
        mFragment.mPermissionCallback = null;
        mFragment.mResultCallback = null;
        if (!mActivity.isDestroyed()) {
            mActivity.getSupportFragmentManager().beginTransaction().remove(mFragment).commitAllowingStateLoss();
        }
    }

    public static class ProcessFragment extends Fragment {

        private Runnable mPermissionCallback;
        private ActivityResultCallback mResultCallback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // A single denial is enough to show a toast and skip the Runnable.
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    ToastUtil.show(R.string.permission_refused);
                    return;
                }
            }
            // An empty grantResults array, as when the request is interrupted, runs nothing.
            if (grantResults.length > 0 && mPermissionCallback != null) {
                mPermissionCallback.run();
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (mResultCallback != null) {
                // RESULT_OK gives the returned Intent, or a new empty Intent when it is null, so
                // callers can treat non-null as success; any other result code gives null.
                mResultCallback.onSuccess(resultCode == Activity.RESULT_OK ? (data != null ? data : new Intent()) : null);
            }
        }
    }
}
