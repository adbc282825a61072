/*
 * Registers and serves the keyword tables for one SQL dialect. The constructor first runs
 * initTokens, which registers the all, reserved and optional token classes in SqlTokenRegistry and
 * adds names from the built-in function definitions as keywords. It then reads lookup functions
 * and name sets back from the registry, so registration has to come first. The is... checks
 * classify an element type by looking its name up in those tables.
 */
package com.intellij.sql.dialects.base;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlDialectImplUtilCore;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlKeywordTokenType;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.NullableFunction;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TokensHelper {
  private final TokenClasses myClasses;
  private final SqlLanguageDialectEx.BuiltinFunctions myFunctionMap;
  /**
   * Each maps a keyword name to its token type and yields null for names outside its table.
   */
  private final NullableFunction<String, IElementType> myReservedTokens;
  private final NullableFunction<String, IElementType> myReservedPlTokens;
  private final NullableFunction<String, IElementType> myAllTokens;
  private final Set<String> myKeywords;
  private final Set<String> myReservedKeywords;
  private final Set<SqlKeywordTokenType> mySyntheticKeywords;


  public TokensHelper(@NotNull final Class<?> tokensHolderClass, @NotNull final SqlLanguageDialectEx.BuiltinFunctions functionMap) {
    this(tokensHolderClass, null, functionMap);
  }

  public TokensHelper(@NotNull final Class<?> tokensHolderClass, @Nullable final Class<?> reservedPlHolderClass, @NotNull final SqlLanguageDialectEx.BuiltinFunctions functionMap) {
    this(new TokenClasses(tokensHolderClass), reservedPlHolderClass, functionMap);
  }

  public TokensHelper(@NotNull final TokenClasses classes,
                      @Nullable final Class<?> reservedPlHolderClass,
                      @NotNull final SqlLanguageDialectEx.BuiltinFunctions functionMap) {
    myClasses = classes;
    myFunctionMap = functionMap;

    // Must run before the registry reads that follow. An extra reserved procedural-language class
    // is registered only here; without one, the PL table is the plain reserved table, and
    // isReservedPlKeyword then answers like isReservedKeyword.
    initTokens(getFunctionMap(), getClasses());

    //noinspection unchecked
    if (reservedPlHolderClass != null) SqlTokenRegistry.initTypeMap((Class)reservedPlHolderClass, null);

    //noinspection unchecked
    myAllTokens = SqlTokenRegistry.getTokenProvider(getClasses().all);
    //noinspection unchecked
    myReservedTokens = SqlTokenRegistry.getTokenProvider(getClasses().reserved);
    //noinspection unchecked
    myReservedPlTokens = reservedPlHolderClass == null ? myReservedTokens : SqlTokenRegistry.getTokenProvider((Class)reservedPlHolderClass);

    //noinspection unchecked
    myKeywords = SqlTokenRegistry.getTokens((Class)getClasses().all);
    //noinspection unchecked
    myReservedKeywords = SqlTokenRegistry.getTokens((Class)getClasses().reserved);
    //noinspection unchecked
    mySyntheticKeywords = SqlTokenRegistry.getSyntheticTokens((Class)getClasses().all);
  }

  public boolean isSyntheticKeyword(final IElementType elementType) {
    return elementType instanceof SqlKeywordTokenType && mySyntheticKeywords.contains(elementType);
  }

  public boolean isReservedKeyword(final IElementType elementType) {
    // Checked by name, so a keyword type whose name appears in the reserved table counts even if
    // it is a different instance.
    return elementType instanceof SqlKeywordTokenType && getReservedTokens().fun(elementType.toString()) != null;
  }

  public boolean isReservedPlKeyword(final IElementType elementType) {
    return elementType instanceof SqlKeywordTokenType && myReservedPlTokens.fun(elementType.toString()) != null;
  }

  public @NotNull TokenClasses getClasses() {
    return myClasses;
  }

  public @NotNull SqlLanguageDialectEx.BuiltinFunctions getFunctionMap() {
    return myFunctionMap;
  }

  public @NotNull NullableFunction<String, IElementType> getAllTokens() {
    return myAllTokens;
  }

  public @NotNull NullableFunction<String, IElementType> getReservedTokens() {
    return myReservedTokens;
  }

  public @NotNull Set<String> getKeywords() {
    return myKeywords;
  }

  public @NotNull Set<String> getReservedKeywords() {
    return myReservedKeywords;
  }

  /**
   * The reserved class is registered before its names are read. Those names go to the optional
   * class registration and are removed from the keywords collected from the built-in function
   * definitions. The remaining function names are added to the optional map with false and to the
   * all map with true.
   */
  public static void initTokens(SqlLanguageDialectEx.BuiltinFunctions functionMap, TokenClasses classes) {
    ensureElementFactoryIsLoaded(classes);

    SqlTokenRegistry.initTypeMap(classes.all, null);
    SqlTokenRegistry.initTypeMap(classes.reserved, null);

    final Set<String> reservedNames = SqlTokenRegistry.getTokens(classes.reserved);
    SqlTokenRegistry.initTypeMap(classes.optional, reservedNames);
    final Set<String> functions = SqlDialectImplUtilCore.getAllKeywordsFromDefinition(functionMap.forTokens(), new HashSet<>());
    functions.removeAll(reservedNames);

    SqlTokenRegistry.addTokensToClassMap(classes.optional, functions, false);
    SqlTokenRegistry.addTokensToClassMap(classes.all, functions, true);
  }

  /**
   * Builds the factory name by replacing the last "Tokens" and everything after it with
   * "ElementFactory", so "x.FooTokens" gives "x.FooElementFactory", and a missing class is
   * ignored. The name must contain "Tokens", because otherwise lastIndexOf gives -1 and substring
   * throws.
   */
  private static void ensureElementFactoryIsLoaded(TokenClasses classes) {
    final String name = classes.all.getName();
    final int suffixStart = name.lastIndexOf("Tokens");
    final String factoryName = name.substring(0, suffixStart) + "ElementFactory";

    try {
      Class.forName(factoryName); // initializes the matching element factory class, if there is one
    }
    catch (ClassNotFoundException ignored) {
    }
  }
}
