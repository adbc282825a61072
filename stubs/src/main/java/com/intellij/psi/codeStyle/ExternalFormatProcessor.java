// Stand-in for the platform's external formatter (EP com.intellij.externalFormatProcessor), found by its id or as the one
// active for a file.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiFile;

import java.util.Optional;

public interface ExternalFormatProcessor {
  ExtensionPointName<ExternalFormatProcessor> EP_NAME = ExtensionPointName.create("com.intellij.externalFormatProcessor");

  String getId();

  /** The indent of the line starting at [offset], or null when the formatter does not know it. */
  String indent(PsiFile file, int offset);

  /** Whether the formatter formats the file in place of the IDE's own: none does unless it says so. */
  default boolean activeForFile(PsiFile file) { return false; }

  /** Formats [range] of the file; the range formatted, or null when the formatter did nothing. */
  default com.intellij.openapi.util.TextRange format(PsiFile source, com.intellij.openapi.util.TextRange range, boolean canChangeWhiteSpacesOnly,
                                                      boolean keepLineBreaks, boolean enableBulkUpdate, int cursorOffset) { return null; }

  /** Writes the formatter's configuration for the project where it has none yet. */
  default void createConfiguration(com.intellij.openapi.project.Project project) { }

  /** The registered formatter active for the file, or null. */
  static ExternalFormatProcessor activeExternalFormatProcessor(PsiFile file) {
    return EP_NAME.getExtensionList().stream().filter(p -> p.activeForFile(file)).findFirst().orElse(null);
  }

  static Optional<ExternalFormatProcessor> findExternalFormatter(String id) {
    return EP_NAME.getExtensionList().stream().filter(p -> id.equals(p.getId())).findFirst();
  }
}
