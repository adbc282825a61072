// Stand-in for the C/C++ language engine's ExternalCompletionProvider: completion from outside the engine (clangd),
// asked by the engine's completion in a C/C++ file; registered under cidr.lang.externalCompletionProvider.
package com.jetbrains.cidr.lang.completion;

import com.intellij.codeInsight.completion.CompletionInitializationContext;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.util.ProcessingContext;

public interface ExternalCompletionProvider {
  ExtensionPointName<ExternalCompletionProvider> EP_NAME = new ExtensionPointName<>("com.intellij.cidr.lang.externalCompletionProvider");

  void addCompletions(CompletionParameters parameters, ProcessingContext context, CompletionResultSet result);

  void beforeCompletion(CompletionInitializationContext context);
}
