package com.intellij.database.dialects.oracle.model.properties;

/**
 * The kind of a member function of an Oracle object type; the files name only ORDINARY.
 */
public enum OraTypeMemberFunctionKind {
  ORDINARY
}
