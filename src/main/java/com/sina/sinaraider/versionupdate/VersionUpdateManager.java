/*
 * Checks the server for a newer app build and offers it in a dialog. request starts an
 * asynchronous GET whose result comes back to resultCallBack. That method compares the server
 * version_id with the installed version code. If the server build is newer, registered
 * VersionUpdateListener managers are called directly and a runnable is posted to the UI thread;
 * otherwise a no-update runnable is posted. handleVersionUpdate shows the dialog, and downLoadApk
 * starts the APK download through DebugConfig's download manager.
 */
package com.sina.sinaraider.versionupdate;

import android.app.Activity;
import android.text.TextUtils;

import com.android.overlay.RunningEnvironment;
import com.sina.engine.base.config.DebugConfig;
import com.sina.engine.base.enums.HttpTypeEnum;
import com.sina.engine.base.enums.ReturnDataClassTypeEnum;
import com.sina.engine.base.request.callback.ResultCallback;
import com.sina.engine.base.request.builder.RequestBuilder;
import com.sina.engine.base.request.model.TaskModel;
import com.sina.sinaraider.constant.AppConstants;
import com.sina.sinaraider.custom.view.CustomAlertDialog;
import com.sina.sinaraider.request.process.RequestConfig;
import com.sina.sinaraider.request.process.RequestProcessor;
import com.sina.sinaraider.returnmodel.VersionUpdateModel;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.util.AppConfigUtils;

import java.io.Serializable;
import java.util.Iterator;

public class VersionUpdateManager implements ResultCallback, Serializable{

    /**
     * Created eagerly and registered with RunningEnvironment when the class loads; the field is
     * protected, so a subclass can replace it.
     */
    protected static VersionUpdateManager instance = new VersionUpdateManager();

    static {
        RunningEnvironment.getInstance().addManager(instance);
    }

    public static VersionUpdateManager getInstance() {
        return instance;
    }

    public void request() {
        requestData(true);
    }

    protected void show(Activity activity, final VersionUpdateModel model) {
        // With a missing model, a missing activity or an activity that is finishing, no dialog is
        // built and nothing is reported.
        if (model == null || activity == null || activity.isFinishing()) {
            return;
        }
        String btn1 = DebugConfig.getInstance().getContext().getResources().getString(R.string.version_update_confirm);
        String btn2 = DebugConfig.getInstance().getContext().getResources().getString(R.string.version_update_cancel);
        String title = DebugConfig.getInstance().getContext().getResources().getString(R.string.version_update_title);
        String content = model.getVersion_info();
        // A null or empty version_info becomes an empty string so the replaceAll calls below never
        // run on null.
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        // Escaped line breaks become real ones, then any leftover backslashes are stripped; for
        // example the characters a, backslash, n, b become a, newline, b.
        content = content.replaceAll("\\\\n", "\n").replaceAll("\\\\", "");
        String version = model.getVersion();
        CustomAlertDialog.AlertDialogBuilder builder = new CustomAlertDialog.AlertDialogBuilder(activity);
        builder.setMessage(content);
        builder.setTitle(title);
        builder.setVersion(version);
        //确定
        builder.setPositiveButton(btn1, new ConfirmClickListener(VersionUpdateManager.this, model));
        //取消
        builder.setNegativeButton(btn2, new CancelClickListener(VersionUpdateManager.this));
        CustomAlertDialog alertDialog2 = builder.create();
        alertDialog2.show();
    }

    /**
     * Results are delivered to resultCallBack on this object; needCache is passed straight to
     * RequestProcessor, and request always passes true.
     */
    protected void requestData(boolean needCache) {
        RequestBuilder builder = new RequestBuilder()
                .setHttpType(HttpTypeEnum.get)
                .setAsync(true)
                .setNeedLogin(false)
                .setNeedEncrypt(false)
                .setRequestPath(AppConstants.VERSION_UPDATE_PATH)
                .setReturnDataClassType(ReturnDataClassTypeEnum.object)
                .setReturnModelClass(VersionUpdateModel.class);

        RequestProcessor.request(needCache, RequestConfig.getDefault(), builder, VersionUpdateManager.this, null);
    }

    protected void downLoadApk(VersionUpdateModel model) {
        // The numeric version_id is turned into a string and passed as the second argument to
        // startDownload.
        String version_id = String.valueOf(model.getVersion_id());
        String app_name = DebugConfig.getInstance().getContext().getResources().getString(R.string.app_name);
        DebugConfig.getInstance().getDownloadManager().startDownload(model.getUrl(), version_id, app_name, R.drawable.sinaraider_logo);
        // The listener is set on the shared download manager after startDownload is called, and
        // each call replaces it with a new DownloadCallback.
        DebugConfig.getInstance().getDownloadManager().setDownloadListener(new DownloadCallback(this));
    }

    @Override
    public void resultCallBack(TaskModel taskModel) {
        // A null return model, such as from a failed request, produces no notification at all.
        if (taskModel.getReturnModel() != null) {
            VersionUpdateModel model = (VersionUpdateModel) taskModel.getReturnModel();
            int currentVersionId = AppConfigUtils.getVersionCode(DebugConfig.getInstance().getContext());
            int newVersionId = model.getVersion_id();
            // Only a strictly greater id counts as an update; with version code 3 installed, a
            // server id of 4 triggers the update path, while 3 reports no update.
            if (newVersionId > currentVersionId) {
                // Listeners run synchronously on the callback's thread, before the UI runnable is
                // posted.
                onVersionUpdate(currentVersionId, newVersionId, model);
                notifyVersionUpdate(currentVersionId, newVersionId, model);
            } else {
                notifyNoNeedToUpdate(currentVersionId);
            }
        }
    }

    protected void onVersionUpdate(int currentVersionId, int newVersionId, VersionUpdateModel model) {
        // Calls each registered manager that implements VersionUpdateListener, in the order
        // RunningEnvironment returns them.
        for (Iterator iterator = RunningEnvironment.getInstance().getManagers(VersionUpdateListener.class).iterator(); iterator.hasNext();) {
            VersionUpdateListener listener = (VersionUpdateListener) iterator.next();
            listener.onVersionUpdate(currentVersionId, newVersionId, model);
        }
    }

    protected void notifyVersionUpdate(int currentVersionId, int newVersionId, VersionUpdateModel model) {
        RunningEnvironment.getInstance().runOnUiThread(new VersionUpdateRunnable(this, currentVersionId, newVersionId, model));
    }

    protected void notifyNoNeedToUpdate(int currentVersionId) {
        RunningEnvironment.getInstance().runOnUiThread(new NoUpdateRunnable(this, currentVersionId));
    }

    /**
     * Both version ids are ignored; only the activity and the model reach show.
     */
    public void handleVersionUpdate(Activity activity, int currentVersionId, int newVersionId, VersionUpdateModel model) {
        show(activity, model);
    }

}
