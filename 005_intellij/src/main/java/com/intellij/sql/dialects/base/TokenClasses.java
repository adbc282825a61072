package com.intellij.sql.dialects.base;

import org.jetbrains.annotations.NotNull;

/**
 * The keyword holders of a dialect: all its tokens, and beside them, named after the holder, its reserved and its
 * optional keywords (XTokens, XReservedKeywords, XOptionalKeywords).
 */
public final class TokenClasses {
  public final Class<?> all;
  public final Class<?> reserved;
  public final Class<?> optional;

  public TokenClasses(@NotNull Class<?> tokensHolderClass) {
    all = tokensHolderClass;
    reserved = sibling(tokensHolderClass, "ReservedKeywords");
    optional = sibling(tokensHolderClass, "OptionalKeywords");
  }

  private static Class<?> sibling(Class<?> holder, String suffix) {
    String name = holder.getName();
    String siblingName = name.substring(0, name.lastIndexOf("Tokens")) + suffix;
    try {
      return Class.forName(siblingName, true, holder.getClassLoader());
    }
    catch (ClassNotFoundException e) {
      throw new IllegalStateException("no " + siblingName + " beside " + name, e);
    }
  }
}
