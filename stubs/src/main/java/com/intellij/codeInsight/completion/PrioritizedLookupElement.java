// Stand-in for the platform's PrioritizedLookupElement: a lookup item with a priority that orders it among the others
// (higher first).
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementPresentation;

/**
 * Only the lookup strings, object, rendering and insertion go to the delegate; the platform's
 * version, a LookupElementDecorator, also forwards members such as validity and case sensitivity.
 */
public final class PrioritizedLookupElement<T extends LookupElement> extends LookupElement {
  private final T myDelegate;
  private final double myPriority;
  private final int myGrouping;

  private PrioritizedLookupElement(T delegate, double priority, int grouping) {
    myDelegate = delegate;
    myPriority = priority;
    myGrouping = grouping;
  }

  public static LookupElement withPriority(LookupElement element, double priority) {
    LookupElement inner = element instanceof PrioritizedLookupElement<?> prioritized ? prioritized.getDelegate() : element;
    return new PrioritizedLookupElement<>(inner, priority, element instanceof PrioritizedLookupElement<?> p ? p.getGrouping() : 0);
  }

  /** The item in a group (a higher group first), keeping a priority it has. */
  public static LookupElement withGrouping(LookupElement element, int grouping) {
    LookupElement inner = element instanceof PrioritizedLookupElement<?> prioritized ? prioritized.getDelegate() : element;
    return new PrioritizedLookupElement<>(inner, element instanceof PrioritizedLookupElement<?> p ? p.getPriority() : 0, grouping);
  }

  public int getGrouping() { return myGrouping; }

  public T getDelegate() { return myDelegate; }

  public double getPriority() { return myPriority; }

  @Override public String getLookupString() { return myDelegate.getLookupString(); }

  @Override public java.util.Set<String> getAllLookupStrings() { return myDelegate.getAllLookupStrings(); }

  @Override public Object getObject() { return myDelegate.getObject(); }

  @Override public void renderElement(LookupElementPresentation presentation) { myDelegate.renderElement(presentation); }

  @Override public void handleInsert(InsertionContext context) { myDelegate.handleInsert(context); }
}
