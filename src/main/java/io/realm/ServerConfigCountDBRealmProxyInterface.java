package io.realm;

/**
 * Accessors for the ServerConfigCountDB fields that a proxy routes to its Realm row.
 */
public interface ServerConfigCountDBRealmProxyInterface {
   String realmGet$L3Name();

   int realmGet$servercount();

   void realmSet$L3Name(String value);

   void realmSet$servercount(int value);
}
