// Stand-in for the platform's MultiHostRegistrar: collects an injection, a language and its places in hosts.
package com.intellij.lang.injection;

import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiLanguageInjectionHost;

public interface MultiHostRegistrar {
  MultiHostRegistrar startInjecting(Language language);

  /** Starts an injection whose file has the extension. */
  MultiHostRegistrar startInjecting(Language language, String extension);

  /** A place of the injection: the range of the host, with text put before and after it. */
  MultiHostRegistrar addPlace(String prefix, String suffix, PsiLanguageInjectionHost host, TextRange rangeInsideHost);

  void doneInjecting();
}
