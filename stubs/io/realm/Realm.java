// Stand-in for Realm (io.realm.Realm), whose native core does not run on the JVM: one store of
// objects per configuration, shared by every instance on it; each commit writes the store to its
// file and the first instance in a process reads it back. Each getDefaultInstance() opens one
// instance; when the last is closed, the store is released and the next one reads the file again.
package io.realm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {
    private static final Map<File, Realm> stores = new HashMap<>();
    private static RealmConfiguration defaultConfiguration;

    private final File file;
    private final ArrayList<RealmObject> objects;
    private final ReentrantLock transaction = new ReentrantLock();
    private int instances;

    @SuppressWarnings("unchecked")
    private Realm(File file) {
        this.file = file;
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                objects = (ArrayList<RealmObject>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
            for (RealmObject object : objects) {
                object.realm = this;
            }
        } else {
            objects = new ArrayList<>();
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        Realm realm = stores.get(defaultConfiguration.file);
        if (realm == null) {
            realm = new Realm(defaultConfiguration.file);
            stores.put(defaultConfiguration.file, realm);
        }
        realm.instances++;
        return realm;
    }

    public void close() {
        synchronized (Realm.class) {
            if (--instances == 0) {
                stores.remove(file);
            }
        }
    }

    public static synchronized int getGlobalInstanceCount(RealmConfiguration configuration) {
        Realm realm = stores.get(configuration.file);
        return realm == null ? 0 : realm.instances;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(allObjects(type));
    }

    public void beginTransaction() {
        transaction.lock();
    }

    public void commitTransaction() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(objects);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        } finally {
            transaction.unlock();
        }
    }

    /**
     * The object passed in becomes the stored object itself, and nothing is returned, unlike
     * Realm, whose copyToRealm stores a copy and returns that managed copy.
     */
    public void copyToRealm(RealmObject object) {
        if (object.realm != this) {
            object.realm = this;
            objects.add(object);
        }
    }

    /**
     * Results are a snapshot list built at the time of the call, unlike Realm, whose results
     * update as the store changes.
     */
    public <E extends RealmObject> RealmResults<E> allObjects(Class<E> type) {
        RealmResults<E> found = new RealmResults<>();
        for (RealmObject object : objects) {
            if (type.isInstance(object)) {
                found.add(type.cast(object));
            }
        }
        return found;
    }

    void remove(RealmObject object) {
        objects.remove(object);
        object.realm = null;
    }
}
