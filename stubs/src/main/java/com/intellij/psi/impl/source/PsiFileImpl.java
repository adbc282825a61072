// Stand-in for the platform's PsiFileImpl: the base of a parsed PSI file.
package com.intellij.psi.impl.source;

public abstract class PsiFileImpl extends com.intellij.psi.impl.ElementBase implements com.intellij.psi.PsiFile {

  /** The file's stub: none, as the host parses every file and keeps no stubs. */
  public com.intellij.psi.stubs.StubElement<?> getStub() { return null; }
}
