/*
 * Quick fix that quotes the SQL identifier flagged by a problem descriptor, using the dialect
 * passed to its constructor.
 */
package com.intellij.sql.editor;

import com.intellij.codeInsight.intention.FileModifier;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.sql.SqlBundle;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.impl.SqlImplUtil;

import org.jetbrains.annotations.NotNull;

public class QuoteIdentifierQuickFix implements LocalQuickFix {

  /**
   * Marked so that intention preview can keep this dialect reference when it copies the fix.
   */
  @FileModifier.SafeFieldForPreview
  private final SqlLanguageDialect myDialect;

  public QuoteIdentifierQuickFix(SqlLanguageDialect dialect) {
    myDialect = dialect;
  }

  @Override
  public @NotNull String getFamilyName() {
    return SqlBundle.message("quickfix.name.quote.identifier");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement identifier = descriptor.getPsiElement();
    // Only identifier elements can be quoted; anything else leaves the file unchanged.
    if (!(identifier instanceof SqlIdentifier)) {
      return;
    }
    SqlImplUtil.quoteIdentifier(project, (SqlIdentifier)identifier, myDialect);
  }
}
