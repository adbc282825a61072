/*
 * Declares the modifiable sequence's properties. Each meta property id couples a property name, a
 * converter for its value type and a title key, and a matching setter writes each value.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.meta.BasicMetaPropertyId;
import com.intellij.database.model.properties.PropertyConverter;

import java.math.BigInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * <code>BasicModSequence</code> describes a modifiable sequence.
 *
 * @see BasicModDatabase
 * @see BasicModSchema
 */
public interface BasicModSequence extends BasicSequence, BasicModNamedElement {
  /**
   * The start value is a BigInteger, so it is not limited to the long range, and its setter also
   * accepts null to leave it unset.
   */
  BasicMetaPropertyId<BigInteger> START_VALUE = BasicMetaPropertyId.create("StartValue", PropertyConverter.T_BIG_INTEGER,
                                                                           "property.StartValue.title");
  /**
   * Its setter takes a non-null SequenceIdentity, so this property cannot be cleared.
   */
  BasicMetaPropertyId<SequenceIdentity> SEQUENCE_IDENTITY = BasicMetaPropertyId.create("SequenceIdentity",
                                                                                       PropertyConverter.T_SEQUENCE_IDENTITY,
                                                                                       "property.SequenceIdentity.title");
  /**
   * The cache size is a primitive long, so unlike the start value it has no null state.
   */
  BasicMetaPropertyId<Long> CACHE_SIZE = BasicMetaPropertyId.create("CacheSize", PropertyConverter.T_LONG,
                                                                    "property.CacheSize.title");
  /**
   * The boolean flag written by setCycled.
   */
  BasicMetaPropertyId<Boolean> CYCLED = BasicMetaPropertyId.create("Cycled", PropertyConverter.T_BOOLEAN,
                                                                   "property.Cycled.title");

  /**
   * @param value to set
   */
  void setStartValue(@Nullable BigInteger value);

  /**
   * @param value to set
   */
  void setSequenceIdentity(@NotNull SequenceIdentity value);

  /**
   * @param value to set
   */
  void setCacheSize(long value);

  /**
   * @param value to set
   */
  void setCycled(boolean value);
}
