/*
 * Gives PostgreSQL a validation delegate with no checks of its own, so it runs only what the base
 * delegate does.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.codeInsight.daemon.impl.analysis.HighlightInfoHolder;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.editor.SqlBaseValidationDelegate;
import org.jetbrains.annotations.NotNull;

/**
 * The validating highlighter's checks for PostgreSQL: the shared ones.
 */
public class PgValidationDelegate extends SqlBaseValidationDelegate {
  /**
   * Passes the dialect and the holder on unchanged to the base delegate.
   */
  public PgValidationDelegate(@NotNull SqlLanguageDialectEx dialect, @NotNull HighlightInfoHolder holder) {
    super(dialect, holder);
  }
}
