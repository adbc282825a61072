/*
 * Packs a model element's name and three booleans (quoted name, scripted name, current namespace)
 * into a compact stub. The stub is a bare String when no flag is set, otherwise a DataStub holding
 * the name and a bit mask. The static readers take a BasicElement, a String or a DataStub as a
 * plain Object and answer from whichever they get. The create methods build a stub from an element
 * or from a string map.
 */
package com.intellij.database.model;

import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicMateNamespace;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModNamespace;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.util.DbUtil;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DataStub {
  /**
   * Bit values in flags are 1, 2 and 4; for example, a quoted name in a current namespace gives 1
   * | 4 = 5.
   */
  private static final int NAME_QUOTED = 1;
  private static final int NAME_SCRIPTED = 1 << 1;
  private static final int IS_CURRENT = 1 << 2;

  private final String name;
  private final int flags;

  private DataStub(String name, int flags) {
    this.name = name;
    this.flags = flags;
  }

  public static @NotNull String getName(@Nullable Object stub) {
    if (stub instanceof BasicElement) return ((BasicElement)stub).getName();
    if (stub instanceof String) return (String)stub;
    if (stub instanceof DataStub) return ((DataStub)stub).name;
    // A null argument, or one of any other type, has an empty name.
    return "";
  }

  public static boolean isNameQuoted(@Nullable Object stub) {
    // A BasicElement answers from its own state and never from flags; one that is not a
    // BasicNamedElement counts as not quoted.
    if (stub instanceof BasicElement) return stub instanceof BasicNamedElement && ((BasicNamedElement)stub).isNameQuoted();
    return isFlagSet(stub, NAME_QUOTED);
  }

  public static boolean isNameScripted(@Nullable Object stub) {
    if (stub instanceof BasicElement) return stub instanceof BasicNamedElement && ((BasicNamedElement)stub).isNameScripted();
    return isFlagSet(stub, NAME_SCRIPTED);
  }

  public static boolean isCurrent(@Nullable Object stub) {
    if (stub instanceof BasicElement) return stub instanceof BasicMateNamespace && ((BasicMateNamespace)stub).isCurrent();
    return isFlagSet(stub, IS_CURRENT);
  }

  private static boolean isFlagSet(@Nullable Object stub, int flag) {
    return stub instanceof DataStub && (((DataStub)stub).flags & flag) != 0;
  }

  /**
   * Returns the argument only when it is already a stub form (String or DataStub); an element or
   * anything else gives null.
   */
  public static @Nullable Object get(@Nullable Object stub) {
    return stub instanceof String || stub instanceof DataStub ? stub : null;
  }

  public static @NotNull Object create(@NotNull BasicElement element) {
    return create(getName(element), getFlags(element));
  }

  public static @NotNull Object create(@NotNull Map<String, String> data) {
    String name = DbUtil.intern(data.get(BasicModNamedElement.NAME.name));
    // Only the exact value "1" sets a flag; a missing key or any other value leaves it clear.
    boolean nameQuoted = "1".equals(data.get(BasicModNamedElement.NAME_QUOTED.name));
    boolean nameScripted = "1".equals(data.get(BasicModNamedElement.NAME_SCRIPTED.name));
    boolean isCurrent = "1".equals(data.get(BasicModNamespace.CURRENT.name));
    return create(name, getFlags(nameQuoted, nameScripted, isCurrent));
  }

  private static int getFlags(@NotNull BasicElement element) {
    return getFlags(isNameQuoted(element), isNameScripted(element), isCurrent(element));
  }

  private static int getFlags(boolean isNameQuoted, boolean isNameScripted, boolean isCurrent) {
    //noinspection ConstantConditions
    return (isNameQuoted ? NAME_QUOTED : 0) | (isNameScripted ? NAME_SCRIPTED : 0) | (isCurrent ? IS_CURRENT : 0);
  }

  private static Object create(String name, int flags) {
    // With no flag set, the name string itself is the stub, so every flag reader gives false for
    // it.
    return flags == 0 ? name : new DataStub(name, flags);
  }
}
