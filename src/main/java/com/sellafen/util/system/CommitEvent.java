/*
 * Marks a commit notification as coming before or after a transaction commits, for CommitListener
 * callbacks.
 */
package com.sellafen.util.system;

/** Encapsulate information on a transaction commit 
 */
public class CommitEvent {
   public final static int BEFORE_COMMIT  =  1;
   public final static int AFTER_COMMIT   =  2;

   private int _eventType;

   public CommitEvent( int eventType ) {
      // Any type other than BEFORE_COMMIT (1) or AFTER_COMMIT (2) is rejected here through
      // ProgrammingError.check.
      ProgrammingError.check( ( eventType == BEFORE_COMMIT ||
                                eventType == AFTER_COMMIT  ),
                                "Invalid event type: " + eventType );
      _eventType = eventType;
   }

   public int getEventType() {
      return _eventType;
   }
}
