/*
 * Extension point through which plugins add resolve candidates for an SQL reference by feeding
 * them to the given scope processor.
 */
package com.intellij.sql.psi.impl;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.sql.psi.SqlReference;
import com.intellij.sql.psi.SqlScopeProcessor;

import org.jetbrains.annotations.NotNull;

public interface SqlResolveExtension {
  ExtensionPointName<SqlResolveExtension> EP_NAME = ExtensionPointName.create("com.intellij.sql.resolveExtension");

  boolean process(@NotNull SqlReference ref, @NotNull SqlScopeProcessor processor);
}
