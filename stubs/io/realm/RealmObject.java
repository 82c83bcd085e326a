/* Stand-in for Realm (io.realm, cannot run on a JVM): base class of stored model classes; an object returned by a query or by copyToRealm is the stored one and can delete itself. */
package io.realm;

public abstract class RealmObject {

    /** The Realm this object is stored in, or null for an unmanaged object. */
    transient Realm realm;

    /** Removes this object from its Realm; only inside a write transaction. */
    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object is not managed by a Realm, so it cannot be deleted");
        }
        realm.delete(this);
    }
}
