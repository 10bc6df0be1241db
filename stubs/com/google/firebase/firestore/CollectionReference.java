package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Stand-in for a Firestore collection: get() reads the database file named in FirebaseFirestore and
 * completes its Task with one document per entry of this collection, or fails it when the file can't
 * be read.
 */
public class CollectionReference {
    private final String name;

    CollectionReference(String name) {
        this.name = name;
    }

    public Task<QuerySnapshot> get() {
        return Tasks.call(new Callable<QuerySnapshot>() {
            @Override
            public QuerySnapshot call() throws Exception {
                // Reads the whole collection from a local JSON file on every call, with no server,
                // cache or offline data, unlike Firestore.
                String path = System.getProperty("firestore.data", "stubs/firestore.json");
                JSONObject database = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
                JSONObject collection = database.optJSONObject(name);
                List<QueryDocumentSnapshot> documents = new ArrayList<>();
                if (collection != null) {
                    for (Iterator<String> ids = collection.keys(); ids.hasNext(); ) {
                        String id = ids.next();
                        documents.add(new QueryDocumentSnapshot(id, collection.getJSONObject(id)));
                    }
                }
                return new QuerySnapshot(documents);
            }
        });
    }
}
