package com.intellij.sql.psi.patterns;

import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.ElementPatternCondition;
import com.intellij.patterns.InitialPatternCondition;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Matches an element by the token types of its visible non-comment leaves that end within the
 * element, compared against the registered name sequences.
 */
public class SqlLeafTokenPattern extends InitialPatternCondition<PsiElement> implements ElementPattern<PsiElement>, Cloneable {
  private final List<String[]> mySequences = new ArrayList<>();

  protected SqlLeafTokenPattern() {
    super(PsiElement.class);
  }

  public SqlLeafTokenPattern or(String... names) {
    // Each call adds one alternative sequence. A null array is ignored.
    ContainerUtil.addIfNotNull(mySequences, names);
    return this;
  }

  @Override
  protected Object clone() throws CloneNotSupportedException {
    SqlLeafTokenPattern clone = (SqlLeafTokenPattern)super.clone();
    clone.mySequences.addAll(mySequences);
    return clone;
  }

  @Override
  public boolean accepts(@Nullable Object o) {
    return accepts(o, new ProcessingContext());
  }

  @Override
  public boolean accepts(@Nullable Object o, ProcessingContext context) {
    // With no sequences registered, nothing matches.
    if (mySequences.isEmpty() || !(o instanceof PsiElement)) return false;
    PsiElement t = (PsiElement)o;
    int end = t.getTextRange().getEndOffset();
    PsiElement e = PsiTreeUtil.getDeepestVisibleFirst(t);
    // The first leaf counts only if it ends within the element. Comment leaves are skipped.
    e = e != null && isInside(e, end) ? e : null;
    e = e == null || isOk(e) ? e : nextOk(e, end);

    // Works on a copy, so the registered sequences stay intact for reuse.
    List<String[]> variants = new ArrayList<>(mySequences);
    for (int i = 0; ; i++) {
      IElementType type = PsiUtilCore.getElementType(e);
      boolean unmatched = false;
      for (Iterator<String[]> it = variants.iterator(); it.hasNext(); ) {
        String[] variant = it.next();
        // A variant that has already ended drops out without counting as a mismatch.
        if (i >= variant.length) it.remove();
        else if (!isToken(type, variant[i])) {
          unmatched = true;
          it.remove();
        }
      }
      // Succeeds only when every remaining variant ended at this position and no leaf is left
      // over.
      if (variants.isEmpty() && !unmatched) return e == null;
      if (e == null
          || variants.isEmpty()) return false;
      // Any leaf left after the variants run out, or leaves running out first, fails.
      e = nextOk(e, end);
    }
  }

  private static boolean isToken(IElementType token, String value) {
    // Names are resolved through SqlTokenRegistry. A null or non-SQL token type never matches.
    return token instanceof SqlTokenType && token == SqlTokenRegistry.findTokenType(value);
  }

  private static boolean isOk(@NotNull PsiElement e) {
    if (e instanceof PsiComment) return false;
    return !SqlTokens.COMMENT_TOKENS.contains(PsiUtilCore.getElementType(e));
  }

  private static boolean isInside(@NotNull PsiElement e, int end) {
    // A leaf ending exactly at end still counts as inside.
    return e.getTextRange().getEndOffset() <= end;
  }

  @Nullable
  private static PsiElement nextOk(@Nullable PsiElement e, int end) {
    while (e != null) {
      e = PsiTreeUtil.nextVisibleLeaf(e);
      // Stops at the first leaf that extends past the element's end.
      if (e == null || !isInside(e, end)) return null;
      if (isOk(e)) return e;
    }
    return null;
  }

  @Override
  public ElementPatternCondition<PsiElement> getCondition() {
    return new ElementPatternCondition<>(this);
  }
}
