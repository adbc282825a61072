// Stand-in for the platform's ParenthesesInsertHandler: puts "()" after an inserted call, the caret between them when
// the call takes parameters and after them when it takes none. An existing "(" after the item is reused, the caret after it.
package com.intellij.codeInsight.completion.util;

import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Document;

public abstract class ParenthesesInsertHandler<T extends LookupElement> implements InsertHandler<T> {
  public static final ParenthesesInsertHandler<LookupElement> NO_PARAMETERS = new ParenthesesInsertHandler<>() {
    @Override protected boolean placeCaretInsideParentheses(InsertionContext context, LookupElement item) { return false; }
  };
  public static final ParenthesesInsertHandler<LookupElement> WITH_PARAMETERS = new ParenthesesInsertHandler<>() {
    @Override protected boolean placeCaretInsideParentheses(InsertionContext context, LookupElement item) { return true; }
  };

  protected abstract boolean placeCaretInsideParentheses(InsertionContext context, T item);

  @Override
  public void handleInsert(InsertionContext context, T item) {
    Document document = context.getDocument();
    int tail = context.getTailOffset();
    CharSequence text = document.getCharsSequence();
    int open = tail;
    while (open < text.length() && (text.charAt(open) == ' ' || text.charAt(open) == '\t')) open++;
    boolean reused = open < text.length() && text.charAt(open) == '(';
    if (!reused) {
      document.insertString(tail, "()");
      open = tail;
    }
    boolean inside = reused || placeCaretInsideParentheses(context, item);
    context.getEditor().getCaretModel().moveToOffset(inside ? open + 1 : open + 2);
  }
}
