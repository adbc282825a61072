// Stand-in for the platform's LiteralTextEscaper: maps a host's literal text to the injected text and back.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;

public abstract class LiteralTextEscaper<T extends PsiLanguageInjectionHost> {
  protected final T myHost;

  protected LiteralTextEscaper(T host) { myHost = host; }

  /** Appends the decoded text of the range to outChars; false when the text cannot be decoded. */
  public abstract boolean decode(TextRange rangeInsideHost, StringBuilder outChars);

  /** The host offset of the decoded text's offset; -1 when it lies outside the range. */
  public abstract int getOffsetInHost(int offsetInDecoded, TextRange rangeInsideHost);

  public abstract boolean isOneLine();

  public TextRange getRelevantTextRange() { return TextRange.from(0, myHost.getTextLength()); }
}
