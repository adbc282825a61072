package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicModTableOrViewColumn;

/**
 * The Oracle model's ViewColumn as its implementation and callers use it.
 */
public interface OraViewColumn extends BasicModTableOrViewColumn {
}
