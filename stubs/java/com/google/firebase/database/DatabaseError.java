// Stand-in for a Firebase Realtime Database error. The in-memory database refuses no read, so none
// is ever handed to a listener.
package com.google.firebase.database;

public class DatabaseError {
    public Exception toException() {
        return new IllegalStateException("The database refused the read");
    }
}
