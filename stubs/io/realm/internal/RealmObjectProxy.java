// Stand-in for Realm (io.realm.internal): the proxy interface the models test for; no stand-in object implements it.
package io.realm.internal;

public interface RealmObjectProxy {

    void realm$injectObjectContext();
}
