package com.intellij.database.dialects.oracle.model.properties;

/**
 * The kind of an Oracle collection type.
 */
public enum OraCollectionTypeKind {
  ASSOCIATIVE_ARRAY,
  NESTED_TABLE,
  VARIABLE_SIZE_ARRAY
}
