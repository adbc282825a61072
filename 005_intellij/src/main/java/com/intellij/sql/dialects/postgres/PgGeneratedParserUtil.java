package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * The PostgreSQL grammar's helpers: the shared ones, whether the text is parsed as PL/pgSQL, and an operator as a
 * reference.
 */
public class PgGeneratedParserUtil extends SqlGeneratedParserUtil {
  public static boolean isPl(PsiBuilder builder, int level) {
    return ((PgParserBase)getParser(builder)).isPlSql();
  }

  /**
   * Any operator the dialect reads, built-in or the user's, taken as an operator reference.
   */
  public static boolean anyOperatorRef(PsiBuilder builder, int level) {
    return getParser(builder).parseCustomOperator(builder, SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE, false);
  }
}
