package com.intellij.sql.database;

/**
 * The notebooks of SQL files, as the SQL PSI facade hands them out.
 */
public interface SqlNotebookManager {
}
