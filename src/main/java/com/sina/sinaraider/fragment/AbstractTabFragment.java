/*
 * Serves as the shared base for tab fragments on the main screen. It installs a default
 * uncaught-exception handler and initializes the shared GameAttentionManager once, in onCreate. It
 * listens for game-list and game-tab events, but only between onResume and onPause. In
 * onCreateView it inflates the subclass's getLayoutId() layout and passes it to initContent. The
 * two listener callbacks do nothing by default, so subclasses override only the events they need.
 */
package com.sina.sinaraider.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.overlay.ApplicationUncaughtHandler;
import com.android.overlay.RunningEnvironment;
import com.android.overlay.utils.LogUtils;
import com.sina.sinaraider.request.process.GameAttentionManager;
import com.sina.sinaraider.request.process.ModifiedListener;
import com.sina.sinaraider.support.R;
import com.sina.sinaraider.usercredit.GameTabListener;

/**
 * <p>主界面中各tab分支的基类</p>
 * <p>包含 初始化、onPause、onResume等函数</p>
 */
public abstract class AbstractTabFragment extends BaseFragment implements ModifiedListener, GameTabListener {

    /**
     * Layout resource that onCreateView inflates when needCreateView() is true.
     */
    protected abstract int getLayoutId();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler for every thread, and does so again each time
        // any tab fragment is created.
        Thread.setDefaultUncaughtExceptionHandler(new ApplicationUncaughtHandler(
                getActivity()));
    
        // GameAttentionManager is a singleton shared by all tabs, so only the first tab to be
        // created initializes it.
        if (!GameAttentionManager.getInstance()
                .isInitialized()) {
            GameAttentionManager.getInstance()
                    .initialize();
        }
    }

    @Override
    public void onPause() {
        LogUtils.d("QHTF", "onPause");
            // Removed in onPause() and added in onResume(), so game tab and list changes reach the tab only
            // while it is resumed.
            RunningEnvironment.getInstance().removeUIListener(
                    GameTabListener.class, this);
        RunningEnvironment.getInstance()
                .removeUIListener(ModifiedListener.class, this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("QHTF", "onResume");
        RunningEnvironment.getInstance().addUIListener(
                ModifiedListener.class, this);
        RunningEnvironment.getInstance().addUIListener(
                GameTabListener.class, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                          ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getActivity().overridePendingTransition(R.anim.push_left_in,
                R.anim.push_still);

        // Subclasses fill the view in initContent only when needCreateView() allows a new inflate.
        if (needCreateView()) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            initContent(rootView);
        }

        return rootView;
    }
    
    /**
     * Package-private and abstract, so a concrete tab must live in this package; it receives the
     * freshly inflated root view.
     */
    abstract void initContent(View view);
    
    /**
     * Empty default; a tab only gets this call while it is resumed and registered.
     */
    @Override
    public void onGameListModified() {
    }
    
    @Override
    public void onGameTabChanged(String gameTabType) {
    }
}
