// Stand-in for the platform's PsiFileWithStubSupport: a file that may be read from its stub tree instead of its text.
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiFile;
import com.intellij.psi.stubs.StubTree;

public interface PsiFileWithStubSupport extends PsiFile {
  /** The stubs the file is read from; null while it is read from its text, as files here always are. */
  default StubTree getStubTree() { return null; }
}
