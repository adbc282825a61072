// Stand-in for the platform's AnnotationHolder: where an annotator puts its annotations.
package com.intellij.lang.annotation;

import com.intellij.openapi.util.TextRange;

public interface AnnotationHolder {
  void newAnnotation(HighlightSeverity severity, String message, TextRange range);
}
