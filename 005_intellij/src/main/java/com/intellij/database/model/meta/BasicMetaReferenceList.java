/*
 * Describes a list-valued reference property: a List of BasicReference is read from and written to
 * the source element through the supplied getter and setter, and resolution is inherited from
 * BasicResolvableMetaProperty. Like the single reference, asRefList filters properties by class
 * and asId matches by id identity and then checks the target class. Its default is an empty list
 * rather than null.
 */
package com.intellij.database.model.meta;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairConsumer;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BasicMetaReferenceList<S extends BasicElement, T extends BasicElement>
  extends BasicResolvableMetaProperty<S, T, List<BasicReference>> {
  public BasicMetaReferenceList(@NotNull BasicMetaReferenceListId<T> id,
                                @NotNull Function<S, List<BasicReference>> getter,
                                @NotNull PairConsumer<S, List<BasicReference>> setter,
                                int flags) {
    this(id, null, getter, setter, flags);
  }

  private BasicMetaReferenceList(@NotNull BasicMetaReferenceListId<T> id,
                @Nullable BasicMetaReferenceDesc<S, T> desc,
                @NotNull Function<S, List<BasicReference>> getter,
                @NotNull PairConsumer<S, List<BasicReference>> setter,
                int flags) {
    super(id, desc, getter, setter, flags);
  }

  @Override
  public BasicMetaReferenceList<S, T> copy() {
    // Unlike BasicMetaReference.copy, which passes the raw defOrDesc field, this passes
    // getReferenceDesc() as the description.
    return new BasicMetaReferenceList<>(getId(), getReferenceDesc(), getter, setter, flags);
  }

  @Override
  public @NotNull BasicMetaReferenceListId<T> getId() {
    return (BasicMetaReferenceListId<T>)id;
  }

  public <U extends BasicElement> @Nullable BasicMetaReferenceList<S, U> tryCastTarget(@NotNull Class<U> clazz) {
    // Unchecked cast that succeeds only if the id's target class is U or a subclass of it;
    // otherwise null.
    return clazz.isAssignableFrom(getId().getTargetClass()) ? (BasicMetaReferenceList<S, U>)this : null;
  }

  public static <S extends BasicElement> @Nullable BasicMetaReferenceList<S, ?> asRefList(@NotNull BasicMetaProperty<S, ?> p) {
    return ObjectUtils.tryCast(p, BasicMetaReferenceList.class);
  }

  public <U extends BasicElement> @Nullable BasicMetaReferenceList<S, U> asId(@NotNull BasicMetaReferenceListId<U> id) {
    // Identity comparison: a distinct but equal id object yields null.
    return this.id == id ? tryCastTarget(id.getTargetClass()) : null;
  }

  @Override
  public @NotNull List<BasicReference> getDefaultValue() {
    // Collections.emptyList is immutable, so callers that need to add references must build their
    // own list and store it through the setter.
    return Collections.emptyList();
  }
}
