/*
 * Holds the list of database mutations given at construction and returns that same list from its
 * getter.
 */
package com.intellij.database.datagrid.mutating;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DmlMutationContext {
  private final List<DatabaseMutation> myMutations;

  public DmlMutationContext(@NotNull List<DatabaseMutation> mutations) {
    myMutations = mutations;
  }

  @NotNull
  public List<DatabaseMutation> getMutations() {
    return myMutations;
  }
}
