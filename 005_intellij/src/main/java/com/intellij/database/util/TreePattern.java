package com.intellij.database.util;

import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

/**
 * A pattern over a tree of database objects (the data sources, their databases, schemas...), as scopes and imports
 * name them: a root node, any name, with the groups of child nodes by kind.
 */
public final class TreePattern {
  public static final TreePattern EMPTY = new TreePattern(new TreePatternNode.Group[0]);

  public final @NotNull TreePatternNode root;

  public TreePattern(@NotNull TreePatternNode root) {
    this.root = root;
  }

  public TreePattern(TreePatternNode.Group @NotNull ... groups) {
    this(new TreePatternNode(TreePatternNode.NegativeNaming.WILDCARD, groups));
  }

  public boolean isEmpty() {
    return root.groups.length == 0;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TreePattern && Arrays.equals(root.groups, ((TreePattern)o).root.groups);
  }

  @Override
  public int hashCode() {
    return Arrays.hashCode(root.groups);
  }

  @Override
  public String toString() {
    return root.toString();
  }
}
