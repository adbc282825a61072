/*
 * Identifies a key not by its name but by the index it is built on. The only state is a nested
 * reference to that index, and equality, hashing and portability all follow it. Resolution goes
 * from the source's resolve base to a root restricted to the descriptor's targets. It then lists
 * that root's children in each key-kind target family and keeps those whose underlying index
 * matches. Properties are exported and imported under an "Index" wrapping, and the nested
 * reference is parsed by a caller-supplied function.
 */
package com.intellij.database.model.properties.references;

import com.intellij.database.model.NameValueConsumer;
import com.intellij.database.model.NameValueGetter;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.model.meta.BasicMetaReferenceDesc;
import com.intellij.database.model.meta.BasicMetaUtils;
import com.intellij.database.model.meta.BasicResolveAssistant;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.BasicReferenceInfo;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicKeyByIndexReference implements BasicReference {

  /**
   * Reference to the underlying index; never null when built through create.
   */
  public final BasicReference indexRef;

  private BasicKeyByIndexReference(BasicReference indexRef) {
    this.indexRef = indexRef;
  }

  @Override
  public @Nullable String getName() {
    return null;
  }

  @Override
  public long getObjectId() {
    // Carries no id of its own, so Long.MIN_VALUE is returned.
    return Long.MIN_VALUE;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof BasicKeyByIndexReference)) return false;

    // Equal when the nested index references are equal, so two key references built on the same
    // index reference compare equal.
    return indexRef.equals(((BasicKeyByIndexReference)o).indexRef);
  }

  @Override
  public boolean isPortable() {
    return indexRef.isPortable();
  }

  @Override
  public boolean isCrossPortable() {
    return indexRef.isCrossPortable();
  }

  @Override
  public int hashCode() {
    return Objects.hash(indexRef);
  }

  public static @Nullable BasicKeyByIndexReference create(@Nullable BasicReference indexRef) {
    return indexRef == null ? null : new BasicKeyByIndexReference(indexRef);
  }

  @Override
  @SuppressWarnings("unchecked")
  public @NotNull <S extends BasicElement, T extends BasicElement> JBIterable<T> multiResolve(@NotNull S source,
                                                                                              @NotNull BasicMetaReferenceDesc<S, T> meta,
                                                                                              @NotNull BasicResolveAssistant assistant) {
    BasicElement base = BasicMetaUtils.getResolveBase(source, meta, assistant);
    BasicElement root = base == null ? null : assistant.getRestrictedRoot(base, 1, meta.targets);
    // Returns an empty result rather than null when there is no resolve base or the assistant
    // finds no restricted root for it.
    if (root == null) return JBIterable.empty();

    return JBIterable.of(meta.targets).flatten(metaObj -> {
      BasicMetaObject<?> metaObject = (BasicMetaObject<?>)metaObj;
      // Target meta objects that are not key kinds, or that have no family under the root, add
      // nothing to the result.
      Family family = metaObject.kindOf(BasicKey.class) ? BasicMetaUtils.getFamily(root, metaObject) : null;
      if (family == null) return JBIterable.empty();
      JBIterable<T> children = family.jbi();
      // The filter is lazy, so matches runs only as the returned iterable is consumed.
      return children.filter(t -> matches(source, meta, t));
    });
  }

  @Override
  public <S extends BasicElement, T extends BasicElement> boolean matches(@NotNull S source, @NotNull BasicMetaReferenceDesc<S, T> meta, @NotNull T target) {
    // Candidates that are not keys, and keys without underlying index info, never match.
    BasicKey key = ObjectUtils.tryCast(target, BasicKey.class);
    BasicReferenceInfo<? extends BasicIndex> indexRefInfo = (key == null) ? null : key.getUnderlyingIndexRefInfo();
    if (indexRefInfo == null) return false;
    // The cheap check comes first: an equivalent reference, e.g. an inline reference with the same
    // name, matches without touching the key's index target.
    if (indexRef.isEquivalent(indexRefInfo.getReference())) return true;

    BasicIndex i = indexRefInfo.getTarget();
    if (i == null) return false;
    // Otherwise the key's index target is taken, and the info derived by with from this reference
    // decides whether it matches; a key whose index target is null does not match.
    return indexRefInfo.with(indexRef).matches(i);
  }

  @Override
  public void exportProperties(@NotNull NameValueConsumer<? super String> consumer) {
    // Nested properties go through BasicRefImporter.wrap under "Index", the same wrapping that
    // importProperties reads back.
    indexRef.exportProperties(BasicRefImporter.wrap(consumer, "Index"));
  }

  public static @Nullable BasicKeyByIndexReference importProperties(@NotNull NameValueGetter<String> properties,
                                                                    @NotNull Function<? super NameValueGetter<String>, ? extends BasicReference> sub) {
    // A null wrapped getter means there is no "Index" data, so null is returned; sub parses the
    // nested reference, and create turns a null result into null.
    NameValueGetter<String> wrapped = BasicRefImporter.wrap(properties, "Index");
    //noinspection ConstantConditions
    return wrapped == null ? null : create(sub.fun(wrapped));
  }

  @Override
  public String toString() {
    return "index=[" + indexRef + "]";
  }
}
