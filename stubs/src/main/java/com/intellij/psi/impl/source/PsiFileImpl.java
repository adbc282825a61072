// Stand-in for the platform's PsiFileImpl: the base of a parsed PSI file.
package com.intellij.psi.impl.source;

public abstract class PsiFileImpl extends com.intellij.psi.impl.ElementBase implements com.intellij.psi.PsiFile {
}
