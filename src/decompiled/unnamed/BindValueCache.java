/*
 * Records SQL bind arguments by one-based index in parallel arrays, and tags each slot with a type
 * code (1 null, 2 long, 3 double, 4 text, 5 blob). bindTo later replays them in index order onto
 * another ValueBinder. Instances are recycled through one static TreeMap keyed by capacity: obtain
 * takes the smallest pooled instance big enough or allocates a new one, and release puts it back.
 * Only the pool is guarded by a lock; a cache taken from it is used by one caller at a time
 * because obtain removes it from the map.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class BindValueCache
    implements ValueReader, ValueBinder
{
    /**
     * Holds one instance per capacity key, so releasing a second cache of the same capacity
     * replaces the one already pooled.
     */
    public static final TreeMap pool = new TreeMap();
    public volatile String format;
    /**
     * Number of slots bindTo replays. A reused cache can have a size smaller than its capacity
     * kind.
     */
    public int size;
    public final int kind;
    public final int bindingTypes[];
    public final long longs[];
    public final double doubles[];
    public final String strings[];
    public final byte blobs[][];

    public BindValueCache(int kind)
    {
        this.kind = kind;
        // Slot 0 is never used because binding indices start at 1, so kind 3 gives arrays of
        // length 4 covering indices 1 to 3.
        int size = kind + 1;
        bindingTypes = new int[size];
        longs = new long[size];
        doubles = new double[size];
        strings = new String[size];
        blobs = new byte[size][];
    }

    public static final BindValueCache obtain(int kind, String ref)
    {
        TreeMap treemap = pool;
        synchronized(treemap)
        {
            // reuse the smallest pooled instance that is large enough
            Map.Entry entry = treemap.ceilingEntry(kind);
            if(entry != null)
            {
                // Removing the entry hands the instance to this caller alone until it calls
                // release.
                treemap.remove(entry.getKey());
                BindValueCache value = (BindValueCache)entry.getValue();
                value.getClass();
                value.format = ref;
                // Size is the requested count, not the capacity: asking for 2 and getting a pooled
                // cache of capacity 5 makes bindTo replay only slots 1 and 2.
                value.size = kind;
                return value;
            }
        }
        // On a pool miss the new cache's capacity equals the requested count exactly.
        BindValueCache cache = new BindValueCache(kind);
        cache.format = ref;
        cache.size = kind;
        return cache;
    }

    @Override
    public final void bindBlob(int ref, byte abyte0[])
    {
        bindingTypes[ref] = 5;
        blobs[ref] = abyte0;
    }

    @Override
    public final String getSql()
    {
        String s = format;
        if(s != null)
            return s;
        AnalysisPanelKt.failState("Required value was null.");
        return null;
    }

    @Override
    public final void close()
    {
    }

    @Override
    public final void bindLong(int ref, long l)
    {
        bindingTypes[ref] = 2;
        longs[ref] = l;
    }

    @Override
    public final void bindNull(int ref)
    {
        // Only the tag changes; any old value left in the other arrays is ignored because bindTo
        // dispatches on the tag.
        bindingTypes[ref] = 1;
    }

    @Override
    public final void bindTo(ValueBinder valuebinder)
    {
        // Walks indices 1 through size inclusive, so a size of 0 binds nothing. A slot still
        // tagged 0 matches no branch and is skipped.
        int i = size;
        if(1 <= i)
        {
            int j = 1;
            while(true)
            {
                int k = bindingTypes[j];
                if(k == 1)
                {
                    valuebinder.bindNull(j);
                } else
                if(k == 2)
                {
                    valuebinder.bindLong(j, longs[j]);
                } else
                if(k == 3)
                {
                    valuebinder.bindDouble(j, doubles[j]);
                } else
                if(k == 4)
                {
                    String s = strings[j];
                    if(s == null)
                    {
                        // A text tag with no stored string goes to failRequired, and the replay
                        // stops without binding the later slots.
                        AnalysisPanelKt.failRequired("Required value was null.");
                        return;
                    }
                    valuebinder.bindText(j, s);
                } else
                if(k == 5)
                {
                    byte abyte0[] = blobs[j];
                    if(abyte0 == null)
                    {
                        AnalysisPanelKt.failRequired("Required value was null.");
                        return;
                    }
                    valuebinder.bindBlob(j, abyte0);
                }
                if(j == i)
                    return;
                j++;
            }
        }
    }

    public final void release()
    {
        TreeMap treemap = pool;
        synchronized(treemap)
        {
            // Keyed by capacity rather than by size, so a later obtain matches it against its real
            // array length.
            treemap.put(Integer.valueOf(kind), this);
            // trim the pool down to ten entries, dropping the largest first
            if(treemap.size() > 15)
            {
                int i = treemap.size() - 10;
                Iterator iterator = treemap.descendingKeySet().iterator();
                iterator.getClass();
                while(true)
                {
                    // The loop runs exactly i times, and each pass drops the current largest key.
                    int j = i - 1;
                    if(i <= 0)
                        break;
                    iterator.next();
                    iterator.remove();
                    i = j;
                }
            }
        }
    }

    @Override
    public final void bindText(int ref, String value)
    {
        value.getClass();
        bindingTypes[ref] = 4;
        strings[ref] = value;
    }

    @Override
    public final void bindDouble(int ref, double d)
    {
        bindingTypes[ref] = 3;
        doubles[ref] = d;
    }
}
