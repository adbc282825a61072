/*
 * Names a property by a name and a value type, interning each id so equal name and type pairs
 * share one instance and lookups can compare ids by identity. create interns a new id first and
 * then checks the given localisation key against the one the id reports.
 */
package com.intellij.database.model.meta;

import com.intellij.util.containers.HashingStrategy;
import com.intellij.util.containers.Interner;
import com.intellij.util.containers.WeakInterner;

import java.util.Objects;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.PropertyKey;

public class BasicMetaPropertyId<T> extends BasicMetaId {
  /**
   * Weak interning lets unused ids be collected; equality and hashing use only name and type.
   */
  private static final Interner<BasicMetaPropertyId<?>> ourInterner = new WeakInterner<>(new HashingStrategy<BasicMetaPropertyId<?>>() {
    @Override
    public int hashCode(BasicMetaPropertyId<?> o) {
      return Objects.hash(o.name, o.type);
    }

    @Override
    public boolean equals(BasicMetaPropertyId<?> o1, BasicMetaPropertyId<?> o2) {
      if (o1 == o2) return true;
      // o1 is never null here, so only o2 needs a check.
      if (o2 == null) return false;
      return Objects.equals(o1.name, o2.name) &&
             Objects.equals(o1.type, o2.type);
    }
  });

  public final BasicMetaType<T> type;

  protected BasicMetaPropertyId(String name, BasicMetaType<T> type) {
    super(name);
    this.type = type;
  }

  public @NotNull Class<T> getValueClass() {
    // The boxed class lets isAssignableFrom work for primitive types too.
    return type.getBoxedValueClass();
  }

  @Nullable
  @Contract(pure = true)
  @SuppressWarnings("unchecked")
  public <U> BasicMetaPropertyId<U> tryCast(@NotNull Class<U> clazz) {
    // With value class Integer, tryCast(Number.class) returns this and tryCast(String.class)
    // returns null.
    return clazz.isAssignableFrom(getValueClass()) ? (BasicMetaPropertyId<U>)this : null;
  }

  @Override
  public String toString() {
    return name + ": " + type.toString();
  }

  public static @NotNull <T> BasicMetaPropertyId<T> create(@NonNls String name,
                                                           BasicMetaType<T> type,
                                                           @PropertyKey(resourceBundle = "messages.DatabaseBundle") String localisationKey) {
    // When an equal id is already interned, that instance is returned and the new one is dropped.
    BasicMetaPropertyId<T> res = intern(new BasicMetaPropertyId<>(name, type));
    validateKey(res, localisationKey);
    return res;
  }

  protected static <T> void validateKey(BasicMetaPropertyId<T> propertyId, String localisationKey) {
    // The key must match the id's own localisation key exactly; a mismatch throws AssertionError
    // naming the property.
    if (!localisationKey.equals(propertyId.getLocalisationKey())) {
      throw new AssertionError("Unexpected key " + localisationKey + " for " + propertyId.name);
    }
  }

  @SuppressWarnings("unchecked")
  protected static @NotNull <T extends BasicMetaPropertyId<?>> T intern(T id) {
    // Returns the canonical instance for the id's name and type, which may be one created earlier.
    return (T)ourInterner.intern(id);
  }
}
