/*
 * Implements the query facade directly over one JDBC Connection. openSession requires isConnected;
 * a Session opens Seances, each preparing one statement, and a Seance opens Cursors over its
 * default result set or a result-set out parameter. Closing cascades: a session closes its
 * seances, a seance its cursors and then its statement. Every JDBC call goes through run, which
 * turns an SQLException into a DBException carrying the statement text.
 */
package com.intellij.database.remote.jdbc.impl;

import com.intellij.database.remote.jdba.RemoteCursor;
import com.intellij.database.remote.jdba.RemoteFacade;
import com.intellij.database.remote.jdba.RemoteSeance;
import com.intellij.database.remote.jdba.RemoteSession;
import com.intellij.database.remote.jdba.core.ConnectionInfo;
import com.intellij.database.remote.jdba.core.ParameterDef;
import com.intellij.database.remote.jdba.core.ResultLayout;
import com.intellij.database.remote.jdba.core.SqlNullParameter;
import com.intellij.database.remote.jdba.exceptions.DBException;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.remote.jdbc.RemoteStatement;
import org.jetbrains.annotations.NotNull;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * The query facade of a connection in this process: sessions of statements over the driver's own
 * {@code java.sql.Connection}, their rows read through the queries' layouts. The connection belongs to its owner:
 * detaching lets it go, disconnecting closes it.
 */
final class LocalJdbaFacade implements RemoteFacade {
  private final Connection myConnection;
  /**
   * Only a flag: connect and reconnect set it without touching the connection, and isConnected
   * also checks that the connection is open.
   */
  private boolean myConnected;

  LocalJdbaFacade(@NotNull Connection connection) {
    myConnection = connection;
  }

  @Override
  public void connect() {
    myConnected = true;
  }

  @Override
  public void reconnect() {
    myConnected = true;
  }

  @Override
  public boolean isConnected() {
    try {
      return myConnected && !myConnection.isClosed();
    }
    catch (SQLException e) {
      // A failing isClosed check counts as not connected instead of throwing.
      return false;
    }
  }

  @Override
  public void detachFromDB() {
    // Leaves the JDBC connection open, unlike disconnect.
    myConnected = false;
  }

  @Override
  public void disconnect() {
    myConnected = false;
    // Null query text: a DBException from a failing close names no statement.
    run(null, () -> {
      myConnection.close();
      return null;
    });
  }

  @Override
  public ConnectionInfo getConnectionInfo() {
    return run(null, () -> {
      DatabaseMetaData md = myConnection.getMetaData();
      return new ConnectionInfo(md.getDatabaseProductName(), myConnection.getCatalog(), myConnection.getSchema(), md.getUserName(),
                                ConnectionInfo.Version.parse(md.getDatabaseProductVersion()),
                                ConnectionInfo.Version.parse(md.getDriverVersion()));
    });
  }

  @Override
  public RemoteSession openSession() {
    // A session needs both the flag and an open connection.
    if (!isConnected()) throw new IllegalStateException("The facade is not connected");
    return new Session();
  }

  private interface SqlAction<T> {
    T run() throws SQLException;
  }

  /** Runs a JDBC action; its SQL error becomes the facade's database error. */
  private static <T> T run(String queryText, SqlAction<T> action) {
    try {
      return action.run();
    }
    catch (SQLException e) {
      throw new DBException(e.getMessage(), e, queryText);
    }
  }

  private final class Session implements RemoteSession {
    private final List<Seance> mySeances = new ArrayList<>();
    private boolean myClosed;

    @Override
    public RemoteSeance openSeance(String statementText, ParameterDef[] outParameters) {
      Seance seance = new Seance(statementText, outParameters);
      mySeances.add(seance);
      return seance;
    }

    @Override
    public boolean isClosed() {
      return myClosed;
    }

    @Override
    public void close() {
      // Iterates a copy because each Seance.close removes itself from mySeances.
      for (Seance seance : new ArrayList<>(mySeances)) seance.close();
      myClosed = true;
    }

    private final class Seance implements RemoteSeance {
      private final String myText;
      private final PreparedStatement myStatement;
      private final List<Cursor<?>> myCursors = new ArrayList<>();
      private ResultSet myResultSet;
      /**
       * -1 until execute runs, and stays -1 when the statement gave a result set.
       */
      private int myAffectedRows = -1;

      Seance(String text, ParameterDef[] outParameters) {
        myText = text;
        myStatement = run(text, () -> {
          // Without out parameters a plain PreparedStatement; otherwise a callable one with each
          // out parameter registered by its position and SQL type.
          if (outParameters == null || outParameters.length == 0) return myConnection.prepareStatement(text);
          CallableStatement call = myConnection.prepareCall(text);
          for (ParameterDef p : outParameters) call.registerOutParameter(p.position, p.sqlType);
          return call;
        });
      }

