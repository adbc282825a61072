/*
 * Fallback SQL dialect for an unknown DBMS, kept as a single shared instance. Token handling,
 * operator support and identifier checks are delegated to the SQL-92 dialect. It reports no system
 * variables and declines error highlighting, which SqlDialectErrorFilter reads to hide parser
 * errors.
 */
package com.intellij.sql.dialects.generic;

import com.intellij.codeInspection.InspectionManager;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.database.Dbms;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlLanguageDialectBase;
import com.intellij.sql.dialects.base.TokensHelper;
import com.intellij.sql.dialects.sql92.Sql92Dialect;
import com.intellij.sql.psi.SqlIdentifier;

import java.util.Collections;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class GenericDialect extends SqlLanguageDialectBase {
  /**
   * Singleton behind a private constructor. Other classes compare dialects against this instance
   * by identity.
   */
  public static final GenericDialect INSTANCE = new GenericDialect();

  private GenericDialect() {
    super("GenericSQL");
  }

  @Override
  protected @NotNull TokensHelper createTokensHelper() {
    // Reuses the SQL-92 tokens helper object rather than building a new one, so both dialects lex
    // with the same token sets.
    return Sql92Dialect.INSTANCE.getTokensHelper();
  }

  @Override
  public @NotNull String getDisplayName() {
    // The name shown to users comes from the underlying database dialect rather than a fixed
    // string.
    return getDatabaseDialect().getDisplayName();
  }

  @Override
  public @NotNull Dbms getDbms() {
    return Dbms.UNKNOWN;
  }

  @Override
  public boolean isOperatorSupported(IElementType type) {
    return Sql92Dialect.INSTANCE.isOperatorSupported(type);
  }

  @Override
  public @NotNull Set<String> getSystemVariables() {
    // An unknown DBMS has no known system variables.
    return Collections.emptySet();
  }

  @Override
  public boolean supportsErrorHighlighting() {
    // With false, SqlDialectErrorFilter hides parser error elements in files of this dialect.
    return false;
  }

  @Override
  public ProblemDescriptor checkIdentifierText(SqlIdentifier identifier, InspectionManager manager, boolean onTheFly) {
    return Sql92Dialect.INSTANCE.checkIdentifierText(identifier, manager, onTheFly);
  }
}
