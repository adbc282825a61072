package com.intellij.database.dbimport;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An importer for each batch its source gives, prepared for the import; none once the source is done. A run is framed by
 * the error handler's start and stop.
 */
abstract class BaseImporterGenerator implements ImporterGenerator {
  private final ImportInfo myInfo;
  private final ImportErrorHandler myHandler;

  BaseImporterGenerator(@NotNull ImportInfo info, @NotNull ImportErrorHandler handler) {
    myInfo = info;
    myHandler = handler;
  }

  @Override
  public @Nullable ReaderTask.Importer generate() {
    ReaderTask.Result result = receiveParameters();
    return result == ReaderTask.Result.POISON ? poisoned() : result.prepare(myInfo);
  }

  /** What the end of the source gives: no importer. */
  @Nullable ReaderTask.Importer poisoned() {
    return null;
  }

  @Override
  public void start() {
    myHandler.start();
  }

  @Override
  public void stop() {
    myHandler.stop();
  }

  /** The source's next batch, or {@link ReaderTask.Result#POISON} at its end. */
  abstract @NotNull ReaderTask.Result receiveParameters();
}
