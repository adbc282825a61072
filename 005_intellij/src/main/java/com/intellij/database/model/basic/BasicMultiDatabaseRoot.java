package com.intellij.database.model.basic;

import com.intellij.database.model.families.NamingFamily;
import org.jetbrains.annotations.NotNull;

/**
 * The root of a model of a server with several databases.
 */
public interface BasicMultiDatabaseRoot extends BasicRoot, BasicMixinMultiDatabaseRoot {
  @NotNull NamingFamily<? extends BasicDatabase> getDatabases();
}
