// Stand-in for the platform's DocumentationTarget: something quick documentation can be shown for.
package com.intellij.platform.backend.documentation;

import com.intellij.model.Pointer;
import com.intellij.platform.backend.presentation.TargetPresentation;

public interface DocumentationTarget {
  Pointer<? extends DocumentationTarget> createPointer();

  TargetPresentation computePresentation();

  default String computeDocumentationHint() { return null; }

  default DocumentationResult computeDocumentation() { return null; }
}
