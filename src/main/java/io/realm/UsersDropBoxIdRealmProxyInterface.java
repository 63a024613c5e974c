package io.realm;

/**
 * Accessors for the UsersDropBoxId fields that a proxy routes to its Realm row.
 */
public interface UsersDropBoxIdRealmProxyInterface {
   int realmGet$Flag();

   String realmGet$meet();

   void realmSet$Flag(int value);

   void realmSet$meet(String value);
}
