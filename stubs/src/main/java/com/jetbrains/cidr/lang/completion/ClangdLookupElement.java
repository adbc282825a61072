// Stand-in for the C/C++ language engine's ClangdLookupElement: a lookup item that keeps the clangd item it came from.
package com.jetbrains.cidr.lang.completion;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.openapi.util.ClassConditionKey;
import com.jetbrains.cidr.lang.daemon.clang.clangd.completion.CLionCompletionItem;
import org.eclipse.lsp4j.CompletionItemKind;

import java.util.Set;

/**
 * Wraps a lookup element: lookup strings, object, rendering and insertion go to the wrapped
 * element, while kind and score are read from the kept clangd item.
 */
public class ClangdLookupElement<T extends LookupElement> extends LookupElement {
  @SuppressWarnings("rawtypes")
  public static final ClassConditionKey<ClangdLookupElement> CLASS_CONDITION_KEY = ClassConditionKey.create(ClangdLookupElement.class);
  private final T delegate;
  private final CLionCompletionItem item;

  private ClangdLookupElement(T delegate, CLionCompletionItem item) {
    this.delegate = delegate;
    this.item = item;
  }

  public static <T extends LookupElement> ClangdLookupElement<T> withCompletionItem(T element, CLionCompletionItem item) {
    return new ClangdLookupElement<>(element, item);
  }

  public T getDelegate() { return delegate; }
  public CLionCompletionItem getCompletionItem() { return item; }
  public CompletionItemKind getKind() { return item.getKind(); }
  public double getScore() { return item.getScore(); }

  @Override public String getLookupString() { return delegate.getLookupString(); }
  @Override public Set<String> getAllLookupStrings() { return delegate.getAllLookupStrings(); }
  @Override public Object getObject() { return delegate.getObject(); }
  @Override public void renderElement(LookupElementPresentation presentation) { delegate.renderElement(presentation); }
  @Override public void handleInsert(InsertionContext context) { delegate.handleInsert(context); }
}
