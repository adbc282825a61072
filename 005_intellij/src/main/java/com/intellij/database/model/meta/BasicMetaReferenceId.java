package com.intellij.database.model.meta;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.PropertyConverter;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

/**
 * The id of a reference property: a reference to an element of class {@code T}.
 */
public class BasicMetaReferenceId<T extends BasicElement> extends BasicMetaPropertyId<BasicReference> {
  private final Class<T> myTargetClass;

  protected BasicMetaReferenceId(@NotNull String name, @NotNull Class<T> targetClass) {
    super(name, PropertyConverter.T_BASIC_REFERENCE);
    myTargetClass = targetClass;
  }

  public @NotNull Class<T> getTargetClass() {
    return myTargetClass;
  }

  /** The reference of {@code e}'s meta object with this id, or null when its elements have none. */
  @SuppressWarnings("unchecked")
  public <S extends BasicElement> @Nullable BasicMetaReference<S, T> find(@NotNull S e) {
    return ((BasicMetaObject<S>)e.getMetaObject()).getReference(this);
  }

  public static @NotNull <T extends BasicElement> BasicMetaReferenceId<T> create(@NonNls String name,
                                                                              @NotNull Class<T> targetClass,
                                                                              @PropertyKey(resourceBundle = "messages.DatabaseBundle") String localisationKey) {
    BasicMetaReferenceId<T> res = intern(new BasicMetaReferenceId<>(name, targetClass));
    validateKey(res, localisationKey);
    return res;
  }
}
