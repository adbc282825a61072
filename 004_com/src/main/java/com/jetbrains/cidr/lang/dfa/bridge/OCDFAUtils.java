package com.jetbrains.cidr.lang.dfa.bridge;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.jetbrains.cidr.lang.psi.OCStructuredBindingDeclaration;
import com.jetbrains.cidr.lang.symbols.OCResolveContext;
import com.jetbrains.cidr.lang.types.OCIntType;
import com.jetbrains.cidr.lang.types.OCType;

/**
 * Helpers of the data-flow runner: a value as a constant of its type, and the structured binding an element belongs to.
 */
final class OCDFAUtils {
  private OCDFAUtils() { }

  /** A bool value as C++ writes it ({@code true}/{@code false}); any other value, C's bool (an int) included, as its number. */
  static String getTypeConstant(OCType type, Number value, OCResolveContext context, PsiFile file) {
    if (OCIntType.BOOL.equals(type)) return value.doubleValue() != 0 ? "true" : "false";
    if (value instanceof Double && !Double.isInfinite(value.doubleValue()) && value.doubleValue() == Math.rint(value.doubleValue())) return String.valueOf(value.longValue());
    return value.toString();
  }

  /** The structured binding declaration that declares the element, or null. */
  static PsiElement getBindingDeclaration(PsiElement element) {
    return PsiTreeUtil.getParentOfType(element, OCStructuredBindingDeclaration.class, false);
  }
}
