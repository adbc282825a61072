// Stand-in for the platform's external formatter (EP com.intellij.externalFormatProcessor), found by its id.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiFile;

import java.util.Optional;

public interface ExternalFormatProcessor {
  ExtensionPointName<ExternalFormatProcessor> EP_NAME = ExtensionPointName.create("com.intellij.externalFormatProcessor");

  String getId();

  /** The indent of the line starting at [offset], or null when the formatter does not know it. */
  String indent(PsiFile file, int offset);

  /** Writes the formatter's configuration for the project where it has none yet. */
  default void createConfiguration(com.intellij.openapi.project.Project project) { }

  static Optional<ExternalFormatProcessor> findExternalFormatter(String id) {
    return EP_NAME.getExtensionList().stream().filter(p -> id.equals(p.getId())).findFirst();
  }
}
