package com.intellij.sql.psi;

/**
 * The data type written in a definition or a cast.
 */
public interface SqlTypeElement extends SqlCompositeElement {
}
