// Stand-in for the engine's db4o helper, written from this app's calls. A helper works on the
// store at one path (a name relative to the app's store folder, or an absolute path); the
// objects are kept per path in memory and saved under the app's files folder (see Store).
// Queries run the caller's predicate and comparator and cut out the requested page.
package com.sina.engine.base.db4o;

import android.content.Context;

import com.db4o.ObjectSet;
import com.db4o.query.Predicate;
import com.sina.engine.base.config.DebugConfig;
import com.sina.engine.base.util.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Db4oHelper {

    private static final Map<String, Store> STORES = new HashMap<String, Store>();
    private static final ThreadLocal<Db4oHelper> CURRENT = new ThreadLocal<Db4oHelper>();

    private final File file;

    public Db4oHelper(String path) {
        File f = new File(path);
        if (!f.isAbsolute()) {
            f = new File(directory(), path);
        }
        this.file = f;
    }

    /** The folder relative store paths are under. */
    public static File directory() {
        Context context = DebugConfig.getInstance().getContext();
        if (context == null) {
            throw new IllegalStateException("no application context: DebugConfig/RunningEnvironment not initialised");
        }
        return DebugConfig.useDbSubDir ? PathUtils.getDirectory(context, "/db") : PathUtils.getDirectory(context);
    }

    /** The helper open on this thread: the one a callback of a running operation belongs to. */
    public static Db4oHelper getInstance() {
        Db4oHelper helper = CURRENT.get();
        if (helper == null) {
            throw new IllegalStateException("no Db4oHelper open on this thread");
        }
        return helper;
    }

    public Db4oHelper open() {
        CURRENT.set(this);
        return this;
    }

    public void close() {
        if (CURRENT.get() == this) {
            CURRENT.remove();
        }
    }

    private Store store() {
        synchronized (STORES) {
            String key = file.getAbsolutePath();
            Store store = STORES.get(key);
            if (store == null) {
                store = new Store(file);
                STORES.put(key, store);
            }
            return store;
        }
    }

    // ---- saving ----

    /** Stores obj in place of the first stored object of the class that p matches (others it matches go), or adds it. */
    public void saveOrUpdate(Object obj, Predicate<?> p, String className) {
        Class<?> cls = classFor(className);
        upsert(obj, o -> cls.isInstance(o) && matches(p, o));
    }

    public void saveOrUpdate(final Object obj, final IDb4oDelle matcher, String className) {
        Class<?> cls = classFor(className);
        upsert(obj, o -> cls.isInstance(o) && matcher.match(o, obj));
    }

    public void saveOrUpdate(Object obj, IdentifyQuery<?> identify, String className) {
        saveOrUpdate(obj, identify.getQueryPredicate(), className);
    }

    /** Calls back once for every stored object of the class (it may delete it), then adds obj. */
    public void saveOrUpdate(Object obj, IDb4oCurdCallback callback, String className) {
        Store store = store();
        synchronized (store) {
            for (Object o : ofClass(store, classFor(className))) {
                callback.call(this, o);
            }
            store.objects.add(obj);
            store.write();
        }
    }

    public void saveOrUpdate(Object obj, IDb4oCallback callback, String className) {
        Store store = store();
        synchronized (store) {
            Db4oHelper previous = CURRENT.get();
            CURRENT.set(this);
            try {
                if (callback.onQuery(store)) {
                    store.write();
                    return;
                }
                if (callback.onStored(new ResultSet<Object>(ofClass(store, classFor(className))))) {
                    store.objects.add(obj);
                }
                store.write();
            } finally {
                CURRENT.set(previous);
            }
        }
    }

    /** Stores obj in place of the first stored object of the class the callback picks, or adds it. */
    @SuppressWarnings("unchecked")
    public <T> void replace(T obj, final ReplaceCallback<T> callback, String className) {
        Class<?> cls = classFor(className);
        upsert(obj, o -> {
            if (!cls.isInstance(o)) {
                return false;
            }
            try {
                return callback.replace((T) o);
            } catch (ClassCastException e) {
                return false;
            }
        });
    }

    private void upsert(Object obj, java.util.function.Predicate<Object> same) {
        Store store = store();
        synchronized (store) {
            int at = -1;
            for (int i = 0; i < store.objects.size(); i++) {
                if (same.test(store.objects.get(i))) {
                    if (at < 0) {
                        at = i;
                    } else {
                        store.objects.remove(i--);
                    }
                }
            }
            if (at < 0) {
                store.objects.add(obj);
            } else {
                store.objects.set(at, obj);
            }
            store.write();
        }
    }

    // ---- queries ----

    /** Page (from 1) of size objects that p matches, in the comparator's order (stored order if null). */
    public <T> List<T> query(int page, int size, Predicate<? super T> p, Comparator<? super T> comparator) {
        return page(query(p, comparator), page, size);
    }

    public <T> List<T> query(int page, int size, Predicate<? super T> p) {
        return query(page, size, p, null);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> query(int page, int size, IDb4oDelle matcher, Comparator<? super T> comparator) {
        List<T> result = new ArrayList<T>();
        Store store = store();
        synchronized (store) {
            for (Object o : store.objects) {
                if (matcher.match(o, null)) {
                    result.add((T) o);
                }
            }
        }
        return page(sort(result, comparator), page, size);
    }

    public <T> List<T> query(Predicate<? super T> p) {
        return query(p, null);
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> query(Predicate<? super T> p, Comparator<? super T> comparator) {
        List<T> result = new ArrayList<T>();
        Store store = store();
        synchronized (store) {
            for (Object o : store.objects) {
                if (matches(p, o)) {
                    result.add((T) o);
                }
            }
        }
        return sort(result, comparator);
    }

    /** Every stored object of the callback's type argument, after the callback has seen them. */
    @SuppressWarnings("unchecked")
    public <T> List<T> query(SODAQueryCallback<T> callback) {
        SodaQuery query = new SodaQuery(Types.argument(callback.getClass(), SODAQueryCallback.class));
        List<T> result = new ArrayList<T>();
        Store store = store();
        synchronized (store) {
            for (Object o : store.objects) {
                if (query.matches(o)) {
                    result.add((T) o);
                }
            }
        }
        callback.onQuery(query, result);
        return result;
    }

    public <T> List<T> queryAll(Class<T> cls) {
        List<T> result = new ArrayList<T>();
        Store store = store();
        synchronized (store) {
            for (Object o : ofClass(store, cls)) {
                result.add(cls.cast(o));
            }
        }
        return result;
    }

    // ---- deleting ----

    /** Deletes this stored object (the very instance a query or callback gave). */
    public void delete(Object obj) {
        Store store = store();
        synchronized (store) {
            for (int i = 0; i < store.objects.size(); i++) {
                if (store.objects.get(i) == obj) {
                    store.objects.remove(i);
                    store.write();
                    return;
                }
            }
        }
    }

    public void delete(Predicate<?> p, String className) {
        Class<?> cls = classFor(className);
        removeIf(o -> cls.isInstance(o) && matches(p, o));
    }

    /** Deletes the objects of each named class that match the constraints the callback sets. */
    public void delete(SODADeleteCallback<?> callback, String... classNames) {
        for (String name : classNames) {
            SodaQuery query = new SodaQuery(classFor(name));
            callback.onConstrain(query);
            removeIf(query::matches);
        }
    }

    /** Empties the store (its file goes too). */
    public void deleteAll() {
        removeIf(o -> true);
    }

    private void removeIf(java.util.function.Predicate<Object> condition) {
        Store store = store();
        synchronized (store) {
            if (store.objects.removeIf(condition) || store.objects.isEmpty()) {
                store.write();
            }
        }
    }

    // ---- helpers ----

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static boolean matches(Predicate p, Object o) {
        if (!p.extent().isInstance(o)) {
            return false;
        }
        try {
            return p.match(o);
        } catch (ClassCastException e) {
            // A predicate on a narrower type than its declared one.
            return false;
        }
    }

    private static List<Object> ofClass(Store store, Class<?> cls) {
        List<Object> result = new ArrayList<Object>();
        for (Object o : store.objects) {
            if (cls.isInstance(o)) {
                result.add(o);
            }
        }
        return result;
    }

    private static Class<?> classFor(String className) {
        try {
            return Class.forName(className, false, Db4oHelper.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("unknown class " + className, e);
        }
    }

    private static <T> List<T> sort(List<T> list, Comparator<? super T> comparator) {
        if (comparator != null) {
            Collections.sort(list, comparator);
        }
        return list;
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(page - 1, 0) * size;
        if (size <= 0 || from >= list.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(list.subList(from, Math.min(from + size, list.size())));
    }

    /** The objects handed to an IDb4oCallback. */
    private static final class ResultSet<T> extends ArrayList<T> implements ObjectSet<T> {
        private static final long serialVersionUID = 1L;

        ResultSet(List<T> items) {
            super(items);
        }
    }
}
