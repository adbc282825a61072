/*
 * String literal that hosts injected languages and gives its value.
 */
package com.intellij.sql.psi;

import com.intellij.psi.PsiLanguageInjectionHost;

/**
 * A string literal expression.
 */
public interface SqlStringLiteralExpression extends SqlLiteralExpression, PsiLanguageInjectionHost {
  String getValue();
}
