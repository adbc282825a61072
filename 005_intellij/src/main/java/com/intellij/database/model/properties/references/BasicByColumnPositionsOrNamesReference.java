/*
 * Holds a column reference that can be read by positions or by names, and prefers positions.
 * Resolution tries the positional part first and falls back to the named part only when positions
 * find nothing, while matching accepts a target that either part accepts. create drops whichever
 * part is null, so an instance always has both. Both parts export into the same consumer without
 * tags because they write distinct ColPositions and ColNames keys, and importProperties rebuilds
 * each part from those same keys.
 */
package com.intellij.database.model.properties.references;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.meta.BasicMetaReferenceDesc;
import com.intellij.database.model.meta.BasicResolveAssistant;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.util.containers.JBIterable;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicByColumnPositionsOrNamesReference implements BasicReference {
  public final BasicByColumnPositionsReference byPositions;
  public final BasicByColumnNamesReference byNames;

  private BasicByColumnPositionsOrNamesReference(@NotNull BasicByColumnPositionsReference byPositions,
                                                 @NotNull BasicByColumnNamesReference byNames) {
    this.byPositions = byPositions;
    this.byNames = byNames;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof BasicByColumnPositionsOrNamesReference)) return false;

    BasicByColumnPositionsOrNamesReference reference = (BasicByColumnPositionsOrNamesReference)o;
    return byPositions.equals(reference.byPositions) && byNames.equals(reference.byNames);
  }

  @Override
  public int hashCode() {
    return Objects.hash(byPositions, byNames);
  }

  public static @Nullable BasicReference create(@Nullable BasicByColumnPositionsReference byPositions,
                                                @Nullable BasicByColumnNamesReference byNames) {
    // When one side is absent, the surviving single-kind reference is returned directly, and null
    // is returned when both are absent.
    if (byPositions == null) return byNames;
    if (byNames == null) return byPositions;
    return new BasicByColumnPositionsOrNamesReference(byPositions, byNames);
  }

  public static @Nullable BasicReference create(@NotNull List<Short> colPositions, @NotNull List<String> colNames) {
    // Empty lists count as absent: create([], ["ID"]) yields a plain names reference, and two
    // empty lists yield null.
    return create(BasicByColumnPositionsReference.create(colPositions), BasicByColumnNamesReference.create(colNames));
  }

  @Override
  public @NotNull <S extends BasicElement, T extends BasicElement> JBIterable<T> multiResolve(@NotNull S source, @NotNull BasicMetaReferenceDesc<S, T> meta, @NotNull BasicResolveAssistant assistant) {
    JBIterable<T> res = byPositions.multiResolve(source, meta, assistant);
    // Names are consulted only when positions resolve to nothing, so even a partial positional hit
    // hides the names entirely.
    return res.isEmpty() ? byNames.multiResolve(source, meta, assistant) : res;
  }

  @Override
  public <S extends BasicElement, T extends BasicElement> boolean matches(@NotNull S source, @NotNull BasicMetaReferenceDesc<S, T> meta, @NotNull T target) {
    return byPositions.matches(source, meta, target) || byNames.matches(source, meta, target);
  }

  @Override
  public @Nullable String getName() {
    // No single name or object id is reported; the Long.MIN_VALUE below is the no-id value that
    // BasicAndReference skips over.
    return null;
  }

  @Override
  public long getObjectId() {
    return Long.MIN_VALUE;
  }

  @Override
  public @Nullable String getParentName(int i) {
    // Parent names come only from the names part.
    return byNames.getParentName(i);
  }

  @Override
  public @Nullable BasicReference subReference() {
    BasicReference res = byPositions.subReference();
    if (res == null) res = byNames.subReference();
    return res;
  }

  @Override
  public void exportProperties(@NotNull NameValueConsumer<? super String> consumer) {
    byPositions.exportProperties(consumer);
    byNames.exportProperties(consumer);
  }

  @Override
  public boolean isEquivalent(BasicReference ref) {
    if (ref instanceof BasicByColumnPositionsOrNamesReference) {
      // Against another positions-or-names reference, each part is compared with its counterpart,
      // and it is enough for either part to agree.
      return byPositions.isEquivalent(((BasicByColumnPositionsOrNamesReference)ref).byPositions) || byNames.isEquivalent(((BasicByColumnPositionsOrNamesReference)ref).byNames);
    }
    // Otherwise the whole given reference is compared against each part, again needing only one of
    // them to agree.
    return byPositions.isEquivalent(ref) || byNames.isEquivalent(ref);
  }

  public static @Nullable BasicReference importProperties(@NotNull NameValueGetter<String> properties) {
    return create(BasicByColumnPositionsReference.importProperties(properties), BasicByColumnNamesReference.importProperties(properties));
  }

  @Override
  public String toString() {
    return "colPositions=[" + byPositions + "], colNames=[" + byNames + "]";
  }
}
