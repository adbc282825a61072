package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;

import org.jetbrains.annotations.NotNull;

/** A bit-string type, bit(n): binary values of at most n bits. */
public class BitDomain extends BinaryDomain {
  public BitDomain(@NotNull String name, @NotNull ConversionPoint<?> point, long upperBound, long defaultValue, boolean narrowable, boolean variable) {
    super(name, point, upperBound, defaultValue, narrowable, variable);
  }
}
