package com.intellij.database.dialects.mssql.model.properties;

/**
 * The kind of a security predicate: a filter or a block predicate, scripted in lower case.
 */
public enum MsSecurityPredicateType {
  FILTER,
  BLOCK
}
