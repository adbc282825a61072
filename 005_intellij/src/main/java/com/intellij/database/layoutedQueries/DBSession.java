package com.intellij.database.layoutedQueries;

/**
 * An open session of a database facade, in which queries run.
 */
public interface DBSession extends DBTransaction {
}
