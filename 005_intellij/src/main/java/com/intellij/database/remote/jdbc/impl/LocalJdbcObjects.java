package com.intellij.database.remote.jdbc.impl;

import com.intellij.database.remote.dbimport.BatchRecords;
import com.intellij.database.remote.dbimport.ErrorRecord;
import com.intellij.database.remote.jdbc.*;
import org.jetbrains.annotations.NotNull;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.*;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The JDBC side of a connection in this process: the connection layer's remote interfaces over a driver's own
 * {@code java.sql} objects. A member with a {@code java.sql} counterpart of the same name and parameters hands on to
 * it; the JDBC objects it gives back come wrapped in their remote interfaces; the members {@code java.sql} lacks
 * (the warnings as a list, the detected product, rows in batches, parameters with their column) are done here.
 */
public final class LocalJdbcObjects {
  private LocalJdbcObjects() {
  }

  /** Remote interface for each JDBC type, the more specific first. */
  private static final List<Map.Entry<Class<?>, Class<?>>> TYPES = List.of(
    Map.entry(Connection.class, RemoteConnection.class),
    Map.entry(CallableStatement.class, RemoteCallableStatement.class),
    Map.entry(PreparedStatement.class, RemotePreparedStatement.class),
    Map.entry(Statement.class, RemoteStatement.class),
    Map.entry(ResultSet.class, RemoteResultSet.class),
    Map.entry(ResultSetMetaData.class, RemoteResultSetMetaData.class),
    Map.entry(DatabaseMetaData.class, RemoteDatabaseMetaData.class),
    Map.entry(Clob.class, RemoteClob.class));

  public static @NotNull RemoteConnection wrap(@NotNull Connection connection) {
    return (RemoteConnection)wrapValue(connection);
  }

  public static @NotNull RemoteDatabaseMetaData wrap(@NotNull DatabaseMetaData metaData) {
    return (RemoteDatabaseMetaData)wrapValue(metaData);
  }

  static @NotNull RemoteStatement wrap(@NotNull Statement statement) {
    return (RemoteStatement)wrapValue(statement);
  }

  static @NotNull RemoteResultSet wrap(@NotNull ResultSet resultSet) {
    return (RemoteResultSet)wrapValue(resultSet);
  }

  /**
   * An import's batch statement on the connection: each record of a batch is inserted by the batch's INSERT, its
   * parameters set from the record's values of the columns, in their order; a record the server rejects is given back.
   */
  public static @NotNull RemoteBatchPreparedStatement prepareBatch(@NotNull RemoteConnection connection, @NotNull List<ColumnInfo> columns) {
    Connection jdbc = (Connection)((Handler)Proxy.getInvocationHandler(connection)).target;
    return (RemoteBatchPreparedStatement)Proxy.newProxyInstance(LocalJdbcObjects.class.getClassLoader(), new Class<?>[]{RemoteBatchPreparedStatement.class},
                                                                new BatchHandler(jdbc, columns));
  }

  private static Object wrapValue(Object value) {
    return wrapValue(value, Object.class);
  }

  /** The value in the remote interface of its JDBC type that fits {@code expected} (a driver's result set may be its metadata too). */
  private static Object wrapValue(Object value, Class<?> expected) {
    if (value == null || Proxy.isProxyClass(value.getClass()) && Proxy.getInvocationHandler(value) instanceof Handler) return value;
    for (Map.Entry<Class<?>, Class<?>> e : TYPES) {
      if (e.getKey().isInstance(value) && expected.isAssignableFrom(e.getValue())) {
        return Proxy.newProxyInstance(LocalJdbcObjects.class.getClassLoader(), new Class<?>[]{e.getValue()}, new Handler(value));
      }
    }
    return value;
  }

