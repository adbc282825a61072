// Stand-in for the platform's DataNode: a node of the external project model tree (a key, its data and children).
package com.intellij.openapi.externalSystem.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Nodes compare by identity, since this stub has no equals or hashCode; the platform's DataNode
 * compares key, data and children.
 */
public class DataNode<T> {
  private final Key<T> myKey;
  private final T myData;
  private DataNode<?> myParent;
  private final List<DataNode<?>> myChildren = new ArrayList<>();

  public DataNode(Key<T> key, T data, DataNode<?> parent) {
    myKey = key;
    myData = data;
    myParent = parent;
  }

  public <C> DataNode<C> createChild(Key<C> key, C data) {
    DataNode<C> child = new DataNode<>(key, data, this);
    myChildren.add(child);
    return child;
  }

  public void addChild(DataNode<?> child) {
    child.myParent = this;
    myChildren.add(child);
  }

  public Key<T> getKey() { return myKey; }

  public T getData() { return myData; }

  public DataNode<?> getParent() { return myParent; }

  public List<DataNode<?>> getChildren() { return Collections.unmodifiableList(myChildren); }

  @Override public String toString() { return myKey + ": " + myData; }
}
