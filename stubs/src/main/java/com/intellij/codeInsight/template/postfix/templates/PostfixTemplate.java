// Stand-in for the platform's PostfixTemplate: a template applied after an expression and a dot.
package com.intellij.codeInsight.template.postfix.templates;

public abstract class PostfixTemplate {
  private final String presentableName;

  protected PostfixTemplate(String presentableName) { this.presentableName = presentableName; }

  public String getPresentableName() { return presentableName; }

  public boolean isEnabled(PostfixTemplateProvider provider) { return true; }
}
