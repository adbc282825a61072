// Stand-in for the platform's StringStubIndexExtension: a stub index keyed by strings, registered as an extension.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiElement;

public abstract class StringStubIndexExtension<Psi extends PsiElement> {
  public abstract StubIndexKey<String, Psi> getKey();

  /** The version of the index's stored data; a change rebuilds it. */
  public int getVersion() { return 2; }
}
