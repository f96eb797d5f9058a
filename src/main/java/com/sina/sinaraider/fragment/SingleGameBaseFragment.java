/*
 * Shared base for fragments that listen to raider events. onCreate makes sure the game attention
 * manager is initialized, then registers for raider and raider-event callbacks until onDestroy.
 * The two callbacks shown do nothing by default, so subclasses override only what they need, and
 * each subclass supplies its own layout id.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;

import com.android.overlay.RunningEnvironment;
import com.sina.sinaraider.constant.DBConstant;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.usercredit.RaiderEventListener;
import com.sina.sinaraider.usercredit.RaiderListener;

/**
 * Base for single-game screens. It registers raider listeners on create and removes them in onDestroy().
 */
public abstract class SingleGameBaseFragment extends BaseFragment implements RaiderListener,
        RaiderEventListener {
    protected final String getSingleGameDbName() {
        return DBConstant.SINGLE_GAME_DB_NAME.getPath();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard makes initialize run only when the manager is not yet initialized, however
        // many of these fragments are created.
        if (!GameAttentionManager.getInstance().isInitialized()) {
            GameAttentionManager.getInstance().initialize();
        }
        RunningEnvironment.getInstance().addUIListener(RaiderEventListener.class, this);
        RunningEnvironment.getInstance().addUIListener(RaiderListener.class, this);
    }

    @Override
    public void onDestroy() {
        // Listeners are removed before super.onDestroy, in the reverse order of registration.
        RunningEnvironment.getInstance().removeUIListener(RaiderListener.class, this);
        RunningEnvironment.getInstance().removeUIListener(RaiderEventListener.class, this);
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    @Override
    public void onRaiderRead(String raiderId, String qid) {

    }

    @Override
    public void onQuestionFollowChange(String raiderId, String qid, int status) {

    }
}
