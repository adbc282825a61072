/*
 * Contract for collecting batches of import error records between start and stop, and for
 * reporting the error count.
 */
package com.intellij.database.dbimport;

import com.intellij.database.remote.dbimport.ErrorRecord;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ImportErrorHandler {
  void start();

  void stop();

  void handle(@NotNull List<ErrorRecord> records);

  int getErrorsCount();
}
