package com.intellij.sql.psi;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiUtilCore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type of an empty node that the parser leaves in the tree to carry a value for later readers: the prototype a
 * function call matched, the function parameter an argument matched, the language a string literal suggests. One type
 * per value; the types are not registered.
 */
public final class SqlInfoElementType<T> extends IElementType {
  private static final Map<Object, SqlInfoElementType<?>> ourTypes = new ConcurrentHashMap<>();

  private final T myValue;

  private SqlInfoElementType(@NotNull T value) {
    super("SQL_INFO(" + value + ")", SqlLanguage.INSTANCE, false);
    myValue = value;
  }

  public @NotNull T getValue() {
    return myValue;
  }

  @SuppressWarnings("unchecked")
  public static <T> @NotNull SqlInfoElementType<T> getElementType(@NotNull T value) {
    return (SqlInfoElementType<T>)ourTypes.computeIfAbsent(value, SqlInfoElementType::new);
  }

  /**
   * The value of an info node of the given class: {@code o} is the node's type, the node or its PSI; null for any
   * other node or value.
   */
  public static <V> @Nullable V getValue(@Nullable Object o, @NotNull Class<V> valueClass) {
    IElementType type = o instanceof IElementType ? (IElementType)o
                      : o instanceof ASTNode ? ((ASTNode)o).getElementType()
                      : o instanceof PsiElement ? PsiUtilCore.getElementType((PsiElement)o)
                      : null;
    if (!(type instanceof SqlInfoElementType)) return null;
    Object value = ((SqlInfoElementType<?>)type).myValue;
    return valueClass.isInstance(value) ? valueClass.cast(value) : null;
  }
}
