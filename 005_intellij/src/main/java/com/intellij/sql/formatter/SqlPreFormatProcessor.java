package com.intellij.sql.formatter;

import com.intellij.lang.ASTNode;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.impl.FileDocumentManagerBase;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.codeStyle.PreFormatProcessor;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyles;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.impl.SqlImplUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlPreFormatProcessor implements PreFormatProcessor {
  @Override
  @NotNull
  public TextRange process(@NotNull ASTNode node, @NotNull TextRange range) {
    // The platform entry uses the file's own SQL settings and allows resolving.
    return process(node, range, null, true);
  }

  public TextRange process(@NotNull ASTNode node,
                           @NotNull TextRange range,
                           @Nullable SqlCodeStyleSettings sqlSettings,
                           boolean allowResolving) {
    SqlPreFormatter preFormatter = preparePreFormatter(node, sqlSettings, allowResolving);
    // A null pre-formatter means nothing is done and the input range comes back unchanged.
    return preFormatter != null ? preFormatter.process(range) : range;
  }

  private static @Nullable SqlPreFormatter preparePreFormatter(@NotNull ASTNode node,
                                                               @Nullable SqlCodeStyleSettings sqlSettings,
                                                               boolean allowResolving) {
    PsiElement psi = node.getPsi();
    // Missing or invalid PSI yields a null file, which then fails the SqlFile check.
    PsiFile file = psi == null || !psi.isValid() ? null : psi.getContainingFile();
    if (!(file instanceof SqlFile)) return null;

    if (InjectedLanguageManager.getInstance(file.getProject()).isFrankensteinInjection(file)) return null;
    // A file under 1024 characters is skipped when it holds no SqlStatement, e.g. a 500-character
    // file of comments; longer files go ahead without the statement search.
    if (file.getTextLength() < 1024 && SqlImplUtil.sqlTraverser(file).filter(SqlStatement.class).isEmpty()) return null;
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(file);
    // Explicit settings override those of the file, and their DISABLE_FORMATTING flag is what is
    // checked next.
    SqlCodeStyleSettings settings = sqlSettings != null? sqlSettings : SqlCodeStyles.getSqlSettings(file);
    if (settings.DISABLE_FORMATTING) return null;

    Project project = psi.getProject();

    Document hardRef = file.getUserData(FileDocumentManagerBase.HARD_REF_TO_DOCUMENT_KEY);
    // The hard reference wins; otherwise the view provider's document is asked for only when read
    // access is allowed, and without either the step is skipped.
    Document document = hardRef != null
                        ? hardRef
                        : ApplicationManager.getApplication().isReadAccessAllowed() ? file.getViewProvider().getDocument() : null;
    if (document == null) return null;
    return new SqlPreFormatter(project, document, psi, dialect.getDbms(), settings, allowResolving);
  }
}
