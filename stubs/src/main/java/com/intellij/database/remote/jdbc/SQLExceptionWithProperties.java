// Stand-in for the database connection layer's SQLExceptionWithProperties: a database error with the details the driver gave beside its message (position, line, column).
package com.intellij.database.remote.jdbc;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.Map;

public class SQLExceptionWithProperties extends SQLException {
  public static final Key<Integer> POSITION = new Key<>("POSITION");
  public static final Key<Integer> LINE_NUMBER = new Key<>("LINE_NUMBER");
  public static final Key<Integer> COLUMN_NUMBER = new Key<>("COLUMN_NUMBER");
  public static final Key<Boolean> HAS_FINAL_MESSAGE = new Key<>("HAS_FINAL_MESSAGE");

  /** A property's name and the type of its value. */
  public static final class Key<T extends Serializable> {
    private final String myName;

    private Key(String name) {
      myName = name;
    }

    @SuppressWarnings("unchecked")
    public T get(Map<String, Serializable> properties) {
      return properties == null ? null : (T)properties.get(myName);
    }

    public boolean is(Map<String, Serializable> properties, boolean defaultValue) {
      Object value = properties == null ? null : properties.get(myName);
      return value instanceof Boolean b ? b : defaultValue;
    }

    public String getName() {
      return myName;
    }
  }

  private final Map<String, Serializable> myProperties;

  public SQLExceptionWithProperties(String message, String sqlState, int vendorCode, Map<String, Serializable> properties) {
    super(message, sqlState, vendorCode);
    myProperties = properties;
  }

  public Map<String, Serializable> getProperties() {
    return myProperties;
  }
}
