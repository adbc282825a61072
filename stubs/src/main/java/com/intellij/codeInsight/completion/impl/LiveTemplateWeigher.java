// Stand-in for the platform's LiveTemplateWeigher: live templates whose key is the typed prefix come first.
package com.intellij.codeInsight.completion.impl;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementWeigher;
import com.intellij.codeInsight.lookup.WeighingContext;
import com.intellij.codeInsight.template.impl.LiveTemplateLookupElementImpl;

public class LiveTemplateWeigher extends LookupElementWeigher {
  public LiveTemplateWeigher() { super("templates", true, false); }

  @Override
  public Comparable weigh(LookupElement element, WeighingContext context) {
    return !(element instanceof LiveTemplateLookupElementImpl && element.getLookupString().equals(context.itemPattern(element)));
  }
}
