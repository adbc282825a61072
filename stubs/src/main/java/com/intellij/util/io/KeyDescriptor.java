// Stand-in for the platform's KeyDescriptor: a persistent map's key, with its equality and its stream form.
package com.intellij.util.io;

public interface KeyDescriptor<T> extends DataExternalizer<T> {
  int getHashCode(T value);

  boolean isEqual(T val1, T val2);
}
