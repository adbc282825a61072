// Stand-in for the platform's TemplateManager: the live template running in an editor (none runs here).
package com.intellij.codeInsight.template;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

public class TemplateManager {
  private static final TemplateManager ourInstance = new TemplateManager();

  public static TemplateManager getInstance(Project project) { return ourInstance; }

  public Template getActiveTemplate(Editor editor) { return null; }
}
