package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModToggleable;

/**
 * The Oracle model's ForeignKey as its implementation and callers use it.
 */
public interface OraForeignKey extends BasicModForeignKey, BasicModIdentifiedElement, BasicModToggleable, OraCatalogObject {
}
