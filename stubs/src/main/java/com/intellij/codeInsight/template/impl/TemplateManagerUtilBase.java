// Stand-in for the platform's TemplateManagerUtilBase: the template state of an editor, as the template manager keeps it.
package com.intellij.codeInsight.template.impl;

import com.intellij.openapi.editor.Editor;

public final class TemplateManagerUtilBase {
  public static TemplateStateBase getTemplateState(Editor editor) {
    Object state = TemplateManagerImpl.getTemplateState(editor);
    return state instanceof TemplateStateBase ? (TemplateStateBase)state : null;
  }
}