      @Override
      public RemoteStatement getStatement() {
        return LocalJdbcObjects.wrap(myStatement);
      }

      @Override
      public void setInParameters(Object[] parameters) {
        run(myText, () -> {
          for (int i = 0; i < parameters.length; i++) {
            // JDBC parameters are 1-based, so element 0 goes to parameter 1; an SqlNullParameter
            // is sent as a null of Types.NULL.
            if (parameters[i] instanceof SqlNullParameter) myStatement.setNull(i + 1, Types.NULL);
            else myStatement.setObject(i + 1, parameters[i]);
          }
          return null;
        });
      }

      @Override
      public void setPackLimit(int packLimit) {
        run(myText, () -> {
          // setFetchSize rejects negatives, so they become 0, which JDBC takes as no hint.
          myStatement.setFetchSize(Math.max(packLimit, 0));
          return null;
        });
      }

      @Override
      public void execute() {
        run(myText, () -> {
          boolean hasResults = myStatement.execute();
          // Only the first result of execute is kept: either a result set or an update count.
          myResultSet = hasResults ? myStatement.getResultSet() : null;
          myAffectedRows = hasResults ? -1 : myStatement.getUpdateCount();
          return null;
        });
      }

      @Override
      public int getAffectedRowsCount() {
        return myAffectedRows;
      }

      @Override
      public RemoteResultSet getDefaultResultSet() {
        return myResultSet == null ? null : LocalJdbcObjects.wrap(myResultSet);
      }

      @Override
      public <R> RemoteCursor<R> openCursor(int parameterPosition, ResultLayout<R> layout) {
        // Position 0 takes the default result set from execute; any other position reads a
        // result-set out parameter, which needs the seance to have been prepared with out
        // parameters.
        ResultSet rs = parameterPosition == 0 ? myResultSet
                                              : run(myText, () -> (ResultSet)((CallableStatement)myStatement).getObject(parameterPosition));
        // Null when execute found no result set or has not run, or when the out parameter was
        // null.
        if (rs == null) throw new DBException("The statement gave no result set", null, myText);
        Cursor<R> cursor = new Cursor<>(rs, layout, myText);
        myCursors.add(cursor);
        return cursor;
      }

      @Override
      public void close() {
        for (Cursor<?> cursor : myCursors) cursor.close();
        myCursors.clear();
        // The seance leaves the session's list before its statement closes, so a failing close
        // does not leave it listed.
        mySeances.remove(this);
        run(myText, () -> {
          myStatement.close();
          return null;
        });
      }
    }
  }

  private static final class Cursor<R> implements RemoteCursor<R> {
    private final ResultSet myResultSet;
    private final ResultLayout<R> myLayout;
    private final String myText;
    private int myLimit;
    private boolean myOnRow;

    Cursor(ResultSet resultSet, ResultLayout<R> layout, String text) {
      myResultSet = resultSet;
      myLayout = layout;
      myText = text;
      // Reads ahead one row: myOnRow tells whether a current unread row exists, which fetch and
      // hasRows rely on.
      myOnRow = run(text, resultSet::next);
    }

    @Override
    public R fetch() {
      return run(myText, () -> {
        // A single-row layout takes at most one row; otherwise the collect limit, where zero or
        // less takes all rows left. E.g. limit 2 over 5 rows reads rows 1 and 2 and leaves row 3
        // current, so hasRows stays true.
        int limit = myLayout.isSingleRow() ? 1 : myLimit;
        List<Object> rows = new ArrayList<>();
        while (myOnRow && (limit <= 0 || rows.size() < limit)) {
          rows.add(myLayout.row.read(myResultSet));
          myOnRow = myResultSet.next();
        }
        return myLayout.make(rows);
      });
    }

    @Override
    public boolean hasRows() {
      return myOnRow;
    }

    @Override
    public String[] getColumnNames() {
      return run(myText, () -> {
        ResultSetMetaData md = myResultSet.getMetaData();
        String[] names = new String[md.getColumnCount()];
        // Labels give the query's aliases; metadata columns are 1-based.
        for (int i = 0; i < names.length; i++) names[i] = md.getColumnLabel(i + 1);
        return names;
      });
    }

    @Override
    public void setCollectLimit(int limit) {
      // Read on each fetch; the default 0 means no limit.
      myLimit = limit;
    }

    @Override
    public void close() {
      // Cleared first, so hasRows is false even if closing the result set fails.
      myOnRow = false;
      run(myText, () -> {
        myResultSet.close();
        return null;
      });
    }
  }
}
