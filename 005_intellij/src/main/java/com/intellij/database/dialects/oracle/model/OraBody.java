package com.intellij.database.dialects.oracle.model;


/**
 * The Oracle model's body (of a package or an object type), as its script generator creates and alters it.
 */
public interface OraBody extends OraSourceAware {
}
