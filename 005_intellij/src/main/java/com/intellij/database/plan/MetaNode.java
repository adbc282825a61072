package com.intellij.database.plan;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A node of a raw plan read as a tree: the data of its row and its child nodes.
 */
public class MetaNode<T> {
  public final T data;
  public final List<MetaNode<T>> children = new ArrayList<>();

  public MetaNode(@NotNull T data) {
    this.data = data;
  }
}
