// Stand-in for the platform's PsiFileWithStubSupport: a file that may be read from its stub tree instead of its text.
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiFile;
import com.intellij.psi.stubs.StubTree;

public interface PsiFileWithStubSupport extends PsiFile {
  /** The stub tree the file is read from; null while its text is parsed. */
  StubTree getStubTree();
}
