package com.intellij.database.model.basic;

import com.intellij.database.model.DasColumn;

/**
 * A column of a table or of anything like a table.
 */
public interface BasicLikeColumn extends BasicTypedElement, BasicArrangedElement, BasicNamedElement, BasicMinorObject, DasColumn, BasicMixinLikeColumn {
}
