// Stand-in for the platform's PostfixTemplateProvider: the postfix templates of a language.
package com.intellij.codeInsight.template.postfix.templates;

import java.util.Set;

public interface PostfixTemplateProvider {
  Set<PostfixTemplate> getTemplates();
}
