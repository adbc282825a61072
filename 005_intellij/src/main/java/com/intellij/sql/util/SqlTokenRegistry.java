package com.intellij.sql.util;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.util.NullableFunction;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

/**
 * The SQL token types and composite element types by name: one type a name, shared by every holder that asks for it.
 */
public final class SqlTokenRegistry {
  private static final Map<String, IElementType> ourTypes = new ConcurrentHashMap<>();
  private static final Map<String, IElementType> ourCompositeTypes = new ConcurrentHashMap<>();
  /**
   * Per keyword holder class: its keywords by their upper-case text, and those of them that were added as synthetic.
   */
  private static final Map<Class<?>, Map<String, SqlKeywordTokenType>> ourClassTokens = new ConcurrentHashMap<>();
  private static final Map<Class<?>, Set<SqlKeywordTokenType>> ourSyntheticTokens = new ConcurrentHashMap<>();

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

  /**
   * Maps the keyword fields of the holder (its own and those of the interfaces it extends) by their text, once a
   * holder. A keyword whose text is among the excluded names is left out of the map.
   */
  public static void initTypeMap(Class<?> holder, @Nullable Collection<String> excludedNames) {
    ourClassTokens.computeIfAbsent(holder, c -> {
      Map<String, SqlKeywordTokenType> map = new ConcurrentHashMap<>();
      for (Field field : c.getFields()) {
        if (!Modifier.isStatic(field.getModifiers()) || !SqlKeywordTokenType.class.isAssignableFrom(field.getType())) continue;
        SqlKeywordTokenType keyword;
        try {
          keyword = (SqlKeywordTokenType)field.get(null);
        }
        catch (IllegalAccessException e) {
          throw new IllegalStateException(e);
        }
        String key = key(keyword.toString());
        if (excludedNames == null || !excludedNames.contains(key)) map.putIfAbsent(key, keyword);
      }
      return map;
    });
  }

  /**
   * Adds the names to the holder's map as keywords, those it does not hold yet. With synthetic set, the keywords made
   * for them are kept out of the host's type registry and counted as the holder's synthetic keywords.
   */
  public static void addTokensToClassMap(Class<?> holder, Collection<String> names, boolean synthetic) {
    Map<String, SqlKeywordTokenType> map = ourClassTokens.computeIfAbsent(holder, c -> new ConcurrentHashMap<>());
    for (String name : names) {
      String key = key(name);
      if (map.containsKey(key)) continue;
      SqlKeywordTokenType keyword = synthetic ? new SqlKeywordTokenType(key, false) : getType(key, n -> new SqlKeywordTokenType(n, true));
      map.put(key, keyword);
      if (synthetic) ourSyntheticTokens.computeIfAbsent(holder, c -> ConcurrentHashMap.newKeySet()).add(keyword);
    }
  }

  /**
   * The holder's keyword for a text in any case; null if the text is none of its keywords.
   */
  public static NullableFunction<String, IElementType> getTokenProvider(Class<?> holder) {
    return text -> {
      Map<String, SqlKeywordTokenType> map = ourClassTokens.get(holder);
      return map == null || text == null ? null : map.get(key(text));
    };
  }

  /**
   * The texts of the holder's keywords, upper-case; a text in any case is found among them.
   */
  public static Set<String> getTokens(Class<?> holder) {
    Map<String, SqlKeywordTokenType> map = ourClassTokens.get(holder);
    return map == null ? Collections.emptySet() : new AbstractSet<>() {
      @Override
      public boolean contains(Object o) { return o instanceof String text && map.containsKey(key(text)); }
      @Override
      public Iterator<String> iterator() { return Collections.unmodifiableSet(map.keySet()).iterator(); }
      @Override
      public int size() { return map.size(); }
    };
  }

  public static Set<SqlKeywordTokenType> getSyntheticTokens(Class<?> holder) {
    return Collections.unmodifiableSet(ourSyntheticTokens.computeIfAbsent(holder, c -> ConcurrentHashMap.newKeySet()));
  }

  private static String key(String text) {
    return text.toUpperCase(Locale.ROOT);
  }
}
