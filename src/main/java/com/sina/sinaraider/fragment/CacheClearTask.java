/*
 * Runs one clearing pass: empties the app cache directory, clears the image pipeline's disk
 * caches, then calls requestToClear on the running environment.
 */
package com.sina.sinaraider.fragment;

import com.android.overlay.RunningEnvironment;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.sina.sinaraider.util.CacheDirUtils;

class CacheClearTask implements Runnable {
    final SettingFragment owner;

    CacheClearTask(SettingFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        // Any failure while emptying the directory is swallowed, so the pipeline and environment
        // clears below still run.
        try {
            SettingFragment.deleteFolderContents(CacheDirUtils.getCacheDir(owner.getActivity()).getPath());
        } catch (Exception e) {
        }
        Fresco.getImagePipeline().clearDiskCaches();
        RunningEnvironment.getInstance().requestToClear();
    }
}
