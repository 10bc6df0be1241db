package dm.gdgrand.game.util;

import android.util.Log;

import c.a.a.a.h.c_2;
import c.a.a.a.h.g;

import com.google.firebase.firestore.d_2;
import com.google.firebase.firestore.r;
import com.google.firebase.firestore.s;

import dm.gdgrand.game.FeatureActivity;

import java.util.Iterator;
import java.util.Objects;

public class RemoteConfigLoader {

    private final ConfigListener listener;

    public RemoteConfigLoader(ConfigListener listener) {

        this.listener = listener;

        com.google.firebase.firestore.g.e().a("grand").a().a(new c_2<s>() {
            @Override
            public void a(g<s> task) {

                if (task.e()) {
                    StringBuilder str = new StringBuilder();
                    Iterator<r> document = Objects.requireNonNull(task.b()).iterator();
                    while (document.hasNext()) {
                        d_2 doc = document.next();
                        if (doc.a()&&"config".equals(doc.b())) {
                            RemoteConfig.approve = doc.a("approve");
                            RemoteConfig.line = doc.b("line");
                            RemoteConfig.link = doc.b("link");

                            Log.d("FB","onComplete: "+doc.b("feature_1"));

                            FeatureActivity.titleList.add(doc.b("feature_1"));
                            FeatureActivity.descriptionList.add(doc.b("feature_2"));
                            FeatureActivity.titleList.add(doc.b("feature_3"));
                            FeatureActivity.descriptionList.add(doc.b("feature_4"));

                            str.append(RemoteConfig.approve);
                            str.append(" : ");
                            str.append(RemoteConfig.line);
                            str.append(" : ");
                            str.append(RemoteConfig.link);

                        }
                    }
                    if (listener != null) listener.onSuccess(str.toString());
                } else {
                    if (listener != null) listener.onError();
                    Log.e("FB", "get failed with ", task.a());
                }
            }
        });
    }

    public interface ConfigListener {
        void onSuccess(String data);

        void onError();
    }

}
