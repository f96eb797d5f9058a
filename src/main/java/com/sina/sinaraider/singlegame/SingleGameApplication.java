package com.sina.sinaraider.singlegame;

import android.app.Application;

import com.android.overlay.RunningEnvironment;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.sina.engine.base.config.DebugConfig;
import com.sina.sinaraider.fresco.FrescoManager;
import com.sina.sinaraider.usercredit.QaManager;
import com.sina.sinaraider.usercredit.StatisticsManager;
import com.sina.sinaraider.util.AppConfigUtils;

/**
 * The app's Application. It hands the application context to the runtime, swaps in this build's
 * QaManager before anything asks QaManager.getInstance(), and starts the run that MainFragment
 * waits for (StatisticsManager fires StartupListener).
 */
public class SingleGameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // This comes first, so the managers below can get the application context.
        RunningEnvironment.getInstance().init(this);
        DebugConfig.getInstance().init(this);
        Fresco.initialize(this, FrescoManager.getInstance().getImagePipelineConfig());

        // SingleGameQaManager replaces QaManager's instance from its static block, so loading the
        // class is enough.
        if (AppConfigUtils.isSingleGameEnabled(this)) {
            try {
                // This must run before QaManager.getInstance() below; otherwise the default
                // instance would already be in use.
                Class.forName(SingleGameQaManager.class.getName());
            } catch (ClassNotFoundException e) {
                // A missing class stops the start instead of running with the default QaManager.
                throw new IllegalStateException(e);
            }
        }
        QaManager.getInstance().onApplicationCreated();

        StatisticsManager.getInstance().start(this);
    }
}
