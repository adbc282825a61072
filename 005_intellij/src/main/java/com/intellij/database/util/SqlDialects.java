package com.intellij.database.util;

import com.intellij.database.DbmsExtension;
import com.intellij.lang.Language;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.generic.GenericDialect;
import com.intellij.sql.psi.SqlLanguage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The SQL dialects registered under {@link SqlLanguageDialect#EP}, and the generic dialect for text no database product
 * is known for.
 */
public final class SqlDialects {
  private SqlDialects() {
  }

  public static @NotNull SqlLanguageDialect getGenericDialect() {
    return GenericDialect.INSTANCE;
  }

  public static boolean isGenericDialect(@Nullable Language language) {
    return language == GenericDialect.INSTANCE;
  }

  /** The dialect of that language id, or null when no registered dialect has it. */
  public static @Nullable SqlLanguageDialect findDialectById(@Nullable String id) {
    ensureSqlDialectsLoaded();
    return Language.findLanguageByID(id) instanceof SqlLanguageDialect dialect ? dialect : null;
  }

  /** Creates every registered dialect, so that each language is known by its id. */
  public static void ensureSqlDialectsLoaded() {
    for (DbmsExtension.Bean<SqlLanguageDialect> bean : SqlLanguageDialect.EP.allExtensions()) {
      bean.getInstance();
    }
  }

  /** The registered dialects directly under SQL (not those that refine another dialect). */
  public static @NotNull List<SqlLanguageDialect> getTopLevelSqlDialects() {
    List<SqlLanguageDialect> result = new ArrayList<>();
    for (DbmsExtension.Bean<SqlLanguageDialect> bean : SqlLanguageDialect.EP.allExtensions()) {
      SqlLanguageDialect dialect = bean.getInstance();
      if (dialect.getBaseLanguage() == SqlLanguage.INSTANCE && !result.contains(dialect)) result.add(dialect);
    }
    return result;
  }
}
