// Stand-in for a Redis JDBC driver (jdbc:redis://HOST[:PORT][/DB]): a statement's text is one Redis command, sent by the served Jedis client; each reply comes back as a result set.
package com.intellij.database.remote.jdbc.redis;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.commands.ProtocolCommand;
import redis.clients.jedis.exceptions.JedisException;
import redis.clients.jedis.util.SafeEncoder;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.URI;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RedisDriver implements Driver {
  private static final String PREFIX = "jdbc:redis:";

  static {
    try {
      DriverManager.registerDriver(new RedisDriver());
    }
    catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  @Override
  public boolean acceptsURL(String url) {
    return url != null && url.startsWith(PREFIX);
  }

  /** Opens a client on the URL's host and port (default 6379), logs in with the properties' user and password when given, and selects the URL's database (default 0). */
  @Override
  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) return null;
    URI uri = URI.create(url.substring("jdbc:".length()));
    String path = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/", "");
    Jedis jedis = new Jedis(uri.getHost() == null ? "localhost" : uri.getHost(), uri.getPort() < 0 ? 6379 : uri.getPort());
    try {
      String password = info.getProperty("password");
      String user = info.getProperty("user");
      if (password != null && !password.isEmpty()) {
        if (user != null && !user.isEmpty()) jedis.auth(user, password); else jedis.auth(password);
      }
      jedis.select(path.isEmpty() ? 0 : Integer.parseInt(path));
    }
    catch (JedisException e) {
      jedis.close();
      throw new SQLException(e.getMessage(), "08001", e);
    }
    return new Session(jedis, url, info.getProperty("user")).connection;
  }

  @Override
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  @Override
  public int getMajorVersion() {
    return 1;
  }

  @Override
  public int getMinorVersion() {
    return 0;
  }

  @Override
  public boolean jdbcCompliant() {
    return false;
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException("getParentLogger");
  }

  /** One client and its JDBC faces; the schema is the selected database's number. */
  private static final class Session {
    private final Jedis jedis;
    private final String url;
    private final String user;
    private final Connection connection;
    private boolean closed;

    Session(Jedis jedis, String url, String user) {
      this.jedis = jedis;
      this.url = url;
      this.user = user;
      connection = proxy(Connection.class, (self, name, args) -> switch (name) {
        case "createStatement" -> statement(Statement.class, null);
        case "prepareStatement" -> statement(PreparedStatement.class, (String)args[0]);
        case "getMetaData" -> metaData();
        case "getSchema" -> String.valueOf(jedis.getDB());
        case "setSchema" -> { run("SELECT " + args[0], Map.of()); yield null; }
        case "getCatalog" -> null;
        case "nativeSQL" -> args[0];
        // A closed connection gives false here for getAutoCommit, as it does for isValid. JDBC's
        // Connection instead has getAutoCommit throw an SQLException once the connection is
        // closed.
        case "getAutoCommit", "isValid" -> !closed;
        case "isReadOnly" -> false;
        case "isClosed" -> closed;
        case "getTransactionIsolation" -> Connection.TRANSACTION_NONE;
        case "close" -> { closed = true; jedis.close(); yield null; }
        default -> unsupported(name);
      });
    }

    /** A statement; a prepared one ([text] given) takes its parameters for the words "?" of its command. */
    private <T extends Statement> T statement(Class<T> type, String text) {
      ResultSet[] current = new ResultSet[1];
      boolean[] closedStatement = new boolean[1];
      TreeMap<Integer, Object> parameters = new TreeMap<>();
      return proxy(type, (self, name, args) -> switch (name) {
        // Neither this statement's closed flag nor the connection's is checked, so a command still
        // runs after either is closed. JDBC's Statement throws an SQLException for such a call on
        // a closed statement.
        case "execute" -> { current[0] = run(args == null ? text : (String)args[0], parameters); yield true; }
        case "executeQuery" -> current[0] = run(args == null ? text : (String)args[0], parameters);
        case "executeUpdate" -> { current[0] = null; run(args == null ? text : (String)args[0], parameters); yield 0; }
        // The parameter index only orders the values: run gives the n-th "?" the n-th value in
        // index order. So with indexes 1 and 3 set, the value of 3 goes to the second "?", where
        // JDBC binds each index to its own marker. setNull keeps null, which run sends as the word
        // null rather than an SQL NULL.
        case "setObject", "setString", "setLong", "setInt", "setNull" -> { parameters.put((Integer)args[0], name.equals("setNull") ? null : args[1]); yield null; }
        case "clearParameters" -> { parameters.clear(); yield null; }
        case "getResultSet" -> current[0];
        case "getUpdateCount" -> -1;
        case "getLargeUpdateCount" -> -1L;
        case "getMoreResults" -> { current[0] = null; yield false; }
        case "getConnection" -> connection;
        // setMaxRows, setFetchSize and setQueryTimeout fall to unsupported and are then dropped by
        // the proxy, so these stay 0 whatever was set. JDBC's getters instead give back the last
        // value set.
        case "getMaxRows", "getFetchSize", "getQueryTimeout" -> 0;
        case "isClosed" -> closedStatement[0];
        case "close" -> { closedStatement[0] = true; yield null; }
        case "cancel" -> null;
        default -> unsupported(name);
      });
    }

    private DatabaseMetaData metaData() {
      return proxy(DatabaseMetaData.class, (self, name, args) -> switch (name) {
        case "getDatabaseProductName" -> "Redis";
        case "getDatabaseProductVersion" -> {
          Matcher m = Pattern.compile("redis_version:(\\S+)").matcher(jedis.info("server"));
          yield m.find() ? m.group(1) : "";
        }
        case "getDriverName" -> "Redis JDBC stand-in (Jedis)";
        case "getDriverVersion" -> "1.0";
        case "getDriverMajorVersion", "getJDBCMajorVersion" -> name.startsWith("getDriver") ? 1 : 4;
        case "getDriverMinorVersion", "getJDBCMinorVersion" -> name.startsWith("getDriver") ? 0 : 2;
        case "getURL" -> url;
        case "getUserName" -> user;
        case "getConnection" -> connection;
        case "getIdentifierQuoteString" -> " ";
        case "getExtraNameCharacters" -> "";
        default -> unsupported(name);
      });
    }

    /**
     * Runs COMMAND ARG... (leading "--" comment lines left out; arguments may be quoted; the n-th word "?" is the n-th
     * parameter) and gives its reply's rows.
     */
    private ResultSet run(String text, Map<Integer, Object> parameters) throws SQLException {
      List<String> words = words(text.lines().filter(l -> !l.trim().startsWith("--")).reduce("", (a, b) -> a + " " + b));
      Iterator<Object> values = parameters.values().iterator();
      words.replaceAll(w -> w.equals("?") && values.hasNext() ? String.valueOf(values.next()) : w);
      if (words.isEmpty()) throw new SQLException("No command in: " + text, "42000");
      String command = words.get(0).toUpperCase(Locale.ROOT);
      ProtocolCommand protocolCommand = () -> SafeEncoder.encode(command);
      Object reply;
      try {
        // the client keeps the selected database's number, which the connection's schema tells
        reply = command.equals("SELECT") && words.size() == 2 ? jedis.select(Integer.parseInt(words.get(1)))
                                                              : jedis.sendCommand(protocolCommand, words.subList(1, words.size()).toArray(new String[0]));
      }
      catch (NumberFormatException e) {
        throw new SQLException("ERR invalid DB index", "42000", e);
      }
      catch (JedisException e) {
        throw new SQLException(e.getMessage(), "42000", e);
      }
      String subcommand = words.size() > 1 ? command + " " + words.get(1).toUpperCase(Locale.ROOT) : command;
      return rows(command, subcommand, decode(reply));
    }

    /**
     * A reply as rows: a scan's reply as one row of its next cursor and its results; a reply of field-value pairs
     * (CONFIG GET) as a row for each pair; another array as a row for each element; any other reply as one row.
     */
    private static ResultSet rows(String command, String subcommand, Object reply) throws SQLException {
      List<Object[]> rows = new ArrayList<>();
      String[] columns;
      if (command.endsWith("SCAN") && reply instanceof List<?> l && l.size() == 2 && l.get(1) instanceof List<?> results) {
        columns = new String[]{"cursor", "results"};
        rows.add(new Object[]{l.get(0), results.stream().map(String::valueOf).toArray(String[]::new)});
      }
      else if ((command.equals("XRANGE") || command.equals("XREVRANGE")) && reply instanceof List<?> l) {
        // a stream's entries: each its id and its fields with their values, as a map
        columns = new String[]{"id", "value"};
        for (Object e : l) {
          List<?> entry = (List<?>)e;
          Map<Object, Object> fields = new LinkedHashMap<>();
          List<?> pairs = entry.get(1) instanceof List<?> f ? f : List.of();
          for (int i = 0; i + 1 < pairs.size(); i += 2) fields.put(pairs.get(i), pairs.get(i + 1));
          rows.add(new Object[]{entry.get(0), fields});
        }
      }
      else if (subcommand.equals("CONFIG GET") && reply instanceof List<?> l) {
        columns = new String[]{"field", "value"};
        for (int i = 0; i + 1 < l.size(); i += 2) rows.add(new Object[]{l.get(i), l.get(i + 1)});
      }
      else if (reply instanceof List<?> l) {
        columns = new String[]{"value"};
        for (Object e : l) rows.add(new Object[]{e instanceof List<?> inner ? inner.toArray() : e});
      }
      else {
        columns = new String[]{"value"};
        if (reply != null) rows.add(new Object[]{reply});
      }
      return resultSet(columns, rows);
    }

    private static ResultSet resultSet(String[] columns, List<Object[]> rows) throws SQLException {
      RowSetMetaDataImpl md = new RowSetMetaDataImpl();
      md.setColumnCount(columns.length);
      for (int i = 0; i < columns.length; i++) {
        int c = i;
        boolean text = rows.stream().allMatch(r -> r[c] == null || r[c] instanceof String);
        boolean number = rows.stream().allMatch(r -> r[c] == null || r[c] instanceof Long);
        md.setColumnName(i + 1, columns[i]);
        md.setColumnLabel(i + 1, columns[i]);
        boolean map = !text && rows.stream().allMatch(r -> r[c] == null || r[c] instanceof Map);
        md.setColumnType(i + 1, text ? Types.VARCHAR : number ? Types.BIGINT : Types.JAVA_OBJECT);
        md.setColumnTypeName(i + 1, text ? "string" : number ? "integer" : map ? "map" : "array");
        md.setNullable(i + 1, ResultSetMetaData.columnNullable);
      }
      CachedRowSet rs = RowSetProvider.newFactory().createCachedRowSet();
      rs.setMetaData(md);
      for (Object[] row : rows) {
        rs.moveToInsertRow();
        for (int i = 0; i < row.length; i++) rs.updateObject(i + 1, row[i]);
        rs.insertRow();
      }
      rs.moveToCurrentRow();
      rs.beforeFirst();
      return rs;
    }

    /** Bulk strings as text, arrays as lists, integers as they are. */
    private static Object decode(Object reply) {
      if (reply instanceof byte[] bytes) return SafeEncoder.encode(bytes);
      if (reply instanceof List<?> list) return list.stream().map(Session::decode).toList();
      return reply;
    }

    /** The words of a command: blank-separated, a word in double or single quotes may hold blanks and backslash escapes. */
    private static List<String> words(String text) {
      List<String> words = new ArrayList<>();
      Matcher m = Pattern.compile("\"((?:\\\\.|[^\"\\\\])*)\"|'((?:\\\\.|[^'\\\\])*)'|(\\S+)").matcher(text);
      while (m.find()) {
        String quoted = m.group(1) != null ? m.group(1) : m.group(2);
        words.add(quoted != null ? quoted.replaceAll("\\\\(.)", "$1") : m.group(3));
      }
      return words;
    }
  }

  private interface Handler {
    Object handle(Object self, String name, Object[] args) throws Exception;
  }

  @SuppressWarnings("unchecked")
  private static <T> T proxy(Class<T> type, Handler handler) {
    InvocationHandler h = (self, method, args) -> {
      String name = method.getName();
      switch (name) {
        case "unwrap": if (((Class<?>)args[0]).isInstance(self)) return self; throw new SQLException("Not a " + args[0]);
        case "isWrapperFor": return ((Class<?>)args[0]).isInstance(self);
        case "toString": return type.getSimpleName() + " of Redis";
        case "hashCode": return System.identityHashCode(self);
        case "equals": return self == args[0];
        case "getWarnings", "clearWarnings": return null;
      }
      try {
        return handler.handle(self, name, args);
      }
      catch (SQLFeatureNotSupportedException e) {
        // the settings that a Redis session does not have are taken and kept by nobody
        if (name.startsWith("set") && method.getReturnType() == void.class) return null;
        throw e;
      }
    };
    return (T)Proxy.newProxyInstance(RedisDriver.class.getClassLoader(), new Class<?>[]{type}, h);
  }

  private static Object unsupported(String name) throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException(name + " is not supported by Redis");
  }
}
