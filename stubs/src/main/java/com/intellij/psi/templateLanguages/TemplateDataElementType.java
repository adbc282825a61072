// Stand-in for the platform's TemplateDataElementType: the node type of a template file's data part in its data language.
package com.intellij.psi.templateLanguages;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IElementType;

public class TemplateDataElementType extends IElementType {
  public TemplateDataElementType(String debugName, Language language) { super(debugName, language); }
}
