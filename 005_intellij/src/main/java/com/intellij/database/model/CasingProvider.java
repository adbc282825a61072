package com.intellij.database.model;

import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Something that knows how the database folds the names of objects of a kind: a model, its root, a SQL file.
 */
public interface CasingProvider {
  /** Plain names in any case, quoted names exactly as written. */
  @NotNull Casing MIXED_CASING = DasUtil.CASING_MIXED;

  /** Plain and quoted names both exactly as written. */
  @NotNull Casing EXACT_CASING = Casing.create(Case.EXACT, Case.EXACT);

  /** Plain names folded to lower case, quoted ones kept as written. */
  @NotNull Casing PLAIN_LOWER_CASING = Casing.create(Case.LOWER, Case.EXACT);

  /** Plain names folded to upper case, quoted ones kept as written (Oracle). */
  @NotNull Casing UPPER_CASING = Casing.create(Case.UPPER, Case.EXACT);

  /** The casing assumed until it is known, e.g. for a root before its introspection: the mixed casing. */
  @NotNull Casing UNKNOWN_CASING = MIXED_CASING;

  /** The casing of names of {@code kind}, for objects under {@code context} when given. */
  @NotNull Casing getCasing(@NotNull ObjectKind kind, @Nullable DasObject context);
}
