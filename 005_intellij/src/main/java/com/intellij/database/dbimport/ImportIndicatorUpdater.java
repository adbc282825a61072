/*
 * Tracks an import's progress on a ProgressIndicator. start resets the fraction, sets the title
 * and records the start time. Each update adds a batch's size and its line counts, refreshes the
 * statistics text and, when the total size is known, moves the fraction. Subclasses supply the
 * speed text. Time spent reading and inserting is summed separately through spentReading and
 * spentInserting.
 */
package com.intellij.database.dbimport;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.remote.dbimport.BatchRecords;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;

import java.util.Objects;
import java.util.concurrent.atomic.DoubleAdder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ImportIndicatorUpdater {
  /**
   * Sentinel total size meaning the total is unknown. While the total equals this value, update
   * leaves the fraction unchanged.
   */
  private static final double UNSET = -1;

  protected final ProgressIndicator myIndicator;
  protected final ImportInfo myInfo;
  /**
   * The total size is read again on every update and in size(), so a total that is set or grown
   * through this adder is picked up by later updates.
   */
  protected final DoubleAdder mySize;
  protected double myCurrentSize;
  protected long myLines;
  protected long myFailedLines;
  protected long myStartTime;
  protected long myInsertingTime;
  protected long myReadingTime;

  public ImportIndicatorUpdater(@NotNull ProgressIndicator indicator, @NotNull DoubleAdder size, @NotNull ImportInfo info) {
    myIndicator = indicator;
    mySize = size;
    myInfo = info;
  }

  public void start() {
    myIndicator.setFraction(0);
    myIndicator.setText(getIndicatorTitle());
    // Elapsed time for the statistics text is measured from this moment.
    myStartTime = System.currentTimeMillis();
    myIndicator.setText(getIndicatorTitle());
  }

  public void update(@NotNull BatchRecords records, long lines, long failedLines) {
    myIndicator.checkCanceled();

    double totalSize = mySize.doubleValue();

    myCurrentSize += records.getBatchSize();

    myLines += lines;
    myFailedLines += failedLines;

    myIndicator.setText2(getStatistics());

    // An exact comparison with -1. A total of 0 is not treated as unset and would give an infinite
    // or NaN ratio before the clamp.
    if (Double.compare(totalSize, UNSET) == 0) {
      return;
    }

    // The fraction is clamped at 1. For example, a current size of 120 against a total of 100
    // gives 1.0 rather than 1.2.
    myIndicator.setFraction(Math.min(myCurrentSize / totalSize, 1));
  }

  @NlsContexts.ProgressText
  private @NotNull String getIndicatorTitle() {
    DbDataSource dataSource = Objects.requireNonNull(myInfo.getContext().getDataSource());
    return DatabaseBundle.message("progress.text.importing.to", myInfo.getProducerName(), myInfo.getTableName(), dataSource.getName());
  }

  @NlsSafe
  private @NotNull String getStatistics() {
    // Whole seconds, rounded down. During the first second, or before any line has been counted,
    // the statistics text is empty and calculateSpeed is never called with zero.
    long timeSpent = (System.currentTimeMillis() - myStartTime) / 1000;
    if (myLines == 0 || timeSpent == 0) {
      return "";
    }

    String speed = calculateSpeed(timeSpent);
    return String.format("%s %s", myLines, ImportUtilCore.pluralizeRows(myLines)) +
           (speed == null ? "" : String.format(" (%s)", speed));
  }

  /**
   * Receives elapsed whole seconds, always at least 1. Returning null drops the parenthesized
   * speed from the statistics text.
   */
  public abstract @Nullable String calculateSpeed(long timeSpent);

  public void spentInserting(long span) {
    myInsertingTime += span;
  }

  public void spentReading(long span) {
    myReadingTime += span;
  }

  public long getInsertingTime() {
    return myInsertingTime;
  }

  public long getReadingTime() {
    return myReadingTime;
  }

  public long getLines() {
    return myLines;
  }

  public long getFailedLines() {
    return myFailedLines;
  }

  public double size() {
    return mySize.doubleValue();
  }

  public double getCurrentSize() {
    return myCurrentSize;
  }
}
