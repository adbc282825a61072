// Stand-in for the platform's CompletionContributor: the completion providers a language registers, each for a
// completion type and the places its pattern accepts.
package com.intellij.codeInsight.completion;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

public abstract class CompletionContributor {
  private record Registration(CompletionType type, ElementPattern<? extends PsiElement> place,
                              CompletionProvider<CompletionParameters> provider) { }

  private final List<Registration> registrations = new ArrayList<>();

  public final void extend(CompletionType type, ElementPattern<? extends PsiElement> place,
                           CompletionProvider<CompletionParameters> provider) {
    registrations.add(new Registration(type, place, provider));
  }

  /** Runs, in their order, the providers of the parameters' completion type whose pattern accepts the position. */
  public void fillCompletionVariants(CompletionParameters parameters, CompletionResultSet result) {
    for (Registration registration : registrations) {
      if (result.isStopped()) return;
      if (registration.type() != null && registration.type() != parameters.getCompletionType()) continue;
      ProcessingContext context = new ProcessingContext();
      if (registration.place().accepts(parameters.getPosition(), context)) {
        registration.provider().addCompletions(parameters, context, result);
      }
    }
  }

  /** Called before the file copy is made; nothing to adjust by default. */
  public void beforeCompletion(CompletionInitializationContext context) { }
}
