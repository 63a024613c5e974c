/*
 * Accessor pair for the InstaStartDateTime string that Realm proxies implement.
 */
package io.realm;

public interface InstaDateTimeDBRealmProxyInterface {
   String realmGet$InstaStartDateTime();

   void realmSet$InstaStartDateTime(String value);
}
