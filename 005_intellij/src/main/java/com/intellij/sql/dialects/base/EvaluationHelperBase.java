package com.intellij.sql.dialects.base;

import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.dialects.EvaluationHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The statement walks every language's helper shares: statements are the nodes its statement condition takes, met
 * while expanding the nodes that may hold them.
 */
public abstract class EvaluationHelperBase implements EvaluationHelper {
  @Override
  public @NotNull <V> SyntaxTraverser<V> getStatementTraverser(@NotNull SyntaxTraverser<V> s, @NotNull Condition<? super V> expand) {
    return s.expand(expand).filter(isStatement(s.api));
  }

  @Override
  public @NotNull <V> SyntaxTraverser<V> parseStatements(@NotNull Project project,
                                                         @NotNull Language language,
                                                         @NotNull CharSequence text,
                                                         @Nullable Language hostLanguage) {
    SyntaxTraverser<V> s = parse(project, language, text, hostLanguage);
    return getStatementTraverser(s, canContainStatements(s.api));
  }
}
