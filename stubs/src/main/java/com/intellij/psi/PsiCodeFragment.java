// Stand-in for the platform's PsiCodeFragment: a file of code parsed on its own and resolved in the context of an
// element elsewhere (an expression typed in a dialog).
package com.intellij.psi;

public interface PsiCodeFragment extends PsiFile {
}
