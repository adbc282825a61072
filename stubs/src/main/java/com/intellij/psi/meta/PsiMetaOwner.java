// Stand-in for the platform's PsiMetaOwner: an element with metadata.
package com.intellij.psi.meta;

public interface PsiMetaOwner {
  PsiMetaData getMetaData();
}
