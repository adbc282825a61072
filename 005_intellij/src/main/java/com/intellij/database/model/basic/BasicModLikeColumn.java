/*
 * Combines the modifiable typed, arranged and named element contracts for an element that behaves
 * like a column.
 */
package com.intellij.database.model.basic;

public interface BasicModLikeColumn extends BasicLikeColumn, BasicModTypedElement, BasicModArrangedElement, BasicModNamedElement {
}
