// Stand-in for the platform's LiveTemplateLookupElementImpl: a live template offered as a lookup item; inserting it
// puts the template's text, its variables' values filled in, in place of the typed prefix.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementPresentation;

public class LiveTemplateLookupElementImpl extends LookupElement {
  private final TemplateImpl template;

  public LiveTemplateLookupElementImpl(TemplateImpl template, boolean sudden) { this.template = template; }

  public TemplateImpl getTemplate() { return template; }

  @Override public String getLookupString() { return template.getKey(); }

  @Override
  public void renderElement(LookupElementPresentation presentation) {
    presentation.setItemText(template.getKey());
    presentation.setTypeText(template.getDescription());
  }

  @Override
  public void handleInsert(InsertionContext context) {
    context.getDocument().replaceString(context.getStartOffset(), context.getTailOffset(), template.getTextWithValues());
  }
}
