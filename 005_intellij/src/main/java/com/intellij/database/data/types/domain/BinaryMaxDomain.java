package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.SizeProvider;

import org.jetbrains.annotations.NotNull;

/** A binary type that takes a length up to a limit or max, varbinary(n | max): a length past the limit is written as max. */
public class BinaryMaxDomain extends BinaryDomain {
  private final long myMaxLength;

  public BinaryMaxDomain(@NotNull String name, @NotNull ConversionPoint<?> point, long upperBound, long maxLength, long defaultValue, boolean variable) {
    super(name, point, upperBound, defaultValue, true, variable);
    myMaxLength = maxLength;
  }

  @Override
  public @NotNull Domain narrow(@NotNull SizeProvider provider) {
    int size = provider.getSize();
    return new BinaryMaxDomain(simpleName(), getPoint(), size > 0 ? Math.min(size, getEffectiveUpperBound()) : getEffectiveUpperBound(),
                               myMaxLength, getDefaultValue(), isVariable());
  }

  @Override
  public @NotNull String name() {
    return getEffectiveUpperBound() > myMaxLength ? simpleName() + "(max)" : super.name();
  }
}
