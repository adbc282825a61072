/*
 * Declares a generic-dialect table-like type with no members beyond BasicModTableOrView.
 */
package com.intellij.database.dialects.generic.model;

import com.intellij.database.model.basic.BasicModTableOrView;

public interface GenericLikeTable extends BasicModTableOrView {
}
