// Stand-in for the overlay framework's RunningEnvironment, written from this app's calls:
// it holds the application context, the registry of managers and of UI listeners, and runs
// work on the UI thread (a Handler on the main looper) or on one background worker thread.
package com.android.overlay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RunningEnvironment {

    private static final RunningEnvironment instance = new RunningEnvironment();

    public static RunningEnvironment getInstance() {
        return instance;
    }

    private volatile Context applicationContext;
    private final List<Object> managers = new CopyOnWriteArrayList<Object>();
    private final Map<Class<?>, List<Object>> uiListeners = new ConcurrentHashMap<Class<?>, List<Object>>();
    // One worker keeps background jobs (cache writes, then reads) in the order they were given.
    private final ExecutorService background = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "RunningEnvironment-background");
        t.setDaemon(true);
        return t;
    });

    private RunningEnvironment() {
    }

    /** Called by the Application when it is created. */
    public void init(Context context) {
        Context app = context.getApplicationContext();
        applicationContext = app != null ? app : context;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void addManager(Object manager) {
        if (manager != null && !managers.contains(manager)) {
            managers.add(manager);
        }
    }

    public void removeManager(Object manager) {
        managers.remove(manager);
    }

    /** The registered managers that are instances of the given type, in registration order. */
    public <T> Collection<T> getManagers(Class<T> type) {
        List<T> result = new ArrayList<T>();
        for (Object manager : managers) {
            if (type.isInstance(manager)) {
                result.add(type.cast(manager));
            }
        }
        return result;
    }

    public <T> void addUIListener(Class<T> type, T listener) {
        if (listener == null) {
            return;
        }
        List<Object> list = uiListeners.computeIfAbsent(type, k -> new CopyOnWriteArrayList<Object>());
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public <T> void removeUIListener(Class<T> type, T listener) {
        List<Object> list = uiListeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** A copy of the listeners registered under the type, so a listener may remove itself while called. */
    public <T> Collection<T> getUIListeners(Class<T> type) {
        List<T> result = new ArrayList<T>();
        List<Object> list = uiListeners.get(type);
        if (list != null) {
            for (Object listener : list) {
                result.add(type.cast(listener));
            }
        }
        return result;
    }

    /** Runs at once when called on the UI thread, otherwise posts to it. */
    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public void runOnUiThreadDelay(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }

    public void runInBackground(Runnable runnable) {
        background.execute(runnable);
    }

    /** Resolves a name written as "R.type.name" (e.g. "R.id.title_0") to its resource id, 0 if none. */
    public int getResId(String name) {
        Context context = applicationContext;
        String[] parts = name.split("\\.");
        if (context == null || parts.length != 3) {
            return 0;
        }
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    /** Asks every registered manager that keeps clearable data to clear it, on the calling thread. */
    public void requestToClear() {
        for (OnClearListener manager : getManagers(OnClearListener.class)) {
            manager.onClear();
        }
    }
}
