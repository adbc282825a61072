// Stand-in for the platform's TemplateManager: the live template running in an editor (none runs here).
package com.intellij.codeInsight.template;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

public class TemplateManager {
  private static final TemplateManager ourInstance = new TemplateManager();

  public static TemplateManager getInstance(Project project) { return ourInstance; }

  private final java.util.Map<Editor, Template> myActive = new java.util.WeakHashMap<>();

  public Template getActiveTemplate(Editor editor) { return myActive.get(editor); }

  /** Starts the template at the editor's caret: printed, and kept as the editor's active one. */
  public void startTemplate(Editor editor, Template template) {
    myActive.put(editor, template);
    System.out.println("[template] started at " + editor.getCaretModel().getOffset() + ": " + template.getString());
  }
}
