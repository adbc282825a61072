// Stand-in for the platform's MLRankingIgnorable: marks a completion item that the machine-learned ranking leaves where it is.
package com.intellij.codeInsight.completion.ml;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementPresentation;

public interface MLRankingIgnorable {
  /** The item, marked. */
  static LookupElement wrap(LookupElement element) { return new Wrapped(element); }

  final class Wrapped extends LookupElement implements MLRankingIgnorable {
    private final LookupElement delegate;

    Wrapped(LookupElement delegate) { this.delegate = delegate; }

    public LookupElement getDelegate() { return delegate; }
    @Override public String getLookupString() { return delegate.getLookupString(); }
    @Override public java.util.Set<String> getAllLookupStrings() { return delegate.getAllLookupStrings(); }
    @Override public Object getObject() { return delegate.getObject(); }
    @Override public void renderElement(LookupElementPresentation presentation) { delegate.renderElement(presentation); }
    @Override public void handleInsert(InsertionContext context) { delegate.handleInsert(context); }
    @Override public boolean isWorthShowingInAutoPopup() { return delegate.isWorthShowingInAutoPopup(); }
  }
}
