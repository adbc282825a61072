// Stand-in for the C/C++ language engine's literal expression.
package com.jetbrains.cidr.lang.psi;

import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.jetbrains.cidr.lang.parser.OCTokenTypes;

public class OCLiteralExpression extends LeafPsiElement {
  public OCLiteralExpression(IElementType type, int offset, String text) { super(type, offset, text); }

  public boolean isStringLiteral() { return getElementType() == OCTokenTypes.STRING_LITERAL; }

  /** A string literal's text without its quotes and with its escapes read; other literals as written. */
  public String getUnescapedLiteralText() {
    String text = getText();
    if (!isStringLiteral() || text.length() < 2) return text;
    return com.intellij.openapi.util.text.StringUtil.unescapeStringCharacters(text.substring(text.indexOf('"') + 1, text.length() - 1));
  }
}
