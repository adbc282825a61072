// Stand-in for the platform's PostfixChangedBuiltinTemplate: a built-in postfix template the user edited.
package com.intellij.codeInsight.template.postfix.templates.editable;

import com.intellij.codeInsight.template.postfix.templates.PostfixTemplate;

public abstract class PostfixChangedBuiltinTemplate extends PostfixTemplate {
  private final PostfixTemplate builtin;

  protected PostfixChangedBuiltinTemplate(String presentableName, PostfixTemplate builtin) {
    super(presentableName);
    this.builtin = builtin;
  }

  public PostfixTemplate getBuiltinTemplate() { return builtin; }
}
