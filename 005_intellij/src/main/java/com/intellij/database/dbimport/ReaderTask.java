/*
 * Moves batches of rows from a Source to a consumer thread through a LinkedTransferQueue. run
 * reads Results until the source returns null and hands each one over with transfer, so the reader
 * blocks until the consumer takes it. The consumer calls prepare on each Result to convert its
 * lines and get an Importer, whose insert writes the batch to an ImportTarget, reports errors and
 * updates progress. A POISON result, whose Importer does nothing, marks the end of the stream.
 * Read failures are kept for getError, and interruption or stop() ends the exchange.
 */
package com.intellij.database.dbimport;

import com.intellij.database.remote.dbimport.BatchRecords;
import com.intellij.database.remote.dbimport.ErrorRecord;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.util.Consumer;

import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedTransferQueue;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.atomic.DoubleAdder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReaderTask implements Runnable {
  /**
   * Shared with the consumer, which takes the Results off it.
   */
  private final LinkedTransferQueue<Result> myTransferQueue;
  private final Source mySource;
  private final AtomicReference<Exception> myError;
  /**
   * Volatile because stop() may be called from another thread; once it is true, neither
   * poisonQueue nor onStop sends another POISON.
   */
  private volatile boolean myStopped;

  ReaderTask(@NotNull Source source, @NotNull LinkedTransferQueue<Result> transferQueue) {
    myTransferQueue = transferQueue;
    mySource = source;
    myError = new AtomicReference<>();
  }

  /**
   * Marks the reader as stopped, so when run ends it skips the final POISON.
   */
  void stop() {
    myStopped = true;
  }

  @Override
  public void run() {
    // Try-with-resources closes the source before the finally block sends the end marker.
    try (Source source = mySource) {
      Result records;
      while ((records = source.read()) != null) {
        send(records);
      }
    }
    catch (InterruptedException e) {
      onStop();
    }
    catch (Exception e) {
      myError.set(e);
    }
    finally {
      poisonQueue();
    }
  }

  /**
   * Uses a blocking transfer, so the reader waits until the consumer takes the end marker; this is
   * skipped if stop() or onStop already ran.
   */
  private void poisonQueue() {
    if (myStopped) return;
    send(Result.POISON);
    myStopped = true;
  }

  /**
   * If interrupted while waiting, the interrupt flag is restored and onStop replaces anything
   * queued with POISON, so the consumer still sees the end.
   */
  private void send(@NotNull Result parameters) {
    try {
      myTransferQueue.transfer(parameters);
    }
    catch (InterruptedException e1) {
      Thread.currentThread().interrupt();
      onStop();
    }
  }


  private void onStop() {
    if (myStopped) return;
    // Clearing first leaves POISON as the only item, so the consumer stops without taking batches
    // still queued; offer never blocks, unlike transfer.
    myTransferQueue.clear();
    myTransferQueue.offer(Result.POISON);
    myStopped = true;
  }

  public @Nullable Exception getError() {
    return myError.get();
  }

  public interface SourceFactory {
    @NotNull Source createSource(@NotNull ImportInfo info) throws IOException;
  }

  public interface Source extends AutoCloseable {
    @Nullable
    Result read() throws Exception;

    void calculateSize(@NotNull Consumer<Double> progressListener);

    @NotNull ImportIndicatorUpdater getIndicatorUpdater(@NotNull ProgressIndicator indicator, @NotNull DoubleAdder speedCalculator, @NotNull ImportInfo info);
  }


  /**
   * Unit passed through the queue; prepare runs on the consumer side and turns the raw lines into
   * an Importer.
   */
  public interface Result {
    // Marks the end of the stream for the consumer
    Result POISON = new Result() {
      @Override
      public @NotNull Importer prepare(@NotNull ImportInfo info) {
        return Importer.INACTIVE;
      }
    };

    @NotNull Importer prepare(@NotNull ImportInfo info);

  }

  public interface Importer {

    Importer INACTIVE = new Importer() {
      @Override
      public void insert(@NotNull ImportInfo info,
                         @NotNull ImportTarget target,
                         @NotNull ImportIndicatorUpdater updater,
                         @NotNull ImportErrorHandler handler) {
      }
    };

    void insert(@NotNull ImportInfo info,
                @NotNull ImportTarget target,
                @NotNull ImportIndicatorUpdater updater,
                @NotNull ImportErrorHandler handler) throws RemoteException, SQLException;
  }

  public static class ImporterImpl implements Importer {
    private final BatchRecords myRecords;
    private final List<ErrorRecord> myErrorRecords;
    private final long myReadingTime;

    public ImporterImpl(@NotNull BatchRecords records, @NotNull List<ErrorRecord> errorRecords, long readingTime) {
      myRecords = records;
      myErrorRecords = errorRecords;
      myReadingTime = readingTime;
    }

    @Override
    public void insert(@NotNull ImportInfo info,
                       @NotNull ImportTarget target,
                       @NotNull ImportIndicatorUpdater updater,
                       @NotNull ImportErrorHandler handler) throws RemoteException, SQLException {
      // Copies the list so that adding the target's insert errors leaves the conversion errors
      // held by this importer unchanged.
      List<ErrorRecord> errorRecords = new ArrayList<>(myErrorRecords);
      if (!myRecords.isEmpty()) {
        errorRecords.addAll(importBatch(info, target, updater));
      }
      handler.handle(errorRecords);
      // For example, a batch reporting 97 lines with 3 conversion errors gives linesCount 100 and
      // an error count of 3; errors returned by the target are in neither number.
      int linesCount = myRecords.getLinesCount() + myErrorRecords.size();
      updater.update(myRecords, linesCount, myErrorRecords.size());
    }

    private @NotNull List<ErrorRecord> importBatch(@NotNull ImportInfo info,
                                                   @NotNull ImportTarget target,
                                                   @NotNull ImportIndicatorUpdater updater) throws RemoteException, SQLException {
      // Only the target call is timed; the reading time was measured earlier and passed in with
      // the batch.
      long start = System.currentTimeMillis();
      List<ErrorRecord> list = target.importBatch(info, myRecords);
      long end = System.currentTimeMillis();
      updater.spentInserting(end - start);
      updater.spentReading(myReadingTime);
      return list;
    }
  }

  public static class ResultImpl implements Result {
    private final BatchRecords myRecords;
    private final List<ErrorRecord> myErrors;
    private final long myReadingTime;

    public ResultImpl(@NotNull BatchRecords records, long readingTime) {
      this(records, new ArrayList<>(), readingTime);
    }

    public ResultImpl(@NotNull BatchRecords records, @NotNull List<ErrorRecord> errors, long readingTime) {
      myRecords = records;
      myErrors = errors;
      myReadingTime = readingTime;
    }

    @Override
    public @NotNull Importer prepare(@NotNull ImportInfo info) {
      ImportInfo.Cache cache = info.cache();
      List<Object[]> records = myRecords.getRecords();
      BatchRecords.Builder builder = myRecords.builder();
      for (int i = 0; i < records.size(); i++) {
        Object[] line = records.get(i);
        try {
          Object[] converted = cache.convertLine(line);
          builder.record(converted, i);
        }
        catch (ImportInfo.ConversionException e) {
          myErrors.add(myRecords.getErrorRecord(e, i));
        }
      }
      // The new batch keeps the source batch size even when some lines were dropped.
      BatchRecords build = builder.size(myRecords.getBatchSize()).build();
      return new ImporterImpl(build, myErrors, myReadingTime);

    }
  }


}
