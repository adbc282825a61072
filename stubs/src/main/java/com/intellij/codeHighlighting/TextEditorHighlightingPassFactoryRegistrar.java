// Stand-in for the platform's TextEditorHighlightingPassFactoryRegistrar (point com.intellij.highlightingPassFactory):
// registers its pass factories with a project's registrar.
package com.intellij.codeHighlighting;

import com.intellij.openapi.project.Project;

public interface TextEditorHighlightingPassFactoryRegistrar {
  void registerHighlightingPassFactory(TextEditorHighlightingPassRegistrar registrar, Project project);
}
