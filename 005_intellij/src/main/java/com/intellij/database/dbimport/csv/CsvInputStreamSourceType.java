/*
 * Adapts an already-open input stream into a CSV import source that reads it as UTF-8 with a
 * caller-chosen batch limit in characters. Only the reading path is supported: createSource builds
 * a CsvSource around the stream. getFile and createNewTable throw UnsupportedOperationException.
 * No producer system, formatter creator or known DBMS is reported.
 */
package com.intellij.database.dbimport.csv;

import com.intellij.database.Dbms;
import com.intellij.database.actions.ImportEditorContext;
import com.intellij.database.actions.ImportSourceType;
import com.intellij.database.datagrid.GridRow;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.ReaderTask;
import com.intellij.database.extractors.FormatterCreator;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModTable;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CsvInputStreamSourceType implements ImportSourceType, ReaderTask.SourceFactory {
  private final int myMaxCharsReadPerBatch;
  private final InputStream myInputStream;

  /**
   * The stream is held as given and read by the CsvSource that createSource builds, so it should
   * stay open until that source is closed.
   */
  public CsvInputStreamSourceType(final InputStream inputStream, int maxCharsReadPerBatch) {
    myInputStream = inputStream;
    myMaxCharsReadPerBatch = maxCharsReadPerBatch;
  }

  public @NotNull VirtualFile getFile() {
    throw new UnsupportedOperationException();
  }

  @Override
  public @NotNull ReaderTask.Source createSource(@NotNull ImportInfo info) {
    // The supplier returns the same stream on every call, and the size passed is 0, so
    // calculateSize on this source reports 0 bytes.
    return new CsvSource(() -> myInputStream, StandardCharsets.UTF_8, info, myMaxCharsReadPerBatch, 0);
  }

  @Nullable
  @Override
  public DasDataSource getProducerSystem() {
    return null;
  }

  @Nullable
  @Override
  public FormatterCreator getFormatterCreator() {
    return null;
  }

  @Override
  public @NotNull Dbms getDbms() {
    // UNKNOWN is returned because a bare stream carries no database of origin.
    return Dbms.UNKNOWN;
  }

  @Override
  public @NotNull BasicModTable createNewTable(@NotNull ImportEditorContext context,
                                               @NotNull BasicModModel model,
                                               @NotNull List<? extends ColumnDescriptor> descriptors,
                                               @Nullable List<? extends GridRow> rows,
                                               @Nullable List<? extends ColumnDescriptor> visibleProducers,
                                               @NotNull String tableName) {
    throw new UnsupportedOperationException();
  }
}
