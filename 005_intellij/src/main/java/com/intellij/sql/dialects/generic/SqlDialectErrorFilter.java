/*
 * Hides error display that dialects cannot judge reliably. Parser error elements in SQL files are
 * shown only when the element's dialect supports error highlighting. For highlight infos, files in
 * the generic dialect keep only those below WARNING severity. File-level and gutter annotations
 * and anything in non-SQL files pass unchanged.
 */
package com.intellij.sql.dialects.generic;

import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightInfoFilter;
import com.intellij.codeInsight.daemon.impl.UpdateHighlightersUtil;
import com.intellij.codeInsight.highlighting.HighlightErrorFilter;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlFile;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlDialectErrorFilter extends HighlightErrorFilter implements HighlightInfoFilter {
  /**
   * Falls back to GenericDialect when no dialect is found, so the result is never null and such
   * elements get no error highlighting.
   */
  private static @NotNull SqlLanguageDialect getSqlDialectSafe(@Nullable PsiElement element) {
    return ObjectUtils.notNull(DbSqlUtilCore.getSqlDialect(element), GenericDialect.INSTANCE);
  }

  @Override
  public boolean shouldHighlightErrorElement(@NotNull PsiErrorElement element) {
    // Error elements outside SQL files are always shown.
    if (!(element.getContainingFile() instanceof SqlFile)) return true;

    return getSqlDialectSafe(element).supportsErrorHighlighting();
  }

  @Override
  public boolean accept(@NotNull HighlightInfo highlightInfo, @Nullable PsiFile psiFile) {
    if (UpdateHighlightersUtil.isFileLevelOrGutterAnnotation(highlightInfo)) return true;
    if (psiFile instanceof SqlFile && DbSqlUtilCore.getSqlDialect(psiFile) == GenericDialect.INSTANCE) {
      // Keeps only infos less severe than WARNING, such as weak warnings and informational marks,
      // and drops warnings and errors.
      return highlightInfo.getSeverity().compareTo(HighlightSeverity.WARNING) < 0;
    }
    return true;
  }
}
