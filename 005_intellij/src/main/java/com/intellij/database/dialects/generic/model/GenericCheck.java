/*
 * A check that is also a GenericConstraint, so its parent is a GenericTable.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModCheck;

public interface GenericCheck extends BasicModCheck, GenericConstraint {
}
