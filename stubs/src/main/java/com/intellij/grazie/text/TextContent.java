// Stand-in for the grammar checker's TextContent: the checkable text of PSI elements, each character mapped to its
// offset in the file; excluded ranges are dropped, unknown ranges are dropped and remembered as unknown places.
package com.intellij.grazie.text;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/**
 * This stub is a final class that holds its text as a String field; the platform's TextContent is
 * an interface that is itself a CharSequence.
 */
public final class TextContent {
  public enum TextDomain { COMMENTS, DOCUMENTATION, LITERALS, PLAIN_TEXT }

  private final TextDomain domain;
  private final String text;
  private final int[] fileOffsets;
  private final PsiElement commonParent;
  private final TreeSet<Integer> unknownOffsets;

  TextContent(TextDomain domain, String text, int[] fileOffsets, PsiElement commonParent, TreeSet<Integer> unknownOffsets) {
    this.domain = domain;
    this.text = text;
    this.fileOffsets = fileOffsets;
    this.commonParent = commonParent;
    this.unknownOffsets = unknownOffsets;
  }

  public static TextContentBuilder builder() { return TextContentBuilder.FromPsi; }

  /** The whole text of the element. */
  public static TextContent psiFragment(TextDomain domain, PsiElement element) {
    String t = element.getText();
    int[] offsets = new int[t.length()];
    for (int i = 0; i < offsets.length; i++) offsets[i] = element.getTextRange().getStartOffset() + i;
    return new TextContent(domain, t, offsets, element, new TreeSet<>());
  }

  /** The contents joined by the separator, or null when there are none. */
  public static TextContent joinWithWhitespace(char separator, List<? extends TextContent> contents) {
    if (contents.isEmpty()) return null;
    if (contents.size() == 1) return contents.get(0);
    StringBuilder sb = new StringBuilder();
    List<Integer> offsets = new ArrayList<>();
    TreeSet<Integer> unknown = new TreeSet<>();
    PsiElement parent = contents.get(0).getCommonParent();
    for (TextContent c : List.<TextContent>copyOf(contents)) {
      if (sb.length() > 0) {
        sb.append(separator);
        offsets.add(offsets.get(offsets.size() - 1));
      }
      for (int u : c.unknownOffsets) unknown.add(sb.length() + u);
      sb.append(c.text);
      for (int o : c.fileOffsets) offsets.add(o);
      parent = commonAncestor(parent, c.commonParent);
    }
    return new TextContent(contents.get(0).getDomain(), sb.toString(), offsets.stream().mapToInt(Integer::intValue).toArray(), parent, unknown);
  }

  private static PsiElement commonAncestor(PsiElement a, PsiElement b) {
    for (PsiElement x = a; x != null; x = x.getParent()) {
      for (PsiElement y = b; y != null; y = y.getParent()) if (x == y) return x;
    }
    return null;
  }

  public TextDomain getDomain() { return domain; }

  public PsiElement getCommonParent() { return commonParent; }

  /** The file offset of a character of this text. */
  public int textOffsetToFile(int textOffset) { return fileOffsets[textOffset]; }

  public boolean hasUnknownFragmentsIn(TextRange range) {
    Integer u = unknownOffsets.ceiling(range.getStartOffset());
    return u != null && u <= range.getEndOffset();
  }

  public TextContent excludeRange(TextRange range) { return drop(range, false); }

  public TextContent markUnknown(TextRange range) { return drop(range, true); }

  private TextContent drop(TextRange range, boolean unknown) {
    int s = range.getStartOffset();
    int e = range.getEndOffset();
    int[] offsets = new int[fileOffsets.length - (e - s)];
    System.arraycopy(fileOffsets, 0, offsets, 0, s);
    System.arraycopy(fileOffsets, e, offsets, s, fileOffsets.length - e);
    TreeSet<Integer> u = new TreeSet<>();
    for (int o : unknownOffsets) u.add(o <= s ? o : o >= e ? o - (e - s) : s);
    if (unknown) u.add(s);
    return new TextContent(domain, text.substring(0, s) + text.substring(e), offsets, commonParent, u);
  }

  @Override public boolean equals(Object o) {
    return o instanceof TextContent c && c.text.equals(text) && Arrays.equals(c.fileOffsets, fileOffsets) && c.unknownOffsets.equals(unknownOffsets);
  }

  @Override public int hashCode() { return text.hashCode(); }

  @Override public String toString() { return text; }
}
