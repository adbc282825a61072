package com.intellij.sql.util;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlTokenType;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.jetbrains.annotations.NonNls;

/**
 * The SQL token types and composite element types by name: one type a name, shared by every holder that asks for it.
 */
public final class SqlTokenRegistry {
  private static final Map<String, IElementType> ourTypes = new ConcurrentHashMap<>();
  private static final Map<String, IElementType> ourCompositeTypes = new ConcurrentHashMap<>();

  private SqlTokenRegistry() {
  }

  public static SqlTokenType getType(@NonNls String name) {
    return getType(name, SqlTokenType::new);
  }

  /**
   * The type registered under the name, made by the factory on the first call.
   */
  @SuppressWarnings("unchecked")
  public static <T extends IElementType> T getType(@NonNls String name, Function<String, ? extends T> factory) {
    return (T)ourTypes.computeIfAbsent(name, factory);
  }

  /**
   * The token type registered under the name; null if none.
   */
  public static IElementType findTokenType(@NonNls String name) {
    return ourTypes.get(name);
  }

  public static SqlCompositeElementType getCompositeType(@NonNls String name) {
    return getCompositeType(name, SqlCompositeElementType::new);
  }

  /**
   * The composite type registered under the name, made by the factory on the first call. The factory runs outside the
   * registry's lock, since an element type may ask for other types while it is made.
   */
  @SuppressWarnings("unchecked")
  public static <T extends IElementType> T getCompositeType(@NonNls String name, com.intellij.util.Function<String, ? extends T> factory) {
    IElementType type = ourCompositeTypes.get(name);
    if (type == null) {
      IElementType created = factory.fun(name);
      type = ourCompositeTypes.putIfAbsent(name, created);
      if (type == null) type = created;
    }
    return (T)type;
  }

  /**
   * The composite type registered under the name; null if none.
   */
  public static IElementType findCompositeType(@NonNls String name) {
    return ourCompositeTypes.get(name);
  }

  /**
   * The token or composite type registered under the name; null if none.
   */
  public static IElementType findType(@NonNls String name) {
    IElementType type = ourTypes.get(name);
    return type != null ? type : ourCompositeTypes.get(name);
  }

  /**
   * Initializes the interfaces that the class implements, each one's own super-interfaces before it and in the order
   * they are declared, so that the types their fields register exist before the class's own fields look them up.
   */
  public static void ensureInterfacesAreInitializedInOrder(Class<?> aClass) {
    Set<Class<?>> ordered = new LinkedHashSet<>();
    for (Class<?> c = aClass; c != null; c = c.getSuperclass()) {
      for (Class<?> i : c.getInterfaces()) addInterfaces(i, ordered);
    }
    for (Class<?> i : ordered) {
      try {
        Class.forName(i.getName(), true, i.getClassLoader());
      }
      catch (ClassNotFoundException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  private static void addInterfaces(Class<?> anInterface, Set<Class<?>> ordered) {
    if (ordered.contains(anInterface)) return;
    for (Class<?> superInterface : anInterface.getInterfaces()) addInterfaces(superInterface, ordered);
    ordered.add(anInterface);
  }
}
