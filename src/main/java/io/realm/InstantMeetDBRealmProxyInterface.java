/*
 * Getter and setter pairs for a proxy's MeetingObj string, TimerCount int and isMeetingOn flag.
 */
package io.realm;

public interface InstantMeetDBRealmProxyInterface {
   String realmGet$MeetingObj();

   int realmGet$TimerCount();

   boolean realmGet$isMeetingOn();

   void realmSet$MeetingObj(String value);

   void realmSet$TimerCount(int value);

   void realmSet$isMeetingOn(boolean value);
}
