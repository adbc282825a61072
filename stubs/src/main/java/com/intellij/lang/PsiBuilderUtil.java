// Stand-in for the platform's PsiBuilderUtil: helpers over a builder's raw tokens.
package com.intellij.lang;

public final class PsiBuilderUtil {
  private PsiBuilderUtil() { }

  /** The text of the raw token (whitespace and comments too) [index] tokens away from the current one; "" past the ends. */
  public static CharSequence rawTokenText(PsiBuilder builder, int index) {
    if (builder.rawLookup(index) == null) return "";
    return builder.getOriginalText().subSequence(builder.rawTokenTypeStart(index), builder.rawTokenTypeStart(index + 1));
  }
}
