// Stand-in for the JDBA library's DBException: a database error met while running a query, with the server's error code.
package com.intellij.database.remote.jdba.exceptions;

import java.sql.SQLException;

public class DBException extends RuntimeException {
  private final String myQueryText;

  public DBException(String message, SQLException cause, String queryText) {
    super(message, cause);
    myQueryText = queryText;
  }

  /** The vendor's code of the error, or 0 when there is no SQL error behind it. */
  public int getVendorErrorCode() {
    return getCause() instanceof SQLException e ? e.getErrorCode() : 0;
  }

  public String getStatementText() { return myQueryText; }
}
