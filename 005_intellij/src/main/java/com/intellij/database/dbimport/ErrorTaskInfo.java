package com.intellij.database.dbimport;

/**
 * What an import does with the records that fail; kept with the import's info.
 */
public final class ErrorTaskInfo {
}
