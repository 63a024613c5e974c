package io.realm;

/**
 * Accessors for the MeetingsModel fields that a proxy routes to its Realm row.
 */
public interface MeetingsModelRealmProxyInterface {
   Integer realmGet$id();

   Integer realmGet$meetingId();

   String realmGet$timestampEnd();

   void realmSet$id(Integer value);

   void realmSet$meetingId(Integer value);

   void realmSet$timestampEnd(String value);
}
