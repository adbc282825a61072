package com.intellij.database.model.basic;

/**
 * The root of a model of a server with several databases.
 */
public interface BasicMultiDatabaseRoot extends BasicRoot, BasicMixinMultiDatabaseRoot {
}
