// Stand-in for the C/C++ language engine's basic highlighter: an annotator (the stand-in engine resolves nothing, so it
// puts no annotation).
package com.jetbrains.cidr.lang.daemon;

import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.psi.PsiElement;

public class OCBasicHighlighter implements Annotator {
  @Override public void annotate(PsiElement element, AnnotationHolder holder) { }
}
