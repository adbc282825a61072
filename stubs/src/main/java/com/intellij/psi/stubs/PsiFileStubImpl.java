// Stand-in for the platform's PsiFileStubImpl: the root of a file's stub tree, whose PSI is the file itself.
package com.intellij.psi.stubs;

import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IStubFileElementType;

public class PsiFileStubImpl<T extends PsiFile> extends StubBase<T> implements PsiFileStub<T> {
  private final T myFile;

  public PsiFileStubImpl(T file) {
    super(null, null);
    myFile = file;
  }

  @Override
  public T getPsi() { return myFile; }

  /** The file's own element type. */
  @Override
  public IStubFileElementType<?> getType() {
    return (IStubFileElementType<?>)myFile.getNode().getElementType();
  }
}
