package com.intellij.database.psi;

/**
 * A data source as the editor and the actions see it. Only what the built code asks of it is declared.
 */
public interface DbDataSource {
}
