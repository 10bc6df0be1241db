package com.google.firebase.firestore;

/**
 * Stand-in for the Firestore client (not served here, nor its server): the database is the JSON file
 * named by the system property firestore.data, by default stubs/firestore.json, shaped
 * {"collection": {"documentId": {"field": value}}}.
 */
public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();

    /**
     * Needs no FirebaseApp setup, whereas Firestore's getInstance throws without one.
     */
    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(name);
    }
}
