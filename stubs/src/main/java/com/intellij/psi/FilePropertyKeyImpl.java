// Stand-in for the platform's FilePropertyKeyImpl: makes the keys of pushed file properties (types only: this host
// pushes no file properties, so a key keeps only its name).
package com.intellij.psi;

import com.intellij.openapi.vfs.newvfs.FileAttribute;

import java.util.function.Function;

public final class FilePropertyKeyImpl<T> implements FilePropertyKey<T> {
  private final String myName;

  private FilePropertyKeyImpl(String name) {
    myName = name;
  }

  /** A key whose value would be kept in the file attribute as the text the functions convert it to and from. */
  public static <T> FilePropertyKey<T> createPersistentStringKey(String name, FileAttribute attribute,
                                                                 Function<? super T, String> toString,
                                                                 Function<String, ? extends T> fromString) {
    return new FilePropertyKeyImpl<>(name);
  }

  @Override
  public String toString() {
    return myName;
  }
}
