package com.intellij.database.dialects.mssql.model.properties;

import com.intellij.openapi.util.text.StringUtil;

/**
 * The operation a block predicate applies to; its SQL is the name in lower case with spaces.
 */
public enum MsSecurityPredicateOperation {
  AFTER_INSERT,
  AFTER_UPDATE,
  BEFORE_UPDATE,
  BEFORE_DELETE;

  public String getSql() {
    return StringUtil.toLowerCase(name()).replace('_', ' ');
  }
}
