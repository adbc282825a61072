/*
 * Leaf token for SQL string-like tokens that finds a literal's content in two ways. getTokenText
 * strips the enclosing quotes and undoes doubled quotes, working on the leaf text after
 * injected-language unescaping. getRangeInElement gives the content's offsets inside the raw token
 * text, skipping a one-letter N, B, X or E prefix on string and unclosed tokens. When the computed
 * content length is negative, assertCorrectLength logs the token, its injection host and nearby
 * file text.
 */
package com.intellij.sql.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlTokens;

import org.jetbrains.annotations.NotNull;

public class SqlStringTokenElement extends SqlTokenElement {
  public SqlStringTokenElement(@NotNull IElementType type, CharSequence text) {
    super(type, text);
  }

  @NotNull
  public String getTokenText() {
    return getTokenText(this);
  }

  @NotNull
  public TextRange getRangeInElement() {
    return getRangeInElement(this);
  }

  @NotNull
  public static String getTokenText(@NotNull ASTNode node) {
    // PSI nodes use their injection-unescaped leaf text, and other nodes use their raw text. A
    // null text becomes empty.
    String unescapedText = StringUtil.notNullize(node instanceof PsiElement ? InjectedLanguageUtilBase.getUnescapedLeafText(((PsiElement)node), false) : node.getText());
    if (unescapedText.length() < 2 || node.getElementType() == SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN) {
      return unescapedText;
    }
    int end = unescapedText.length() - 1;
    char quoteChar = unescapedText.charAt(end);
    String quote = String.valueOf(quoteChar);
    // The closing character is the last one, and the opening one is its first occurrence, or '['
    // for ']'. Any prefix is skipped this way: in N'it''s', begin is 2 and the result is it's.
    int idx = unescapedText.indexOf(quoteChar == ']' ? '[' : quoteChar);
    if (idx < 0) return unescapedText;
    int begin = idx + 1;
    // Reached when the quote character occurs only at the end, as in ab'. The text is then
    // returned unchanged.
    if (begin > end) return unescapedText;
    String unquoted = unescapedText.substring(begin, end);
    // Bracket-delimited text keeps doubled brackets, so [a]]b] gives a]]b.
    String result = quoteChar == ']' ? unquoted : StringUtil.replace(unquoted, quote + quote, quote);
    return result;
  }

  @NotNull
  static TextRange getRangeInElement(@NotNull ASTNode node) {
    String text = node.getText();
    int length = text.length();
    IElementType type = node.getElementType();
    if (type == SqlTokens.SQL_CUSTOM_QUOTED_STRING_TOKEN) {
      return TextRange.from(0, length);
    }
    // Only string and unclosed tokens can carry a prefix. All other types get 0, so no prefix is
    // taken.
    char start = type != SqlTokens.SQL_STRING_TOKEN && type != SqlTokens.SQL_UNCLOSED_TOKEN ? 0 : Character.toUpperCase(text.charAt(0));
    char prefix = start == 'N' || start == 'B' || start == 'X' || start == 'E' ?
      start : 0;
    int prefixLength = prefix == 0 ? 0 : 1;
    // A lone quote, or a prefix plus one character such as N', has no inner content, so the whole
    // token is the range.
    if (length - prefixLength == 1) {
      return TextRange.from(0, length);
    }
    if (prefix != 0) {
      assertCorrectLength(node, length - 3);
      // A prefixed token skips the prefix and opening quote. N'abc' has length 6, which gives
      // offsets 2 to 5, covering abc.
      return TextRange.from(2, length - 3);
    }
    assertCorrectLength(node, length - 2);
    // 'abc' has length 5, which gives offsets 1 to 4. The range is built even after the length
    // check logs an error.
    return TextRange.from(1, length - 2);
  }

  private static void assertCorrectLength(@NotNull ASTNode node, int length) {
    if (length < 0) {
      PsiElement psi = node.getPsi();
      PsiLanguageInjectionHost host = InjectedLanguageManager.getInstance(psi.getProject()).getInjectionHost(psi);
      PsiFile file = psi.getContainingFile();
      TextRange range = node.getTextRange();
      String fileText = file.getText();
      // The logged fragment spans 50 characters on each side of the token, clamped to the file
      // bounds.
      int d = 50;
      TextRange fragmentRange = TextRange.create(
        Math.max(0, range.getStartOffset() - d),
        Math.min(fileText.length(), range.getEndOffset() + d)
      );
      String fragment = fragmentRange.substring(fileText);
      SqlDialectImplUtilCore.LOG.error(String.format(
        "length: %s; type: %s; range: %s; text: %s\n" +
        "host.lang: %s; text: %s;\n" +
        "file.lang: %s(%s); length: %s; class: %s; file.name: %s\n" +
        "file.fragment%s: %s",
        length, node.getElementType(), range, node.getText(),
        host == null ? "<null>" : host.getLanguage().getID(), host == null ? "<null>" : host.getText(),
        file.getLanguage().getID(), file instanceof SqlFile ? ((SqlFile)file).getSqlLanguage().getID() : "<null>", fileText.length(), file.getClass().getSimpleName(), file.getName(),
        fragmentRange, fragment
      ) + (host == null ? "" : "\nhost.lang: " + host.getLanguage().getID() + "; host.text: " + host.getText() + ";"));
    }
  }
}
