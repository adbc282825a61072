package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicModArgument;

/**
 * The Oracle model's Argument as its implementation and callers use it.
 */
public interface OraArgument extends BasicModArgument {
}
