// Stand-in for Realm (io.realm): a plain list that Gson can create through the no-arg constructor.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }
}
