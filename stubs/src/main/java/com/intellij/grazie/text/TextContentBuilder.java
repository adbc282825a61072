// Stand-in for the grammar checker's TextContentBuilder: the text of an element with line indents and line suffixes
// of given characters removed (and a block comment's closing delimiter).
package com.intellij.grazie.text;

import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public final class TextContentBuilder {
  public static final TextContentBuilder FromPsi = new TextContentBuilder("", "");

  private final String indentChars;
  private final String suffixChars;

  private TextContentBuilder(String indentChars, String suffixChars) {
    this.indentChars = indentChars;
    this.suffixChars = suffixChars;
  }

  public TextContentBuilder removingIndents(String chars) { return new TextContentBuilder(chars, suffixChars); }

  public TextContentBuilder removingLineSuffixes(String chars) { return new TextContentBuilder(indentChars, chars); }

  /** The content, or null when nothing but indents and suffixes is left. */
  public TextContent build(PsiElement element, TextContent.TextDomain domain) {
    String t = element.getText();
    // The closing delimiter of a block or doc comment is no text, like its opening one.
    if (element instanceof com.intellij.psi.PsiComment && t.startsWith("/*") && t.endsWith("*/")) t = t.substring(0, t.length() - 2);
    int base = element.getTextRange().getStartOffset();
    StringBuilder sb = new StringBuilder();
    List<Integer> offsets = new ArrayList<>();
    int lineStart = 0;
    while (lineStart <= t.length()) {
      int lineEnd = t.indexOf('\n', lineStart);
      if (lineEnd < 0) lineEnd = t.length();
      int s = lineStart;
      while (s < lineEnd && indentChars.indexOf(t.charAt(s)) >= 0) s++;
      int e = lineEnd;
      while (e > s && suffixChars.indexOf(t.charAt(e - 1)) >= 0) e--;
      if (lineStart > 0) {
        sb.append('\n');
        offsets.add(base + lineStart - 1);
      }
      for (int i = s; i < e; i++) {
        sb.append(t.charAt(i));
        offsets.add(base + i);
      }
      lineStart = lineEnd + 1;
    }
    String text = sb.toString();
    int from = 0;
    int to = text.length();
    while (from < to && Character.isWhitespace(text.charAt(from))) from++;
    while (to > from && Character.isWhitespace(text.charAt(to - 1))) to--;
    if (from == to) return null;
    int[] o = offsets.subList(from, to).stream().mapToInt(Integer::intValue).toArray();
    return new TextContent(domain, text.substring(from, to), o, element, new TreeSet<>());
  }
}