  private record Handler(Object target) implements InvocationHandler {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      Object[] a = args == null ? new Object[0] : args;
      switch (method.getName()) {
        case "equals": return proxy == a[0];
        case "hashCode": return System.identityHashCode(proxy);
        case "toString": return "Local" + method.getDeclaringClass().getSimpleName() + "(" + target + ")";
        case "getAllWarnings": return warnings();
        case "getDetectedDbmsName": return ((Connection)target).getMetaData().getDatabaseProductName();
        case "getDetectedDbmsVersion": return ((Connection)target).getMetaData().getDatabaseProductVersion();
        case "getDriverVersion":
          if (target instanceof Connection c) return c.getMetaData().getDriverVersion();
          break;
        case "getJdbcCatalogIsSchema": return false;
        case "jpdaFacade": return new LocalJdbaFacade((Connection)target);
        case "getObjects": return rows((ResultSet)target, (RemoteResultSet.DataRetrievingOptions)a[0]);
        case "setObject":
          if (a.length == 4 && a[1] instanceof ColumnInfo) {
            // value, its column, whether it needs escaping (a LIKE pattern, escaped by the caller), parameter index
            ((PreparedStatement)target).setObject((Integer)a[3], a[0]);
            return null;
          }
          break;
      }
      for (int i = 0; i < a.length; i++) {
        if (a[i] != null && Proxy.isProxyClass(a[i].getClass()) && Proxy.getInvocationHandler(a[i]) instanceof Handler h) a[i] = h.target;
      }
      Method jdbc = findJdbcMethod(method);
      try {
        return wrapValue(jdbc.invoke(target, a), method.getReturnType());
      }
      catch (InvocationTargetException e) {
        throw e.getCause();
      }
    }

    private Method findJdbcMethod(Method method) throws NoSuchMethodException {
      for (Map.Entry<Class<?>, Class<?>> e : TYPES) {
        if (e.getKey().isInstance(target)) {
          try {
            return e.getKey().getMethod(method.getName(), method.getParameterTypes());
          }
          catch (NoSuchMethodException ignored) {
          }
        }
      }
      return target.getClass().getMethod(method.getName(), method.getParameterTypes());
    }

    /** The whole chain of warnings the JDBC object holds. */
    private List<SQLWarning> warnings() throws SQLException {
      SQLWarning w = target instanceof Connection c ? c.getWarnings()
                   : target instanceof Statement s ? s.getWarnings()
                   : ((ResultSet)target).getWarnings();
      List<SQLWarning> result = new ArrayList<>();
      for (; w != null; w = w.getNextWarning()) result.add(w);
      return result;
    }

    /** The next rows, each as its column values, up to the options' row count (all rows when it is not positive). */
    private static List<Object[]> rows(ResultSet rs, RemoteResultSet.DataRetrievingOptions options) throws SQLException {
      int columns = rs.getMetaData().getColumnCount();
      List<Object[]> rows = new ArrayList<>();
      while ((options.maxRows <= 0 || rows.size() < options.maxRows) && rs.next()) {
        Object[] row = new Object[columns];
        for (int i = 0; i < columns; i++) row[i] = rs.getObject(i + 1);
        rows.add(row);
      }
      return rows;
    }
  }

  private static final class BatchHandler implements InvocationHandler {
    private final Connection myConnection;
    private final List<ColumnInfo> myColumns;
    private PreparedStatement myStatement;
    private String mySql;
    private long myInserted;

    private BatchHandler(Connection connection, List<ColumnInfo> columns) {
      myConnection = connection;
      myColumns = columns;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      switch (method.getName()) {
        case "addBatch":
          if (args != null && args.length == 2) return addBatch((BatchRecords)args[0], (String)args[1]);
          break;
        case "getInsertedLinesCount": return myInserted;
        case "close":
          if (myStatement != null) myStatement.close();
          return null;
        case "toString": return "LocalBatchPreparedStatement(" + mySql + ")";
      }
      return new Handler(myStatement).invoke(proxy, method, args);
    }

    private List<ErrorRecord> addBatch(BatchRecords records, String sql) throws SQLException {
      if (!sql.equals(mySql)) {
        if (myStatement != null) myStatement.close();
        myStatement = myConnection.prepareStatement(sql);
        mySql = sql;
      }
      List<ErrorRecord> errors = new ArrayList<>();
      List<Object[]> rows = records.getRecords();
      for (int i = 0; i < rows.size(); i++) {
        Object[] row = rows.get(i);
        try {
          for (int c = 0; c < myColumns.size(); c++) {
            ColumnInfo column = myColumns.get(c);
            Object value = column.index >= 0 && column.index < row.length ? row[column.index] : null;
            // as the column's JDBC type: the driver converts a text value to it (PostgreSQL takes no text for a number)
            if (column.type == Types.NULL) myStatement.setObject(c + 1, value);
            else myStatement.setObject(c + 1, value, column.type);
          }
          myInserted += myStatement.executeUpdate();
        }
        catch (SQLException e) {
          errors.add(records.getErrorRecord(e, i));
        }
      }
      return errors;
    }
  }
}
