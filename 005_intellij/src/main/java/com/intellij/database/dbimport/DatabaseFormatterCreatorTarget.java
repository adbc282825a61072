/*
 * Wraps a database table as a formatter-creator target, keeping the non-null table given at
 * construction and returning it unchanged from getTarget.
 */
package com.intellij.database.dbimport;

import com.intellij.database.datagrid.FormatterCreatorProvider;
import com.intellij.database.model.basic.BasicTable;

import org.jetbrains.annotations.NotNull;

public class DatabaseFormatterCreatorTarget implements FormatterCreatorProvider.FormatterCreatorTarget {
  private final BasicTable myTarget;

  public DatabaseFormatterCreatorTarget(@NotNull BasicTable target) {
    myTarget = target;
  }

  public @NotNull BasicTable getTarget() {
    return myTarget;
  }
}
