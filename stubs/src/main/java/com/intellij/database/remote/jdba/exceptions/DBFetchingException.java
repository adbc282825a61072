// Stand-in for the JDBA library's DBFetchingException: the rows of a result could not be read.
package com.intellij.database.remote.jdba.exceptions;

public class DBFetchingException extends DBException {
  public DBFetchingException(String message, String queryText) {
    super(message, null, queryText);
  }
}
