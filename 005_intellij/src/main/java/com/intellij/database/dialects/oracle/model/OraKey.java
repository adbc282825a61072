package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModKey;
import com.intellij.database.model.basic.BasicModToggleable;

/**
 * The Oracle model's Key as its implementation and callers use it.
 */
public interface OraKey extends BasicModIdentifiedElement, BasicModKey, BasicModToggleable, OraCatalogObject {
}
