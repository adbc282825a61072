package com.intellij.database.data.types.domain;

import org.jetbrains.annotations.NotNull;

/** A domain that stands for another one. */
public interface DomainWrapper {
  @NotNull
  Domain unwrap();

  /** The innermost domain a chain of wrappers stands for. */
  static @NotNull Domain unwrap(@NotNull Domain domain) {
    Domain result = domain;
    while (result instanceof DomainWrapper) result = ((DomainWrapper)result).unwrap();
    return result;
  }
}
