/*
 * Inserts import batches over one database connection and runs whole imports. The batch statement
 * is created on the first batch and reused for every later one, which is why getInsertedLinesCount
 * and close allow it to be absent. run drives a source through a SerialGenerator: each importer it
 * yields inserts into this target until generate returns null, and any error the generator
 * recorded is rethrown after it stops. csvImport builds the ImportInfo for a CSV file with a
 * header line, taking the column names from a preview of the file.
 */
package com.intellij.database.dbimport;

import com.intellij.database.actions.ImportEditorContext;
import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.CsvFormats;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dataSource.connection.statements.BatchInsertsStatement;
import com.intellij.database.datagrid.AutoValueDescriptor;
import com.intellij.database.datagrid.CsvFormatParser;
import com.intellij.database.datagrid.CsvParserResult;
import com.intellij.database.datagrid.CsvReader;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.StreamCsvFormatParser;
import com.intellij.database.dbimport.csv.CsvInputStreamSourceType;
import com.intellij.database.dbimport.csv.CsvSource;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicLikeColumn;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbNamespace;
import com.intellij.database.remote.dbimport.BatchRecords;
import com.intellij.database.remote.dbimport.ErrorRecord;
import com.intellij.database.remote.jdbc.impl.LocalJdbcObjects;
import com.intellij.database.util.DasUtil;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.DoubleAdder;

import org.jetbrains.annotations.NotNull;

/**
 * The import's target on a connection: each batch goes into the import's table through the connection's batch insert
 * statement, one INSERT of the table's DBMS a record; the records it rejects are given back.
 */
public final class DataImporter implements ImportTarget, AutoCloseable {
  private final DatabaseConnectionCore myConnection;
  /**
   * Null until the first importBatch; built once and kept.
   */
  private BatchInsertsStatement myStatement;

  public DataImporter(@NotNull DatabaseConnectionCore connection) {
    myConnection = connection;
  }

  @Override
  public @NotNull List<ErrorRecord> importBatch(@NotNull ImportInfo info, @NotNull BatchRecords records) throws RemoteException, SQLException {
    if (myStatement == null) {
      // Prepared from the column infos of the first batch's info; later batches reuse it even when
      // they pass another info.
      myStatement = new BatchInsertsStatement(LocalJdbcObjects.prepareBatch(myConnection.getRemoteConnection(), info.cache().getColumnInfos()), myConnection);
    }
    // The INSERT text comes from ImportManager for this info; the returned list holds the records
    // the statement rejected.
    return myStatement.addBatch(records, ImportManager.getInsertStatement(info, 1));
  }

  public long getInsertedLinesCount() throws RemoteException {
    // Zero when no batch was ever imported.
    return myStatement == null ? 0 : myStatement.getInsertedLinesCount();
  }

  @Override
  public void close() {
    if (myStatement != null) myStatement.close();
  }

  /**
   * Runs the import: the records its source gives, batch by batch, into this target; the rejected ones go to the handler.
   * Gives the count of the records inserted.
   */
  public long run(@NotNull ImportInfo info, @NotNull ImportErrorHandler handler) throws Exception {
    // The source is closed when run leaves, by return or by throw.
    try (ReaderTask.Source source = ((ReaderTask.SourceFactory)info.getInputType()).createSource(info)) {
      ImportIndicatorUpdater updater = source.getIndicatorUpdater(new EmptyProgressIndicator(), new DoubleAdder(), info);
      ImporterGenerator generator = new SerialGenerator(info, handler, source);
      // generator.stop runs in finally, so it follows start even when an insert throws.
      generator.start();
      updater.start();
      try {
        for (ReaderTask.Importer importer = generator.generate(); importer != null; importer = generator.generate()) {
          importer.insert(info, this, updater, handler);
        }
      }
      finally {
        generator.stop();
      }
      // Errors the generator recorded surface only after it has stopped; otherwise the result is
      // the count of rows the statement reports inserted.
      if (generator.getError() != null) throw generator.getError();
      return getInsertedLinesCount();
    }
  }

  /**
   * The import of a CSV file, whose first row names its columns, into the data source's table {@code tableName}: each
   * column of the table takes the file's column of the same name.
   */
  public static @NotNull ImportInfo csvImport(@NotNull DbDataSource dataSource, @NotNull String tableName, @NotNull Path file) throws IOException {
    // Throws a NullPointerException naming the table and the data source when the model has no
    // table of that name.
    BasicTable table = Objects.requireNonNull(dataSource.getModel().traverser().filter(BasicTable.class).find(DasUtil.byName(tableName)),
                                              "no table " + tableName + " in " + dataSource.getName());
    CsvFormat csv = CsvFormats.CSV_FORMAT.getValue();
    // The import's format differs from the preview's plain one below only in the last constructor
    // argument; the preview reads with it false so that the header line comes back as an ordinary
    // first record.
    CsvFormat format = new CsvFormat(csv.id, csv.name, csv.valueSeparator, csv.rowSeparator, csv.quote, true);
    List<DataConsumer.Column> producers = new ArrayList<>();
    try (CsvReader reader = new CsvReader(Files.newBufferedReader(file))) {
      CsvFormat plain = new CsvFormat(csv.id, csv.name, csv.valueSeparator, csv.rowSeparator, csv.quote, false);
      // Only a preview of the file's start is parsed, and readAhead leaves it unread; an empty
      // file reads as the empty string, and a null result or no record gives no producer columns.
      CsvParserResult head = new CsvFormatParser(plain).parse(ObjectUtils.notNull(reader.readAhead(CsvSource.getPreviewCharacterCount()), ""));
      StreamCsvFormatParser.Token[] names = head == null || head.getRecords().isEmpty() ? new StreamCsvFormatParser.Token[0] : head.getRecords().get(0);
      for (StreamCsvFormatParser.Token name : names) {
        // Each file column is typed VARCHAR/TEXT with String values and numbered by position; for
        // example a header id,name gives columns 0 id and 1 name.
        producers.add(new DataConsumer.Column(producers.size(), name.getValue(), Types.VARCHAR, "TEXT", String.class.getName()));
      }
    }
    List<AutoValueDescriptor> consumers = new ArrayList<>();
    Map<AutoValueDescriptor, DataConsumer.Column> mapping = new LinkedHashMap<>();
    for (BasicLikeColumn column : table.getDasChildren(ObjectKind.COLUMN).filter(BasicLikeColumn.class)) {
      AutoValueDescriptor consumer = ImportUtilCore.createDescriptor(column);
      consumers.add(consumer);
      // Table columns are matched to file columns by name, ignoring case; a table column with no
      // match maps to null, and the LinkedHashMap keeps the table's column order.
      mapping.put(consumer, ContainerUtil.find(producers, p -> p.getName().equalsIgnoreCase(column.getName())));
    }
    // The stream is handed over open to the source type, which reads the file again from its
    // start.
    InputStream stream = Files.newInputStream(file);
    return new ImportInfo.Builder()
      .csvFormat(format)
      .consumer(table)
      .producerName(file.getFileName().toString())
      .producers(producers)
      .consumers(consumers)
      .mapping(mapping)
      .errorTaskInfo(new ErrorTaskInfo())
      .context(new ImportEditorContext(dataSource, ObjectUtils.tryCast(dataSource.findElement(table.getDasParent()), DbNamespace.class), null))
      .build(new CsvInputStreamSourceType(stream, CsvSource.getPreviewCharacterCount()));
  }
}
