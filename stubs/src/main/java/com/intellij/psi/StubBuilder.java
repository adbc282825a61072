// Stand-in for the platform's StubBuilder: builds a file's stub tree.
package com.intellij.psi;

import com.intellij.psi.stubs.StubElement;

public interface StubBuilder {
  StubElement<?> buildStubTree(PsiFile file);
}
