/*
 * Base class for SQL completion providers. addCompletions hands each request to the subclass's
 * doAddCompletions. If an IndexNotReadyException is thrown there, it is logged as an error rather
 * than passed on, so completion continues without that provider's items.
 */
package com.intellij.sql.completion.providers;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.IndexNotReadyException;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public abstract class SqlCompletionProviderBase extends CompletionProvider<CompletionParameters> {
  private static final Logger LOG = Logger.getInstance(SqlCompletionProviderBase.class);

  @Override
  protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
    try {
      doAddCompletions(parameters, context, result);
    } catch (IndexNotReadyException e) {
      LOG.error(e);
    }
  }

  /**
   * Subclasses put their completion logic here; it always runs inside the exception handling in
   * addCompletions.
   */
  protected abstract void doAddCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result);
}
