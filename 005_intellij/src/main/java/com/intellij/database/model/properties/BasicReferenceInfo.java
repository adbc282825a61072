/*
 * Pairs a stored reference with its source element, its meta descriptor and a resolve assistant,
 * so callers can resolve targets or read names without passing that context each time. The static
 * `create` overloads look up the meta reference (single or list) for a source, read the stored
 * reference values, and funnel into the private `create`, which builds a `BasicReferenceInfoImpl`.
 * A missing reference or descriptor produces null, and an empty or unresolvable list produces an
 * empty list instead of an error.
 */
package com.intellij.database.model.properties;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicHierarchicalObject;
import com.intellij.database.model.basic.BasicModMixinElement;
import com.intellij.database.model.meta.BasicMetaReference;
import com.intellij.database.model.meta.BasicMetaReferenceDesc;
import com.intellij.database.model.meta.BasicMetaReferenceId;
import com.intellij.database.model.meta.BasicMetaReferenceList;
import com.intellij.database.model.meta.BasicMetaReferenceListId;
import com.intellij.database.model.meta.BasicResolveAssistant;
import com.intellij.database.model.properties.references.BasicReferenceInfoImpl;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicReferenceInfo<T extends BasicElement> {
  @NotNull
  BasicElement getSource();

  @NotNull
  JBIterable<T> getTargets();

  @Nullable
  T getTarget();

  @Nullable
  T getInlineData();

  @Nullable
  T getTargetOrInlineData();

  T resolve();

  @NotNull
  BasicMetaReferenceDesc<?, T> getReferenceDesc();

  @NotNull
  BasicReference getReference();

  @Nullable
  String getName();

  @Nullable
  String getNameLighter();

  @Nullable
  String getParentName(int parentLevel);

  boolean isEquivalent(@Nullable BasicReferenceInfo<?> that);

  boolean matches(@NotNull BasicElement target);

  @NotNull
  BasicReferenceInfo<T> with(@NotNull BasicReference reference);

  @NotNull
  BasicReferenceInfo<T> withAssistant(@NotNull BasicResolveAssistant assistant);

  @NotNull
  <T2 extends BasicElement> BasicReferenceInfo<T2> dummyJoin(@NotNull BasicMetaReferenceDesc<T, T2> desc,
                                                             @NotNull BasicReference reference);

  <T2 extends BasicElement> BasicReferenceInfo<T2> tryCast(@NotNull Class<T2> macroClass);

  @NotNull
  static <S extends BasicElement, T extends BasicElement> List<BasicReferenceInfo<T>> create(@NotNull S source,
                                                                                             @NotNull BasicMetaReferenceListId<T> metaRefId,
                                                                                             @NotNull List<BasicReference> ref) {
    // Checking emptiness first skips the meta lookup when there is nothing to wrap.
    if (ref.isEmpty()) return Collections.emptyList();
    BasicMetaReferenceList<S, T> metaRef = metaRefId.find(source);
    if (metaRef == null) return Collections.emptyList();
    // Each reference is wrapped with the same descriptor; a null entry in `ref` maps to a null
    // slot because the private `create` returns null for it.
    return ContainerUtil.map(ref, r -> create(source, metaRef.getReferenceDesc(), r));
  }

  @Nullable
  static <S extends BasicElement, T extends BasicElement> BasicReferenceInfo<T> create(@NotNull S source,
                                                                                      @NotNull BasicMetaReferenceId<T> metaRefId,
                                                                                      @Nullable BasicReference ref) {
    // A null reference short-circuits before the meta lookup is attempted.
    if (ref == null) return null;
    // `find` may return null; the overload taking a nullable meta reference handles that by
    // returning null.
    return create(source, metaRefId.find(source), ref);
  }

  @Nullable
  static <S extends BasicElement, T extends BasicElement> BasicReferenceInfo<T> create(@NotNull S source,
                                                                                      @NotNull BasicMetaReferenceId<T> metaRefId) {
    // With no meta reference for this source there is nothing to read, so the result is null.
    BasicMetaReference<S, T> metaRef = metaRefId.find(source);
    if (metaRef == null) return null;
    return create(source, metaRef);
  }

  @Nullable
  static <S extends BasicElement, T extends BasicElement> BasicReferenceInfo<T> create(@NotNull S source,
                                                                                      @NotNull BasicMetaReference<S, T> metaRef) {
    // The stored value may be null when the source holds no reference; the next overload tolerates
    // that.
    BasicReference ref = metaRef.get(source);
    return create(source, metaRef, ref);
  }


  @Nullable
  static <S extends BasicElement, T extends BasicElement> BasicReferenceInfo<T> create(@NotNull S source,
                                                                                      @Nullable BasicMetaReference<S, T> metaRef,
                                                                                      BasicReference ref) {
    // Unwraps the descriptor so a null meta reference reaches the private `create` as a null
    // descriptor.
    return create(source, metaRef == null ? null : metaRef.getReferenceDesc(), ref);
  }

  @NotNull
  static <S extends BasicElement, T extends BasicElement> List<BasicReferenceInfo<T>> create(@NotNull S source,
                                                                                             @NotNull BasicMetaReferenceList<S, T> metaRefList) {
    List<BasicReference> refs = metaRefList.get(source);
    // Mirrors the list overload above, but reads the references from the source instead of taking
    // them as an argument.
    return refs.isEmpty() ? Collections.emptyList() : ContainerUtil.map(refs, r -> create(source, metaRefList.getReferenceDesc(), r));
  }

  @Nullable
  private static <S extends BasicElement, T extends BasicElement> BasicReferenceInfo<T> create(@NotNull S source,
                                                                                               BasicMetaReferenceDesc<S, T> desc,
                                                                                               BasicReference ref) {
    // Both the reference and the descriptor are needed to build an info; if either is absent, the
    // result is null.
    return ref == null || desc == null ? null : createImpl(source, desc, ref);
  }

  @NotNull
  private static <S extends BasicElement, T extends BasicElement> BasicReferenceInfoImpl<S,T> createImpl(@NotNull S source,
                                                                                @NotNull BasicMetaReferenceDesc<S, T> desc,
                                                                                @NotNull BasicReference ref) {
    // Sources outside a hierarchy resolve with the default assistant; hierarchical sources take
    // the assistant from their model, so resolution follows that model's rules.
    BasicResolveAssistant assistant = BasicResolveAssistant.DEFAULT;
    if (source instanceof BasicHierarchicalObject) {
      assistant = ((BasicModMixinElement)source).getModel().getResolveAssistant();
    }
    return new BasicReferenceInfoImpl<>(source, desc, ref, assistant);
  }

  static boolean isEquivalent(@Nullable BasicReferenceInfo<?> r1, @Nullable BasicReferenceInfo<?> r2) {
    // Two nulls count as equivalent and a single null never does; otherwise the check is delegated
    // to `r1`, so the result depends on `r1`'s implementation.
    return r1 == null || r2 == null ? r1 == r2 : r1.isEquivalent(r2);
  }
}
