// Stand-in for androidx recyclerview-selection (not served at any version): maps list positions to selection
// keys and back. Only what the app calls.
package androidx.recyclerview.selection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ItemKeyProvider<K> {
    public static final int SCOPE_MAPPED = 0;
    public static final int SCOPE_CACHED = 1;

    /**
     * The scope is ignored here, and any int is accepted. The library stores it and rejects values
     * other than SCOPE_MAPPED and SCOPE_CACHED.
     */
    protected ItemKeyProvider(int scope) {
    }

    @Nullable
    public abstract K getKey(int position);

    /** The position of the key, or RecyclerView.NO_POSITION. */
    public abstract int getPosition(@NonNull K key);
}
