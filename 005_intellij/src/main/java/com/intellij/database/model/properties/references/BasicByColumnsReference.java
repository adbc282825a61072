/*
 * Resolves a reference that has no name and no id by matching column names. multiResolve finds the
 * restricted root of the resolve base and walks the family of each target kind that holds columns.
 * It keeps only the members that matches accepts. A subclass supplies the expected column names
 * through getColNames, and a null list makes every candidate fail.
 */
package com.intellij.database.model.properties.references;

import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMixinColumniation;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaReferenceDesc;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.meta.BasicResolveAssistant;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.util.containers.JBIterable;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public abstract class BasicByColumnsReference implements BasicReference {
  @Override
  public final @Nullable String getName() {
    return null;
  }

  @Override
  public final long getObjectId() {
    // Long.MIN_VALUE is the value BasicIdReference treats as having no id, so this reference never
    // reports one.
    return Long.MIN_VALUE;
  }

  @Override
  public final boolean isCrossPortable() {
    return true;
  }

  @Override
  public final @NotNull <S extends BasicElement, T extends BasicElement> JBIterable<T> multiResolve(
    @NotNull S el, @NotNull BasicMetaReferenceDesc<S, T> meta, @NotNull BasicResolveAssistant a) {
    BasicElement base = BasicMetaUtils.getResolveBase(el, meta, a);
    // A null base short-circuits to a null root, so a missing base and a missing root both give an
    // empty result.
    BasicElement root = base == null ? null : a.getRestrictedRoot(base, 1, meta.targets);
    if (root == null) return JBIterable.empty();
    return JBIterable.<BasicMetaObject<?>>of(meta.targets).<T>flatten((BasicMetaObject<?> c) -> {
      // A target kind that does not hold columns, or that has no family under root, contributes
      // nothing to the flattened result.
      Family<?> fam = c.kindOf(BasicColumniation.class) ? BasicMetaUtils.getFamily(root, c) : null;
      if (fam == null) return JBIterable.empty();
      //noinspection unchecked
      return (JBIterable<T>)fam.jbi().filter(alsoc -> matches(el, meta, (T)alsoc));
    });
  }

  @Override
  public final <S extends BasicElement, T extends BasicElement> boolean matches(
    @NotNull S el, @NotNull BasicMetaReferenceDesc<S, T> meta, @NotNull T alsoc) {
    if (!(alsoc instanceof BasicColumniation)) return false;
    List<String> by = getColNames(alsoc);
    if (by == null) return false;
    // Non-columned candidates and a null name list were rejected above, so areColNames gets the
    // final say here.
    return BasicMixinColumniation.areColNames((BasicColumniation)alsoc, by);
  }

  /**
   * Returns the column names a candidate must carry, or null when none apply, which makes matches
   * return false for that candidate.
   */
  protected abstract <T extends BasicElement> @Nullable @Unmodifiable List<String> getColNames(@NotNull T alsoc);
}
