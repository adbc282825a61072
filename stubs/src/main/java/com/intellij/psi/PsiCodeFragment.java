// Stand-in for the platform's PsiCodeFragment: a file of code parsed on its own and resolved in the context of an
// element elsewhere (an expression typed in a dialog).
package com.intellij.psi;

public interface PsiCodeFragment extends PsiFile {
  /** Makes the fragment resolve its names in the scope; nothing here resolves by scope, so it is not kept. */
  default void forceResolveScope(com.intellij.psi.search.GlobalSearchScope scope) {}

  /** The scope the fragment resolves in; null for its context's. */
  default com.intellij.psi.search.GlobalSearchScope getForcedResolveScope() { return null; }
}
