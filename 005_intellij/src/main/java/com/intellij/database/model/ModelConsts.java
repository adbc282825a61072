/*
 * Shared sentinel values, defaults and fixed object-kind groups for the database model, so code
 * across the model can compare against the same constants.
 */
package com.intellij.database.model;

import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.model.properties.SourceError;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.database.types.DasUnresolvedTypeReference;
import com.intellij.database.util.DasUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface ModelConsts {
  short NO_POSITION = (short)0;
  long NO_ID = Long.MIN_VALUE;
  /**
   * Sits one above NO_ID, so the two sentinels never compare equal.
   */
  long INVALID_ID = NO_ID + 1;
  @NotNull String NO_NAME = DasUtil.NO_NAME;
  @NotNull DataType NO_DATA_TYPE = DataType.UNKNOWN;
  @NotNull DasType NO_DAS_TYPE = DasTypeSystemBase.UNKNOWN;
  /**
   * A single U+FFFF character, which String.compareTo places after any string whose first
   * character is lower.
   */
  String NO_DISPLAY_ORDER = "\uFFFF";
  @NotNull List<SourceError> NO_ERRORS = Collections.emptyList();
  String ROOT_IDENTITY = "#ROOT";

  @NotNull Set<ObjectKind> TABLE_OR_VIEW_KINDS = setOf(ObjectKind.TABLE, ObjectKind.MAT_VIEW, ObjectKind.VIEW, ObjectKind.VIRTUAL_TABLE, ObjectKind.FOREIGN_TABLE);
  @NotNull Set<ObjectKind> CONSTRAINT_KINDS = setOf(ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK);

  /**
   * Keeps the argument order, drops duplicates and returns a read-only view.
   */
  static <E> Set<E> setOf(E... items) {
    return Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(items)));
  }

  DataType ANY_TYPE = DataTypeFactory.of("any");
  DasType DAS_ANY_TYPE = DasUnresolvedTypeReference.of(ANY_TYPE);

  String UNKNOWN_DEFAULT = "???";
}
