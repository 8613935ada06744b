// Stand-in for androidx recyclerview-selection: how the selected keys are kept in a saved-state Bundle.
package androidx.recyclerview.selection;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public abstract class StorageStrategy<K> {
    abstract void save(@NonNull Bundle bundle, @NonNull String key, @NonNull List<K> keys);

    @NonNull
    abstract List<K> restore(@NonNull Bundle bundle, @NonNull String key);

    @NonNull
    public static <K extends Parcelable> StorageStrategy<K> createParcelableStorage(@NonNull Class<K> type) {
        return new StorageStrategy<K>() {
            @Override
            void save(@NonNull Bundle bundle, @NonNull String key, @NonNull List<K> keys) {
                bundle.putParcelableArrayList(key, new ArrayList<Parcelable>(keys));
            }

            @NonNull
            @Override
            List<K> restore(@NonNull Bundle bundle, @NonNull String key) {
                List<K> keys = new ArrayList<>();
                ArrayList<Parcelable> saved = bundle.getParcelableArrayList(key);
                if (saved != null) {
                    for (Parcelable parcelable : saved) {
                        keys.add(type.cast(parcelable));
                    }
                }
                return keys;
            }
        };
    }
}
