// Stand-in for Realm's query results (RealmResults): the objects found, in the store's order.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {
}
