package com.intellij.database.remote.dbimport;

import it.unimi.dsi.fastutil.ints.Int2LongMap;
import it.unimi.dsi.fastutil.ints.Int2LongOpenHashMap;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of rows read for an import, each with the source line it came from, and the size of the input it took.
 */
public class BatchRecords {
  private final List<Object[]> myRecords;
  private final Int2LongMap myLines;
  private final double mySize;

  public BatchRecords(@NotNull List<Object[]> records, @NotNull Int2LongMap lines, double size) {
    myRecords = records;
    myLines = lines;
    mySize = size;
  }

  public @NotNull List<Object[]> getRecords() {
    return myRecords;
  }

  public boolean isEmpty() {
    return myRecords.isEmpty();
  }

  public int getLinesCount() {
    return myRecords.size();
  }

  /** The size of the input the batch was read from. */
  public double getBatchSize() {
    return mySize;
  }

  /** The source line of the record at that index of the batch. */
  public long getLineNumber(int idx) {
    return myLines.containsKey(idx) ? myLines.get(idx) : idx;
  }

  public @NotNull ErrorRecord getErrorRecord(@NotNull Exception e, int idx) {
    return new ErrorRecord(e, getLineNumber(idx));
  }

  /** A builder of a batch of some of this batch's records (by their index here), each keeping its source line. */
  public @NotNull Builder builder() {
    return new Builder(this);
  }

  protected @NotNull BatchRecords create(@NotNull List<Object[]> records, @NotNull List<Integer> sourceIndices, double size) {
    Int2LongMap lines = new Int2LongOpenHashMap();
    for (int i = 0; i < sourceIndices.size(); i++) lines.put(i, getLineNumber(sourceIndices.get(i)));
    return new BatchRecords(records, lines, size);
  }

  public static final class Builder {
    private final BatchRecords mySource;
    private final List<Object[]> myRecords = new ArrayList<>();
    private final List<Integer> mySourceIndices = new ArrayList<>();
    private double mySize;

    private Builder(@NotNull BatchRecords source) {
      mySource = source;
    }

    public @NotNull Builder record(Object @NotNull [] record, int sourceIdx) {
      myRecords.add(record);
      mySourceIndices.add(sourceIdx);
      return this;
    }

    public @NotNull Builder size(double size) {
      mySize = size;
      return this;
    }

    public @NotNull BatchRecords build() {
      return mySource.create(myRecords, mySourceIndices, mySize);
    }
  }
}
