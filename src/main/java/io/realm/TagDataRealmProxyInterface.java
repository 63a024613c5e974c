package io.realm;

/**
 * Accessors for the TagData fields that a proxy routes to its Realm row.
 */
public interface TagDataRealmProxyInterface {
   int realmGet$id();

   String realmGet$tagName();

   void realmSet$id(int value);

   void realmSet$tagName(String value);
}
