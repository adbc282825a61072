package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.BasicModConstraint;

/**
 * The Oracle model's constraint of a table (a key, foreign key or check), as its script generator drops it and its introspection finds it.
 */
public interface OraConstraint extends BasicModConstraint {
}
