/*
 * Extends a batch so each record also carries the offset where it starts in its line, and passes
 * that offset on to error records and to sub-batches built from it.
 */
package com.intellij.database.remote.dbimport;

import it.unimi.dsi.fastutil.ints.Int2LongMap;
import it.unimi.dsi.fastutil.ints.Int2LongOpenHashMap;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * A batch of records that also knows where in its line each record starts.
 */
public class OffsetBatchRecords extends BatchRecords {
  private final Int2LongMap myStartOffsets;

  public OffsetBatchRecords(@NotNull List<Object[]> records, @NotNull Int2LongMap lines, @NotNull Int2LongMap startOffsets, double size) {
    super(records, lines, size);
    myStartOffsets = startOffsets;
  }

  public long getStartOffset(int idx) {
    // A record with no offset entry counts as starting at offset 0.
    return myStartOffsets.containsKey(idx) ? myStartOffsets.get(idx) : 0;
  }

  @Override
  public @NotNull ErrorRecord getErrorRecord(@NotNull Exception e, int idx) {
    return new OffsetRecord(e, getLineNumber(idx), getStartOffset(idx));
  }

  @Override
  protected @NotNull BatchRecords create(@NotNull List<Object[]> records, @NotNull List<Integer> sourceIndices, double size) {
    Int2LongMap lines = new Int2LongOpenHashMap();
    Int2LongMap offsets = new Int2LongOpenHashMap();
    for (int i = 0; i < sourceIndices.size(); i++) {
      lines.put(i, getLineNumber(sourceIndices.get(i)));
      offsets.put(i, getStartOffset(sourceIndices.get(i)));
    }
    return new OffsetBatchRecords(records, lines, offsets, size);
  }
}
