package com.intellij.database.model.basic;

/**
 * The root of a model of a server that is one database.
 */
public interface BasicSingleDatabaseRoot extends BasicRoot, BasicDatabase {
}
