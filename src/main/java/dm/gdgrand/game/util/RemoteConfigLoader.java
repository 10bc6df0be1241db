/*
 * Reads every document in the Firestore collection "grand" once, when constructed. From the
 * document with id "config" it copies approve, line and link into RemoteConfig and appends four
 * feature strings to FeatureActivity's title and description lists. The outcome arrives
 * asynchronously through ConfigListener: onSuccess with a summary string, or onError on failure.
 * RemoteConfig should be read only after that callback, because its fields keep their defaults
 * until then.
 */
package dm.gdgrand.game.util;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import dm.gdgrand.game.FeatureActivity;

import java.util.Iterator;
import java.util.Objects;

public class RemoteConfigLoader {

    private final ConfigListener listener;

    public RemoteConfigLoader(ConfigListener listener) {

        this.listener = listener;

        // The query starts inside the constructor, so each new instance fetches again and appends
        // the feature entries again.
        FirebaseFirestore.getInstance().collection("grand").get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {

                if (task.isSuccessful()) {
                    StringBuilder str = new StringBuilder();
                    Iterator<QueryDocumentSnapshot> documents = Objects.requireNonNull(task.getResult()).iterator();
                    while (documents.hasNext()) {
                        DocumentSnapshot doc = documents.next();
                        // Other documents are ignored. If none has the id "config", onSuccess
                        // still fires, with an empty string.
                        if (doc.exists()&&"config".equals(doc.getId())) {
                            RemoteConfig.approve = doc.getBoolean("approve");
                            RemoteConfig.line = doc.getString("line");
                            RemoteConfig.link = doc.getString("link");

                            Log.d("FB","onComplete: "+doc.getString("feature_1"));

                            // Odd feature fields go to the titles and even ones to the
                            // descriptions, which keeps the lists parallel: feature_1 pairs with
                            // feature_2, and feature_3 with feature_4.
                            FeatureActivity.titleList.add(doc.getString("feature_1"));
                            FeatureActivity.descriptionList.add(doc.getString("feature_2"));
                            FeatureActivity.titleList.add(doc.getString("feature_3"));
                            FeatureActivity.descriptionList.add(doc.getString("feature_4"));

                            // The summary joins approve, line and link with " : ". For example,
                            // true, "a" and "b" give "true : a : b".
                            str.append(RemoteConfig.approve);
                            str.append(" : ");
                            str.append(RemoteConfig.line);
                            str.append(" : ");
                            str.append(RemoteConfig.link);

                        }
                    }
                    if (listener != null) listener.onSuccess(str.toString());
                } else {
                    // A null listener is allowed; the failure is still logged, after any
                    // notification.
                    if (listener != null) listener.onError();
                    Log.e("FB", "get failed with ", task.getException());
                }
            }
        });
    }

    public interface ConfigListener {
        void onSuccess(String data);

        void onError();
    }

}
