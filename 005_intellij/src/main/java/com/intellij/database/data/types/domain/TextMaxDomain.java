package com.intellij.database.data.types.domain;

import com.intellij.database.data.types.ConversionPoint;

import org.jetbrains.annotations.NotNull;

/** A text type that takes a length up to a limit or max, varchar(n | max): a length past the limit is written as max. */
public class TextMaxDomain extends TextDomain {
  private final long myMaxLength;

  public TextMaxDomain(@NotNull String name, @NotNull ConversionPoint<?> point, long maximum, long maxLength, long defaultLength) {
    super(name, point, maximum, Length.optional(defaultLength, true));
    myMaxLength = maxLength;
  }

  @Override
  protected Domain create(long length) {
    return new TextMaxDomain(simpleName(), getPoint(), length, myMaxLength, getDefaultValue());
  }

  @Override
  public @NotNull String name() {
    return getEffectiveLength() > myMaxLength ? simpleName() + "(max)" : super.name();
  }
}
