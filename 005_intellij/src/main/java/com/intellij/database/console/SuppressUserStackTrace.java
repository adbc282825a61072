package com.intellij.database.console;

/**
 * Marks an error whose stack trace is no use to the user: its error info shows the message alone.
 */
public interface SuppressUserStackTrace {
}
