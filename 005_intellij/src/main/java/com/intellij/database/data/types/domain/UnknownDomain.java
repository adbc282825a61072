package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;

import org.jetbrains.annotations.NotNull;

/** A type the registry names but whose values it does not convert: compatible only with itself. */
public class UnknownDomain extends SimpleDomain {
  public UnknownDomain(@NotNull String name) {
    super(name, ConversionPoint.UNKNOWN);
  }

  @Override
  public @NotNull Compatibility getCompatibility(@NotNull Domain domain) {
    return domain.simpleName().equalsIgnoreCase(simpleName())
           ? Compatibility.full(cardinality(), domain.getLogicType(), getLogicType())
           : Compatibility.incompatible();
  }
}
