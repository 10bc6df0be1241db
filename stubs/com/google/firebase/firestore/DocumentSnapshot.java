package com.google.firebase.firestore;

import org.json.JSONObject;

/** Stand-in for a Firestore document: its id and its fields, read from the database file. */
public class DocumentSnapshot {
    private final String id;
    private final JSONObject data;

    DocumentSnapshot(String id, JSONObject data) {
        this.id = id;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return id;
    }

    public Boolean getBoolean(String field) {
        // A JSON null field throws a ClassCastException here, whereas Firestore returns null for
        // it.
        return (Boolean) data.opt(field);
    }

    public String getString(String field) {
        return (String) data.opt(field);
    }
}
