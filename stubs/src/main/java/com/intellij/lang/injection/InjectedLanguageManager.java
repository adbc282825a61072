// Stand-in for the platform's InjectedLanguageManager: this host injects no languages into others.
package com.intellij.lang.injection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public final class InjectedLanguageManager {
  private static final InjectedLanguageManager INSTANCE = new InjectedLanguageManager();

  public static InjectedLanguageManager getInstance(Project project) { return INSTANCE; }

  public boolean isInjectedFragment(PsiFile file) { return false; }
}
