// Stand-in for the platform's StubTree: the stubs built for a file, under the file's own stub.
package com.intellij.psi.stubs;

public class StubTree {
  private final PsiFileStub<?> myRoot;

  public StubTree(PsiFileStub<?> root) { myRoot = root; }

  public PsiFileStub<?> getRoot() { return myRoot; }
}
