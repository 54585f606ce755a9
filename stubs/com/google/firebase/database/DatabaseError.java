// Stand-in for Firebase's realtime database (its Android SDK is not served here): the in-memory
// tree has no permissions and no network, so no read is ever cancelled with an error.
package com.google.firebase.database;

public class DatabaseError {
}
