/*
 * Supplies Results by reading the Source directly on the calling thread, with no reader thread or
 * queue, and maps end of input to POISON.
 */
package com.intellij.database.dbimport;

import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class SerialGenerator extends BaseImporterGenerator {
  private final ReaderTask.Source mySource;
  private Exception myError;

  SerialGenerator(@NotNull ImportInfo info, @NotNull ImportErrorHandler handler, @NotNull ReaderTask.Source source) {
    super(info, handler);
    mySource = source;
  }

  @Override
  public @Nullable Exception getError() {
    return myError;
  }

  @Override
  @NotNull ReaderTask.Result receiveParameters() {
    try {
      return ObjectUtils.notNull(mySource.read(), ReaderTask.Result.POISON);
    }
    catch (Exception e) {
      myError = e;
      return ReaderTask.Result.POISON;
    }
  }
}
