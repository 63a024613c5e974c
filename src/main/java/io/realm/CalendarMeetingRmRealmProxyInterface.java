package io.realm;

/**
 * Accessors for the CalendarMeetingRm fields that a proxy routes to its Realm row.
 */
public interface CalendarMeetingRmRealmProxyInterface {
   String realmGet$calendarId();

   int realmGet$meetingId();

   void realmSet$calendarId(String value);

   void realmSet$meetingId(int value);
}
