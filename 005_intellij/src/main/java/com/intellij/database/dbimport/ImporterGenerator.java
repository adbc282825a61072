/*
 * Declares a startable, stoppable producer of importers that can report an error.
 */
package com.intellij.database.dbimport;

import org.jetbrains.annotations.Nullable;

public interface ImporterGenerator {

  @Nullable
  ReaderTask.Importer generate();

  void stop();

  void start();

  @Nullable
  Exception getError();
}
