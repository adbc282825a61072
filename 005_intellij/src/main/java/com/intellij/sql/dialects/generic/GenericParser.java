package com.intellij.sql.dialects.generic;

import com.intellij.sql.dialects.sql92.Sql92Parser;

/**
 * The parser of generic SQL: the standard grammar, under the generic dialect (its keywords and functions are those
 * of SQL-92; it reports no errors of its own, see {@link GenericDialect#supportsErrorHighlighting()}).
 */
public class GenericParser extends Sql92Parser {
  public GenericParser() {
    super(GenericDialect.INSTANCE);
  }
}
