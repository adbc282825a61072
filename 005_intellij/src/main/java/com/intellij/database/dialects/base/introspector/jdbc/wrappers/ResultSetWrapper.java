/*
 * Reads a remote JDBC result set in batches and serves typed column values from the current cached
 * row, so one remote round trip brings many rows. The constructor builds a case-insensitive map
 * from column names and labels to 1-based indexes. next() walks the cached batch and fetches a new
 * one when the batch runs out. The getters find a column by name, fall back to a given number, and
 * convert the raw object leniently. They read the row at the current position, so they are valid
 * only after next() has returned true.
 */
package com.intellij.database.dialects.base.introspector.jdbc.wrappers;

import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.remote.jdbc.RemoteResultSetMetaData;
import com.intellij.database.remote.jdbc.helpers.JdbcNativeUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.FastUtilHashingStrategies;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenCustomHashMap;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;

/**
 * ResultSetWrapper holds records in local data cache and returns records from RemoteResultSet limiting query count.
 */
public final class ResultSetWrapper {
  private final RemoteResultSet myDelegate;

  /**
   * Keys are compared ignoring case; a missing key yields the map's default of 0, which
   * getColumnIndex treats as not found.
   */
  private final Object2IntMap<String> myColumnMap;
  private final int myColumnCount;

  @Nullable private List<Object[]> myRows;
  private int myPosition;
  private boolean myFinished;

  public ResultSetWrapper(@Nullable RemoteResultSet rs) throws SQLException {
    myDelegate = rs;
    myFinished = rs == null;

    myColumnMap = new Object2IntOpenCustomHashMap<>(FastUtilHashingStrategies.getCaseInsensitiveStringStrategy());
    RemoteResultSetMetaData metaData = rs == null ? null : JdbcNativeUtil.computeRemote(() -> myDelegate.getMetaData());
    myColumnCount = metaData == null ? 0 : JdbcNativeUtil.getIntSafe(() -> metaData.getColumnCount());
    for (int i = 0; i < myColumnCount; i++) {
      int finalI = i;
      myColumnMap.put(JdbcNativeUtil.computeRemote(() -> metaData.getColumnName(finalI + 1)), i + 1);
      try {
        // The label is put after the name, so a label equal to another column's name takes over
        // that key.
        myColumnMap.put(metaData.getColumnLabel(i + 1), i + 1);
      }
      catch (Throwable ignored) {
        // the label is optional, the column is already mapped by its name
      }
    }
  }

  /**
   * Tolerates a null wrapper or a null delegate and swallows any failure while closing.
   */
  public static void close(@Nullable ResultSetWrapper wrapper) {
    try {
      RemoteResultSet delegate = wrapper == null ? null : wrapper.myDelegate;
      if (delegate != null) {
        delegate.close();
      }
    }
    catch (Exception ignored) {
    }
  }

  public boolean next() throws SQLException {
    if (myFinished) return false;
    myPosition++;
    // Fetches on the first call and whenever the position steps past the cached rows; e.g. with
    // 100 cached rows the 101st call sees position 100, fetches again and restarts at 0.
    if (myRows == null || myPosition == myRows.size()) {
      // A previous batch shorter than 100 rows means the remote side has no more, so no fetch is
      // made; e.g. after a batch of 40 rows, the 41st call returns false.
      myFinished = myRows != null && myRows.size() < 100;
      try {
        RemoteResultSet.DataRetrievingOptions options = new RemoteResultSet.DataRetrievingOptions(100, 200 * 1024, false);
        myRows = myFinished ? null : myDelegate.getObjects(options);
      }
      catch (RemoteException e) {
        // Dropping the rows leaves no stale row for the getters, and since myFinished is still
        // false, a later next() tries the fetch again.
        myRows = null;
        throw new SQLException(e);
      }
      myPosition = 0;
    }
    return myRows != null && !myRows.isEmpty();
  }


  @Nullable
  public Object getObject(String column, int colNum) throws SQLException {
    int i = getColumnIndex(column, colNum);
    return i == 0 ? null : Objects.requireNonNull(myRows).get(myPosition)[i - 1];
  }

  @Nullable
  public String getString(String column, int colNum) throws SQLException {
    Object o = getObject(column, colNum);
    return o instanceof String ? (String)o : null;
  }

  public boolean getBoolean(String column, int colNum) throws SQLException {
    Object o = getObject(column, colNum);
    // Besides Boolean.TRUE, a string "yes" in any case and a non-zero number count as true.
    return o instanceof String ? "yes".equalsIgnoreCase((String)o) : o instanceof Number ? ((Number)o).intValue() != 0 : Boolean.TRUE.equals(o);
  }

  public int getInt(String column, int colNum, int def) throws SQLException {
    Object o = getObject(column, colNum);
    return o instanceof Number ? ((Number)o).intValue() : o instanceof String ? StringUtil.parseInt((String)o, def) : def;
  }

  public short getShort(String column, int colNum) throws SQLException {
    Object o = getObject(column, colNum);
    // shortValue truncates numbers outside the short range; unparsable text gives 0.
    return o instanceof Number ? ((Number)o).shortValue() : o instanceof String ? parseShort((String)o) : 0;
  }

  @Contract(pure = true)
  private static short parseShort(@Nullable String string) {
    if (string == null) return 0;
    try {
      return Short.parseShort(string);
    }
    catch (NumberFormatException e) {
      return 0;
    }
  }

  private int getColumnIndex(String column, int colNum) {
    if (myDelegate == null) throw new IllegalStateException();
    int i = column == null ? 0 : myColumnMap.getInt(column);
    if (i == 0) i = colNum;
    // Example: with the name absent, colNum 7 and 13 columns give 7, while 5 columns give 0 and
    // getObject returns null.
    return i >= 1 && i <= myColumnCount ? i : 0;
  }
}
