// Stand-in for the C/C++ language engine's range of sibling elements: the elements from the first to the last.
package com.jetbrains.cidr.lang.util;

import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.TokenSet;
import com.jetbrains.cidr.lang.parser.OCTokenTypes;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class OCElementsRange {
  public static final TokenSet NON_IMPORTANT_TOKENS =
    TokenSet.create(OCTokenTypes.WHITE_SPACE, OCTokenTypes.EOL_COMMENT, OCTokenTypes.BLOCK_COMMENT, OCTokenTypes.DOC_COMMENT);

  private final PsiElement first;
  private final PsiElement last;
  private boolean containsCompositeElement;

  public OCElementsRange(PsiElement first, PsiElement last) {
    this.first = first;
    this.last = last;
  }

  public PsiElement getFirstElement() { return first; }

  public PsiElement getLastElement() { return last; }

  public void setContainsCompositeElement(boolean value) { containsCompositeElement = value; }

  /** The range widened to whole siblings: a range of one composite element is that element's range already. */
  public OCElementsRange expand() {
    OCElementsRange range = new OCElementsRange(first, last);
    range.containsCompositeElement = containsCompositeElement;
    return range;
  }

  public boolean isEmpty() { return first == null || last == null; }

  /** The range without the leading and trailing siblings of the given types; null if nothing else is in it. */
  public OCElementsRange trim(TokenSet tokens) {
    PsiElement start = first;
    PsiElement end = last;
    while (start != null && start != end && tokens.contains(OCElementUtil.getElementType(start))) start = start.getNextSibling();
    while (end != null && end != start && tokens.contains(OCElementUtil.getElementType(end))) end = end.getPrevSibling();
    if (start == null || end == null || start == end && tokens.contains(OCElementUtil.getElementType(start))) return null;
    return new OCElementsRange(start, end);
  }

  /** The ranges in text order, where ranges that overlap or touch are joined into one. */
  public static List<OCElementsRange> mergeRanges(List<? extends OCElementsRange> ranges, boolean unreachableCode, boolean endlessLoops) {
    List<OCElementsRange> sorted = new ArrayList<>(ranges);
    sorted.sort(Comparator.comparingInt(r -> r.first.getTextRange().getStartOffset()));
    List<OCElementsRange> merged = new ArrayList<>();
    for (OCElementsRange range : sorted) {
      OCElementsRange previous = merged.isEmpty() ? null : merged.get(merged.size() - 1);
      if (previous != null && range.first.getTextRange().getStartOffset() <= previous.last.getTextRange().getEndOffset()) {
        if (range.last.getTextRange().getEndOffset() > previous.last.getTextRange().getEndOffset()) {
          merged.set(merged.size() - 1, new OCElementsRange(previous.first, range.last));
        }
      }
      else {
        merged.add(range);
      }
    }
    return merged;
  }
}
