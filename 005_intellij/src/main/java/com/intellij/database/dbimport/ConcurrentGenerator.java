/*
 * Runs a reader task on its own thread, which fills a transfer queue, while this generator's
 * receiveParameters blocks on that queue for each next result. Calling start launches the reader
 * thread before the base generator starts. Calling stop halts the task, interrupts the thread and
 * then stops the base generator. Once poisoned has been called, generate returns null. Errors are
 * reported from the reader task.
 */
package com.intellij.database.dbimport;

import java.util.concurrent.LinkedTransferQueue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ConcurrentGenerator extends BaseImporterGenerator {
  private final Thread myReaderThread;
  private final ReaderTask myReaderTask;
  private final LinkedTransferQueue<ReaderTask.Result> myTransferQueue = new LinkedTransferQueue<>();
  /**
   * Set by poisoned; from then on generate returns null without calling the base generator.
   */
  private boolean myStopped;

  ConcurrentGenerator(@NotNull ImportInfo info, @NotNull ImportErrorHandler handler, @NotNull ReaderTask.Source source) {
    super(info, handler);
    myReaderTask = new ReaderTask(source, myTransferQueue);
    myReaderThread = new Thread(myReaderTask, "Import data reader");
  }

  @Override
  public ReaderTask.@Nullable Importer generate() {
    return myStopped ? null : super.generate();
  }

  @Override
  ReaderTask.@Nullable Importer poisoned() {
    myStopped = true;
    return super.poisoned();
  }

  @Override
  public void stop() {
    try {
      myReaderTask.stop();
      // The thread is interrupted after the task is told to stop. The finally block runs
      // super.stop even if either call throws.
      myReaderThread.interrupt();
    }
    finally {
      super.stop();
    }
  }

  @Override
  public void start() {
    myReaderThread.start();
    super.start();
  }

  @Override
  public @Nullable Exception getError() {
    return myReaderTask.getError();
  }

  @Override
  ReaderTask.@NotNull Result receiveParameters() {
    try {
      return myTransferQueue.take();
    }
    catch (InterruptedException e) {
      // An interrupted wait is turned into POISON, so the caller sees the end of the input instead
      // of an exception.
      return ReaderTask.Result.POISON;
    }
  }
}
