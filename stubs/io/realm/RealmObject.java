// Stand-in for Realm (io.realm): base class of stored models; it has no instance fields, so Gson output is unchanged.
package io.realm;

public abstract class RealmObject implements RealmModel {

    public RealmObject() {
    }

    public static <E extends RealmModel> boolean isValid(E object) {
        return object != null;
    }
}
