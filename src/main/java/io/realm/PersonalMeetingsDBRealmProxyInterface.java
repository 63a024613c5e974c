package io.realm;

/**
 * Accessors for the PersonalMeetingsDB fields that a proxy routes to its Realm row.
 */
public interface PersonalMeetingsDBRealmProxyInterface {
   String realmGet$CalendarEventId();

   void realmSet$CalendarEventId(String value);
}
