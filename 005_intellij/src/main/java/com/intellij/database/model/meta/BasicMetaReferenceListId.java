package com.intellij.database.model.meta;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.PropertyConverter;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

/**
 * The id of a property that lists references to elements of class {@code T}.
 */
public class BasicMetaReferenceListId<T extends BasicElement> extends BasicMetaPropertyId<List<BasicReference>> {
  /** As single references, lists of them are never read from or written to text. */
  private static final BasicMetaType<List<BasicReference>> T_LIST_OF_BASIC_REFERENCE =
    new BasicMetaType.CollectionMetaType<>(List.class, PropertyConverter.T_BASIC_REFERENCE, value -> null, value -> null);

  private final Class<T> myTargetClass;

  protected BasicMetaReferenceListId(@NotNull String name, @NotNull Class<T> targetClass) {
    super(name, T_LIST_OF_BASIC_REFERENCE);
    myTargetClass = targetClass;
  }

  public @NotNull Class<T> getTargetClass() {
    return myTargetClass;
  }

  /** The id names one reference; the list's title names them in the plural. */
  @Override
  public String getLocalisationKey() {
    return "property." + name + "s.title";
  }

  /** The reference list of {@code e}'s meta object with this id, or null when its elements have none. */
  @SuppressWarnings("unchecked")
  public <S extends BasicElement> @Nullable BasicMetaReferenceList<S, T> find(@NotNull S e) {
    return ((BasicMetaObject<S>)e.getMetaObject()).getReference(this);
  }

  public static @NotNull <T extends BasicElement> BasicMetaReferenceListId<T> create(@NonNls String name,
                                                                                  @NotNull Class<T> targetClass,
                                                                                  @PropertyKey(resourceBundle = "messages.DatabaseBundle") String localisationKey) {
    BasicMetaReferenceListId<T> res = intern(new BasicMetaReferenceListId<>(name, targetClass));
    validateKey(res, localisationKey);
    return res;
  }
}
