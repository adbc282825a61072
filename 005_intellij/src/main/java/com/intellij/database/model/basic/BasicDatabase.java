package com.intellij.database.model.basic;

import com.intellij.database.model.families.NamingFamily;

import org.jetbrains.annotations.NotNull;

/**
 * Contains both schemas and other namespaces; the schema family is the one exposed here.
 */
public interface BasicDatabase extends BasicNamespace, BasicMixinDatabase, BasicNamespaceOwner {
  /**
   * Returns the set of schemas contained in this database.
   */
  @NotNull
  NamingFamily<@NotNull ? extends BasicSchema> getSchemas();

  /**
   * Returns whether it is allowed to connect to the database.
   */
  boolean isAllowConnections();
}
