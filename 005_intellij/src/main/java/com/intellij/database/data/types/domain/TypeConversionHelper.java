package com.intellij.database.data.types.domain;

/** Conversion rules a domain can carry; the default carries none beyond the conversion graph's. */
public interface TypeConversionHelper {
  TypeConversionHelper DEFAULT_TYPE_CONVERSION_HELPER = new TypeConversionHelper() {
  };
}
