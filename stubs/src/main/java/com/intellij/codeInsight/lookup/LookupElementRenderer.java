// Stand-in for the platform's LookupElementRenderer: fills a lookup item's presentation.
package com.intellij.codeInsight.lookup;

public abstract class LookupElementRenderer<T extends LookupElement> {
  public abstract void renderElement(T element, LookupElementPresentation presentation);
}
