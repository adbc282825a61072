// Stand-in for the platform's list-backed stack.
package com.intellij.util.containers;

import java.util.ArrayList;

public class Stack<T> extends ArrayList<T> {
  public void push(T t) { add(t); }

  public T pop() { return remove(size() - 1); }

  public T peek() { return get(size() - 1); }

  public boolean empty() { return isEmpty(); }
}
