package io.realm;

/**
 * Accessors for the UsersAccountSelect fields that a proxy routes to its Realm row.
 */
public interface UsersAccountSelectRealmProxyInterface {
   String realmGet$account_Selected();

   int realmGet$account_no();

   void realmSet$account_Selected(String value);

   void realmSet$account_no(int value);
}
