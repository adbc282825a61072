/*
 * Bundles one statement's SQL text, its per-column values, its parameter offsets and a set of
 * parameter indexes marked for escaping, and converts them into parameterized statement data. The
 * constructors either take the escaping set directly or derive it from a registry flag. When the
 * flag is on, every offset index is marked; otherwise none are. asParameterizedStatementData
 * numbers the columns from 1 in list order, so the column order must match the placeholders in the
 * SQL.
 */
package com.intellij.database.datagrid.mutating;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.connection.statements.CallableStatementData;
import com.intellij.database.dataSource.connection.statements.ParameterizedStatementBasis;
import com.intellij.database.dataSource.connection.statements.ParameterizedStatementData;
import com.intellij.database.dataSource.connection.statements.ParameterizedStatementDecoration;
import com.intellij.database.extractors.DatabaseFormatterCreator;
import com.intellij.database.extractors.FormatterCreator;
import com.intellij.database.run.ui.grid.editors.FormatsCache;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.util.ArrayUtilRt;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class RowQueryData implements Iterable<ColumnQueryData> {
  private final List<ColumnQueryData> myInfos;
  private final @NotNull String mySql;
  private final @NotNull BitSet myEscapingIndexes;
  private final int @NotNull [] myOffsets;
  private final @NotNull FormatterCreator myFormatterCreator;
  private final FormatsCache myFormatsCache;

  public RowQueryData(@NotNull List<ColumnQueryData> infos, int @NotNull [] offsets, @NotNull String sql) {
    this(infos, offsets, sql, escapingIndexes(offsets.length));
  }

  public RowQueryData(@NotNull List<ColumnQueryData> infos, int @NotNull [] offsets, @NotNull String sql, @NotNull BitSet escapingIndexes) {
    myFormatterCreator = new DatabaseFormatterCreator(Dbms.UNKNOWN);
    myFormatsCache = new FormatsCache();
    myInfos = infos;
    myOffsets = offsets;
    mySql = sql;
    myEscapingIndexes = escapingIndexes;
  }

  /**
   * Returns every index from 0 to size-1 when the database.sqlGenerator.forceUseLike registry flag
   * is on, and an empty set otherwise. For example, size 3 with the flag on gives {0, 1, 2}.
   */
  public static BitSet escapingIndexes(int size) {
    boolean useLikeOperatorFlag = Registry.is("database.sqlGenerator.forceUseLike", false);
    if (useLikeOperatorFlag) {
      return escapingIndexes(0, size);
    }
    return new BitSet();
  }

  /**
   * Marks the half-open range from inclusive to exclusive. From 2 to 5 marks 2, 3 and 4, and equal
   * bounds give an empty set.
   */
  public static BitSet escapingIndexes(int from, int to) {
    var set = new BitSet(to);
    set.set(from, to);
    return set;
  }

  public RowQueryData(@NotNull List<ColumnQueryData> infos) {
    // With no offsets, the escaping set is derived for size 0, so it is empty whether or not the
    // flag is set.
    this(infos, ArrayUtilRt.EMPTY_INT_ARRAY, "test");
  }

  @NotNull
  public BitSet getEscapingIndexes() {
    return myEscapingIndexes;
  }

  @NotNull
  public String getSql() {
    return mySql;
  }

  public int @NotNull [] getOffsets() {
    return myOffsets;
  }

  public int size() {
    return myInfos.size();
  }

  @NotNull
  public List<ColumnQueryData> getColumnsData() {
    return myInfos;
  }

  @Override
  public Iterator<ColumnQueryData> iterator() {
    return myInfos.iterator();
  }

  public @NotNull ParameterizedStatementData asParameterizedStatementData() {
    // Parameter indexes start at 1, so the first column becomes parameter 1, the second becomes
    // parameter 2, and so on.
    int idx = 1;
    List<CallableStatementData.InParameter> parameters = new ArrayList<>();
    for (ColumnQueryData info : myInfos) {
      parameters.add(new CallableStatementData.InParameter(idx++,
                                                           info,
                                                           myFormatsCache, myFormatterCreator));
    }
    return new ParameterizedStatementData(new ParameterizedStatementBasis(mySql, myEscapingIndexes).withParametersOffsets(myOffsets),
                                          new ParameterizedStatementDecoration(parameters));
  }
}
