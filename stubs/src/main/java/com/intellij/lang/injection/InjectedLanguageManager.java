// Stand-in for the platform's InjectedLanguageManager: this host injects no languages into others.
package com.intellij.lang.injection;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public final class InjectedLanguageManager {
  private static final InjectedLanguageManager INSTANCE = new InjectedLanguageManager();

  public static InjectedLanguageManager getInstance(Project project) { return INSTANCE; }

  public boolean isInjectedFragment(PsiFile file) { return false; }

  /** Whether the file is injected into several hosts at once; nothing is injected here. */
  public boolean isFrankensteinInjection(PsiFile file) { return false; }

  /** The element's text as its host holds it; no text is injected here, so the element's own text. */
  public String getUnescapedText(com.intellij.psi.PsiElement element) { return element.getText(); }

  /** The file an injected fragment lies in; a file itself, as nothing is injected here. */
  public PsiFile getTopLevelFile(com.intellij.psi.PsiElement element) { return element == null ? null : element.getContainingFile(); }

  /** The ranges of an injected document that belong to its host's text; none, as nothing is injected here. */
  public java.util.List<com.intellij.openapi.util.TextRange> getNonEditableFragments(com.intellij.injected.editor.DocumentWindow window) { return java.util.List.of(); }

  /** The injected element at the offset of the host file: none, as nothing is injected here. */
  public com.intellij.psi.PsiElement findInjectedElementAt(PsiFile hostFile, int offset) { return null; }

  /** The host the element is injected into: none, as nothing is injected here. */
  public com.intellij.psi.PsiLanguageInjectionHost getInjectionHost(com.intellij.psi.PsiElement element) { return null; }

  /** Tells the visitor of each file injected into the host: none, as nothing is injected here. */
  public void enumerate(com.intellij.psi.PsiElement host, com.intellij.psi.PsiLanguageInjectionHost.InjectedPsiVisitor visitor) { }

  /** The host a file is injected into: none, as nothing is injected here. */
  public com.intellij.psi.PsiLanguageInjectionHost getInjectionHost(com.intellij.psi.FileViewProvider viewProvider) { return null; }
}
