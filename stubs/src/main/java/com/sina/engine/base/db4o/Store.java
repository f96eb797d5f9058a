// Part of the db4o store stand-in: the objects of one store path, held in memory in the order
// they were stored and written with Java serialization to the store's file after each change,
// so they are there again when the app restarts.
package com.sina.engine.base.db4o;

import android.util.Log;

import com.db4o.ObjectContainer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

final class Store implements ObjectContainer {

    final File file;
    final List<Object> objects = new ArrayList<Object>();

    Store(File file) {
        this.file = file;
        if (file.exists()) {
            try (ObjectInputStream in = new LoaderInputStream(new BufferedInputStream(new FileInputStream(file)))) {
                List<?> stored = (List<?>) in.readObject();
                objects.addAll(stored);
            } catch (IOException | ClassNotFoundException | ClassCastException e) {
                // An unreadable store (e.g. written by an older model class) starts empty.
                Log.w("Db4oHelper", "cannot read " + file + ": " + e);
            }
        }
    }

    void write() {
        if (objects.isEmpty()) {
            file.delete();
            return;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        File tmp = new File(file.getPath() + ".tmp");
        // Stored objects must be Serializable here, unlike db4o, which stores plain objects;
        // otherwise the write fails and the file keeps its old content.
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
            out.writeObject(new ArrayList<Object>(objects));
        } catch (IOException e) {
            tmp.delete();
            Log.e("Db4oHelper", "cannot write " + file + ": " + e);
            return;
        }
        if (!tmp.renameTo(file)) {
            file.delete();
            if (!tmp.renameTo(file)) {
                Log.e("Db4oHelper", "cannot replace " + file);
            }
        }
    }

    /** Resolves classes through the loader that loaded the app's classes. */
    private static final class LoaderInputStream extends ObjectInputStream {
        LoaderInputStream(InputStream in) throws IOException {
            super(in);
        }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            try {
                return Class.forName(desc.getName(), false, Store.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                return super.resolveClass(desc);
            }
        }
    }
}
