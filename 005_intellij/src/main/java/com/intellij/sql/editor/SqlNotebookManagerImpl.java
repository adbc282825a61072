/*
 * Exposes a single shared notebook manager through INSTANCE.
 */
package com.intellij.sql.editor;

import com.intellij.sql.database.SqlNotebookManager;

/**
 * The SQL PSI facade's notebook manager.
 */
public final class SqlNotebookManagerImpl implements SqlNotebookManager {
  public static final SqlNotebookManagerImpl INSTANCE = new SqlNotebookManagerImpl();

  /**
   * Private, so no code outside this class can create a second instance.
   */
  private SqlNotebookManagerImpl() {
  }
}
