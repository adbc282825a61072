// Stand-in for the platform's live-template manager: the template running in an editor (in-place renames and
// extractions start one; no template engine runs here, so no editor has one).
package com.intellij.codeInsight.template.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.WeakHashMap;

public final class TemplateManagerImpl {
  private static final Map<Editor, Object> STATES = new WeakHashMap<>();

  public static TemplateManagerImpl getInstance(Project project) { return new TemplateManagerImpl(); }

  public Object getActiveTemplate(Editor editor) { return getTemplateState(editor); }

  public static Object getTemplateState(Editor editor) { synchronized (STATES) { return STATES.get(editor); } }
}
