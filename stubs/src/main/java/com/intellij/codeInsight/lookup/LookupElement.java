// Stand-in for the platform's LookupElement: an item of a completion list.
package com.intellij.codeInsight.lookup;

public abstract class LookupElement extends com.intellij.openapi.util.UserDataHolderBase {
  public abstract String getLookupString();
  /** Whether the item may be shown in a lookup that popped up by itself. */
  public boolean isWorthShowingInAutoPopup() { return false; }

  public java.util.Set<String> getAllLookupStrings() { return java.util.Set.of(getLookupString()); }

  /** The object the item stands for (itself when none). */
  public Object getObject() { return this; }

  public void renderElement(LookupElementPresentation presentation) { presentation.setItemText(getLookupString()); }

  /** Inserting the item: its lookup string in place of the typed prefix. */
  public void handleInsert(com.intellij.codeInsight.completion.InsertionContext context) { }

  /** This item as [key]'s class, or null. */
  public <T> T as(com.intellij.openapi.util.ClassConditionKey<T> key) { return key.isInstance(this) ? key.cast(this) : null; }

  @Override public String toString() { return getLookupString(); }

  /** The renderer that fills the rest of the presentation later; none unless an element has one. */
  public <T extends LookupElement> LookupElementRenderer<T> getExpensiveRenderer() { return null; }
}
