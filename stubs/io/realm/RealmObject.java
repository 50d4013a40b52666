// Stand-in for Realm's object class (RealmObject): what the store keeps; delete() removes it.
package io.realm;

import java.io.Serializable;

public abstract class RealmObject implements Serializable {
    transient Realm realm;

    public void delete() {
        realm.remove(this);
    }
}
