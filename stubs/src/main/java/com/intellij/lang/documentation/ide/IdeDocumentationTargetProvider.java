// Stand-in for the platform's IdeDocumentationTargetProvider: the documentation targets at an editor's offset, from every
// registered target provider (a project may register its own as a project service).
package com.intellij.lang.documentation.ide;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.platform.backend.documentation.DocumentationTarget;
import com.intellij.platform.backend.documentation.DocumentationTargetProvider;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;

public class IdeDocumentationTargetProvider {
  private static final ExtensionPointName<DocumentationTargetProvider> EP_NAME =
    new ExtensionPointName<>("com.intellij.platform.backend.documentation.targetProvider");

  protected IdeDocumentationTargetProvider() { }

  /** The project's own where one is registered (a project service), else the IDE's. */
  public static IdeDocumentationTargetProvider getInstance(Project project) {
    IdeDocumentationTargetProvider registered = project.getService(IdeDocumentationTargetProvider.class);
    return registered != null ? registered : new IdeDocumentationTargetProvider();
  }

  public List<? extends DocumentationTarget> documentationTargets(Editor editor, PsiFile file, int offset) {
    List<DocumentationTarget> result = new ArrayList<>();
    for (DocumentationTargetProvider provider : EP_NAME.getExtensionList()) result.addAll(provider.documentationTargets(file, offset));
    return result;
  }
}
