package com.google.firebase.firestore;

import org.json.JSONObject;

/** Stand-in for a document that a Firestore query returned; such a document always exists. */
public class QueryDocumentSnapshot extends DocumentSnapshot {
    QueryDocumentSnapshot(String id, JSONObject data) {
        super(id, data);
    }
}
