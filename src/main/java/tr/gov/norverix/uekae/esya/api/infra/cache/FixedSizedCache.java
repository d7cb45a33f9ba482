package tr.gov.norverix.uekae.esya.api.infra.cache;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache of at most a given number of entries, the least recently used dropped first, each
 * entry kept for a given time. Not synchronised: callers lock around it.
 */
public class FixedSizedCache<K, V> {

    private final Duration mTimeToLive;
    private final Map<K, Map.Entry<Long, V>> mEntries;

    public FixedSizedCache(int aMaxEntries, Duration aTimeToLive) {
        mTimeToLive = aTimeToLive;
        // The true flag orders entries by access, so getItem counts as a use and the entry read
        // least recently is dropped first.
        mEntries = new LinkedHashMap<K, Map.Entry<Long, V>>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, Map.Entry<Long, V>> aEldest) {
                // Runs after each put. For example, with a maximum of 2, a third key removes the
                // least recently used one.
                return size() > aMaxEntries;
            }
        };
    }

    /** The value put under the key, or null when there is none or it has expired. */
    public V getItem(K aKey) {
        Map.Entry<Long, V> entry = mEntries.get(aKey);
        // Expiry is checked only on reads, so an expired entry keeps its slot until it is read or
        // pushed out. A time to live of 0 makes every entry expire at once.
        if (entry != null && System.currentTimeMillis() - entry.getKey() >= mTimeToLive.toMillis()) {
            mEntries.remove(aKey);
            return null;
        }
        return entry == null ? null : entry.getValue();
    }

    public void put(K aKey, V aValue) {
        // Putting an existing key restarts its time. Map.entry throws NullPointerException on a
        // null value.
        mEntries.put(aKey, Map.entry(System.currentTimeMillis(), aValue));
    }
}
