package com.intellij.sql.dialects.mysql;

import com.intellij.database.Dbms;
import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.base.SqlGeneratedParserUtil;

/**
 * The MySQL grammar's helpers: the shared ones, and whether the file's dialect is MariaDB's.
 */
public class MysqlGeneratedParserUtil extends SqlGeneratedParserUtil {
  public static boolean isMariaDialect(PsiBuilder builder, int level) {
    return getParser(builder).getLanguage().getDbms() == Dbms.MARIA;
  }
}
