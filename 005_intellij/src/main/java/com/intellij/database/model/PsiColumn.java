package com.intellij.database.model;

import com.intellij.psi.PsiElement;

/**
 * A column that is also an element of SQL text.
 */
public interface PsiColumn extends DasColumn, PsiElement {
}
