/*
 * Iterates TableSnapshot records from a start index up to an exclusive end, returning a TableRow
 * for each. Records are five ints wide, and each step jumps ahead by the distance stored in the
 * record. The table version is captured at creation, and next reports a concurrent change if the
 * version has moved since. Only mode 0, from the first constructor, iterates. remove always throws
 * because the view is read-only.
 */
package unnamed;

import java.util.Iterator;

public final class RecordIterator implements Iterator, SizedIterable
{
    public final int mode;
    public final TableSnapshot table;
    public final int end;
    public int current;
    public int version;

    public RecordIterator(TableSnapshot table, int startRecord, int endRecord)
    {
        mode = 0;
        this.table = table;
        end = endRecord;
        current = startRecord;
        version = table.version;
        // Creating an iterator while the table is being written fails immediately through
        // failConcurrentChange.
        if (table.writing)
        {
            AnalysisPanelKt.failConcurrentChange();
            throw null;
        }
    }

    public RecordIterator(TableSnapshot table, int endRecord, GroupSource source, FlowKt flow)
    {
        mode = 1;
        this.table = table;
        end = endRecord;
        // Mode 1 stores the table version in current and leaves the version field at 0.
        current = table.version;
    }

    @Override
    public final boolean hasNext()
    {
        switch (mode)
        {
            default:
                throw null;

            case 0:
                // Stops once the jump lands at or beyond end.
                return current < end;
        }
    }

    @Override
    public final Object next()
    {
        TableRow row;

        switch (mode)
        {
        default:
            throw null;

        case 0:
            TableSnapshot snapshot = table;
            int i = snapshot.version;
            int j = version;
            if (i == j)
            {
                int k = current;
                // each record spans five ints; the fourth holds the distance to the next record
                current = snapshot.records[k * 5 + 3] + k;
                // For example, with current 2, records[13] holding 3 moves current to 5. The row
                // gets index 2 and the version checked above.
                row = new TableRow(snapshot, k, j);
            } else
            {
                AnalysisPanelKt.failConcurrentChange();
                row = null;
            }
        }
        return row;
    }

    @Override
    public final void remove()
    {
        switch (mode)
        {
        default:
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");

        case 0:
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
