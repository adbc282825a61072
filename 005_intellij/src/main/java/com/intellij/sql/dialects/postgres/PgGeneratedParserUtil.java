package com.intellij.sql.dialects.postgres;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * The PostgreSQL grammar's helpers: the shared ones, whether the text is parsed as PL/pgSQL, an operator as a
 * reference, and a routine's body read at once.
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

  /**
   * A routine's or DO's body read at once from its code block's text: PL/pgSQL's statements in PL mode, else a
   * script of SQL statements.
   */
  public static boolean parseCodeBodyImmediately(PsiBuilder builder, int level) {
    return isPl(builder, level) ? PgPlParsing.lazy_code_block(builder, level + 1)
                                : parseScript(builder, level + 1, PgGeneratedParser::statement);
  }
}
