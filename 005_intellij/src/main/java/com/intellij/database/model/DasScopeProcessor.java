package com.intellij.database.model;

/**
 * What takes the declarations a {@link DasScopeAware} scope offers.
 */
public interface DasScopeProcessor {
}
