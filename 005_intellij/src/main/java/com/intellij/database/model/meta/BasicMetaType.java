/*
 * Describes the value types of model properties. Each BasicMetaType bundles a value's Java class
 * with four things: an importer that parses it from text, an exporter that writes it back, a
 * renderer for display, and a hashing strategy that defines value equality. Subclasses add enum
 * constants, element types for collections, key and value types for maps, and target classes for
 * references. Collection and map renderers delegate to their element types' renderers. Static
 * factories build every kind, and reference types with the same target class are interned so
 * callers get one shared instance.
 */
package com.intellij.database.model.meta;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.properties.BasicReference;
import com.intellij.database.model.properties.Grants;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.ReflectionUtil;
import com.intellij.util.containers.HashingStrategy;
import com.intellij.util.containers.WeakInterner;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BasicMetaType<T> {
  public final Class<T> valueClass;
  public final Function<@NotNull String, @Nullable T> importer;
  public final Function<@NotNull T, @Nullable String> exporter;
  public final Function<@Nullable T, @NotNull String> renderer;
  /**
   * Decides equality and hash codes of property values, as opposed to equality of meta types
   * themselves.
   */
  public final HashingStrategy<T> hStrategy;

  protected BasicMetaType(@NotNull Class<T> valueClass,
                          @NotNull Function<@NotNull String, @Nullable T> importer,
                          @NotNull Function<@NotNull T, @Nullable String> exporter,
                          @NotNull Function<@Nullable T, @NotNull String> renderer,
                          @NotNull HashingStrategy<T> hStrategy) {
    this.valueClass = valueClass;
    this.importer = importer;
    this.exporter = exporter;
    this.renderer = renderer;
    this.hStrategy = hStrategy;
  }

  /**
   * Compares against the boxed class, so a type whose value class is int.class answers true for
   * Integer.class, Number.class and Object.class.
   */
  public boolean isKindOf(@NotNull Class<?> c) {
    return c.isAssignableFrom(getBoxedValueClass());
  }

  public Class<T> getBoxedValueClass() {
    return ReflectionUtil.boxType(valueClass);
  }

  public static class EnumMetaType<T extends Enum<?>> extends BasicMetaType<T> {
    public final T[] values;

    public EnumMetaType(@NotNull Class<T> valueClass,
                        @NotNull Function<@NotNull String, @Nullable T> importer,
                        @NotNull Function<@NotNull T, @Nullable String> exporter,
                        @NotNull Function<@Nullable T, @NotNull String> renderer,
                        @NotNull HashingStrategy<T> hStrategy) {
      super(valueClass, importer, exporter, renderer, hStrategy);
      // Caches the enum constants in declaration order so callers can enumerate the allowed values
      // without reflection.
      this.values = valueClass.getEnumConstants();
    }
  }

  public static class CollectionMetaType<E, T extends Collection<E>> extends BasicMetaType<T> {
    public final BasicMetaType<E> elementType;

    /**
     * The raw Class parameter lets callers pass List.class or Set.class for a parameterized
     * collection type T.
     */
    public CollectionMetaType(@NotNull Class valueClass,
                              @NotNull BasicMetaType<E> elementType,
                              @NotNull Function<@NotNull String, @Nullable T> importer,
                              @NotNull Function<@NotNull T, @Nullable String> exporter) {
      // A null collection renders as "null", otherwise as the elements in brackets, each shown by
      // the element renderer and joined with ", ", e.g. a list of 1 and 2 gives "[1, 2]". List
      // classes get the order-sensitive element-wise strategy; every other collection class falls
      // back to the collection's own equals and hashCode.
      super(valueClass, importer, exporter,
            c -> c == null ? "null" : "[" + StringUtil.join(c, elementType.renderer, ", ") + "]",
            List.class.isAssignableFrom(valueClass) ? new ListHashingStrategy<>(elementType.hStrategy) : HashingStrategy.canonical());
      this.elementType = elementType;
    }

    public Class<E> getElementClass() {
      return elementType.valueClass;
    }

    @Override
    public String toString() {
      // Yields, for example, "List<String>" when the element type is a plain type for String.
      return valueClass.getSimpleName() + "<" + elementType +  ">";
    }

    /**
     * Unchecked downcast: it throws ClassCastException when the given type is not a
     * CollectionMetaType, and it does not check that the element type matches E.
     */
    public static @NotNull <E, T extends Collection<E>> CollectionMetaType<E, T> from(@NotNull BasicMetaType<T> type) {
      //noinspection unchecked
      return (CollectionMetaType<E, T>)type;
    }
  }

  /**
   * Compares lists element by element and in order, using the element type's strategy instead of
   * the elements' own equals and hashCode.
   */
  private static class ListHashingStrategy<E, T extends Collection<E>> implements HashingStrategy<T> {
    private final HashingStrategy<E> elementStrategy;

    private ListHashingStrategy(@NotNull HashingStrategy<E> elementStrategy) {
      this.elementStrategy = elementStrategy;
    }

    @Override
    public int hashCode(T object) {
      // Folds the hashes like List.hashCode but starts from 0; for example, elements hashing to 2
      // and 3 give 0*31+2 = 2, then 2*31+3 = 65.
      int res = 0;
      for (E e : object) {
        res = res * 31 + elementStrategy.hashCode(e);
      }
      return res;
    }

    @Override
    public boolean equals(T o1, T o2) {
      // With equal sizes both iterators run out together, so reaching the end means every pair of
      // elements matched.
      if (o1.size() != o2.size()) {
        return false;
      }
      Iterator<E> it1 = o1.iterator();
      Iterator<E> it2 = o2.iterator();
      while (it1.hasNext() && it2.hasNext()) {
        E e1 = it1.next();
        E e2 = it2.next();
        if (!elementStrategy.equals(e1, e2)) {
          return false;
        }
      }
      return true;
    }
  }

  public static class MapMetaType<K, V> extends BasicMetaType<Map<K, V>> {
    public final BasicMetaType<K> keyType;
    public final BasicMetaType<V> valType;

    /**
     * The value class is the raw Map and equality uses the map's own equals. Entries render as
     * "{key: value, ...}" through the key and value renderers, e.g. "{a: 1}", and a null map
     * renders as "null".
     */
    public MapMetaType(@NotNull BasicMetaType<K> keyType, @NotNull BasicMetaType<V> valueType,
                  @NotNull Function<@NotNull String, @Nullable Map<K, V>> importer,
                  @NotNull Function<@NotNull Map<K, V>, @Nullable String> exporter) {
        //noinspection unchecked
        super( (Class<Map<K,V>>) (Class)Map.class, importer, exporter, m -> m == null ? "null" : "{" +
                                                                                                  StringUtil.join(m.entrySet(), e->keyType.renderer.fun(e.getKey()) +
                                                                                                                                   ": " + valueType.renderer.fun(e.getValue()), ", ") + "}", HashingStrategy.canonical());
          this.keyType = keyType;
        valType = valueType;
    }

    @Override
    public String toString() {
        // Gives, for example, "Map<String, Integer>", with each part taken from the key and value
        // types' toString.
        return valueClass.getSimpleName() + "<" + keyType + ", " + valType + ">";
    }

    public Class<K> getKeyClass() {
      return keyType.valueClass;
    }

    public Class<V> getValClass() {
      return valType.valueClass;
    }

  }

  @Override
  public String toString() {
    return valueClass.getSimpleName();
  }

  public static class RefMetaType<T extends BasicElement> extends BasicMetaType<BasicReference> {
    public final Class<T> targetClass;

    public RefMetaType(@NotNull Class<T> targetClass) {
      // The importer and exporter always return null, so references are never parsed from or
      // written to text through this type; rendering falls back to String.valueOf.
      super(BasicReference.class, s -> null, r -> null, r -> String.valueOf(r), HashingStrategy.canonical());
      this.targetClass = targetClass;
    }

    @Override
    public String toString() {
      return "reference to " + targetClass.getSimpleName();
    }

    @Override
    public boolean equals(Object o) {
      // Equality depends only on the target class, which is what lets the interner in
      // createRefType merge separate instances for the same target.
      return this == o || o instanceof RefMetaType<?> && Objects.equals(targetClass, ((RefMetaType<?>)o).targetClass);
    }

    @Override
    public int hashCode() {
      return Objects.hash(targetClass);
    }
  }

  public static class RefListMetaType<E extends BasicElement> extends CollectionMetaType<BasicReference, List<BasicReference>> {
    public RefListMetaType(@NotNull RefMetaType<E> elementType) {
      // Passes List.class so values use element-wise list hashing; as with single references,
      // import and export always yield null.
      super(List.class, elementType, s -> null, l -> null);
    }

    /**
     * The cast holds because the constructor accepts only a RefMetaType as the element type.
     */
    public RefMetaType<E> getElementType() {
      //noinspection unchecked
      return (RefMetaType<E>)elementType;
    }
  }

  /**
   * Shared across all callers and keyed by the types' own equals and hashCode; entries are held
   * weakly, so types no longer used elsewhere can be collected.
   */
  private static final WeakInterner<BasicMetaType<?>> ourTypes = new WeakInterner<>(HashingStrategy.canonical());

  private static <T extends BasicMetaType<?>> T intern(T t) {
    //noinspection unchecked
    return (T)ourTypes.intern(t);
  }

  public static <T extends Grants.Grant> BasicMetaType<Grants<T>> createGrantsType(@NotNull Function<@NotNull String, @NotNull Grants<T>> importer,
                                                                                   @NotNull Function<@NotNull Grants<T>, @Nullable String> exporter) {
    // The double cast through Class<?> is the only way to obtain a parameterized Class for
    // Grants<T>.
    Class<Grants<T>> gClass = (Class<Grants<T>>)(Class<?>)Grants.class;
    return createType(gClass, importer, exporter);
  }

  public static @NotNull <T> BasicMetaType<T> createType(@NotNull Class<T> valueClass,
                                 @NotNull Function<@NotNull String, @Nullable T> importer,
                                 @NotNull Function<@NotNull T, @Nullable String> exporter) {
    // Defaults to String.valueOf for rendering, which shows null as "null", and to the values' own
    // equals and hashCode.
    return createType(valueClass, importer, exporter, String::valueOf, HashingStrategy.canonical());
  }

  public static <T> BasicMetaType<T> createType(@NotNull Class<T> valueClass,
                                               @NotNull Function<@NotNull String, @Nullable T> importer,
                                               @NotNull Function<@NotNull T, @Nullable String> exporter,
                                               @NotNull Function<@Nullable T, @NotNull String> renderer,
                                               @NotNull HashingStrategy<T> hStrategy) {
    // Plain, enum and grants types are built fresh on each call and are never interned.
    return new BasicMetaType<>(valueClass, importer, exporter, renderer, hStrategy);
  }

  public static <T extends Enum<?>> EnumMetaType<T> createEnumType(@NotNull Class<T> valueClass,
                                                                   @NotNull Function<@NotNull String, @Nullable T> importer,
                                                                   @NotNull Function<@NotNull T, @Nullable String> exporter) {
    return new EnumMetaType<>(valueClass, importer, exporter, t -> String.valueOf(t), HashingStrategy.canonical());
  }

  public static <T extends BasicElement> RefMetaType<T> createRefType(@NotNull Class<T> targetClass) {
    return intern(new RefMetaType<>(targetClass));
  }

  public static <T extends BasicElement> RefListMetaType<@NotNull T> createRefListType(@NotNull Class<T> targetClass) {
    // The element type comes from createRefType, so every list for the same target class wraps the
    // interned reference type for that target.
    return intern(new RefListMetaType<>(createRefType(targetClass)));
  }
}
