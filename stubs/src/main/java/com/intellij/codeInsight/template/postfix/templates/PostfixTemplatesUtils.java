// Stand-in for the platform's PostfixTemplatesUtils: a provider's templates the user can use (all of them here: no
// template is edited or removed in settings).
package com.intellij.codeInsight.template.postfix.templates;

import java.util.Set;

public final class PostfixTemplatesUtils {
  private PostfixTemplatesUtils() { }

  public static Set<PostfixTemplate> getAvailableTemplates(PostfixTemplateProvider provider) { return provider.getTemplates(); }
}
