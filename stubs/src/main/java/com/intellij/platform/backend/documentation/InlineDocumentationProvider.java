// Stand-in for the platform's inline documentation provider (EP com.intellij.platform.backend.documentation.inlineDocumentationProvider):
// the documentation comments of a file that the editor can show rendered in place.
package com.intellij.platform.backend.documentation;

import com.intellij.psi.PsiFile;

import java.util.Collection;

public interface InlineDocumentationProvider {
  Collection<? extends InlineDocumentation> inlineDocumentationItems(PsiFile file);
}
