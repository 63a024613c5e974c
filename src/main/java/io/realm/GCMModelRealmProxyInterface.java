package io.realm;

/**
 * Accessors for the GCMModel fields that a proxy routes to its Realm row.
 */
public interface GCMModelRealmProxyInterface {
   int realmGet$clientId();

   String realmGet$clientName();

   int realmGet$groupId();

   String realmGet$groupName();

   int realmGet$matterId();

   String realmGet$matterName();

   void realmSet$clientId(int value);

   void realmSet$clientName(String value);

   void realmSet$groupId(int value);

   void realmSet$groupName(String value);

   void realmSet$matterId(int value);

   void realmSet$matterName(String value);
}
