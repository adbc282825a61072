package com.intellij.database.model.basic;

/**
 * A database that is its own schema.
 */
public interface BasicMateDatabase extends BasicDatabase, BasicMateNamespace {
}
