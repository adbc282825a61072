// Stand-in for the platform's PsiFileWithStubSupport: a file that may be read from its stub tree instead of its text.
package com.intellij.psi.impl.source;

import com.intellij.psi.PsiFile;

public interface PsiFileWithStubSupport extends PsiFile {
}
