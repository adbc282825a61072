// Stand-in for the C/C++ language engine's #include directive PSI: the name written and the file it includes.
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.PsiFile;

public interface OCIncludeDirective extends OCElement {
  boolean isAngleBrackets();

  String getReferenceText();

  PsiFile getIncludedFile();
}
