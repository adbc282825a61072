/*
 * Builds ObjectPath values for database model elements and nodes. The of methods recurse through
 * parent links, drop a ROOT parent so paths begin at the first real object, and extend the parent
 * path one level at a time through append. Each level ends in createNormalized, which uses the
 * element's name, a quoted flag from isQuoted and a nullized identity. When a CasingProvider is
 * given, it rewrites the name's case per kind and may mark the name as quoted.
 */
package com.intellij.database.util;

import com.intellij.database.model.CasingProvider;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicNamedElement;
import com.intellij.database.model.basic.BasicObjectNode;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BasicPaths {
  @Contract("!null->!null")
  public static ObjectPath of(@Nullable BasicElement o) {
    return of(o, null);
  }

  /**
   * Uses each node's extracted object and never normalizes; for example a table node under a
   * schema node under root gives schema then table.
   */
  @Contract("!null->!null")
  public static ObjectPath of(@Nullable BasicObjectNode o) {
    if (o == null) return null;
    BasicObjectNode parent = o.getParent();
    if (parent != null && parent.getMetaObject().kind == ObjectKind.ROOT) parent = null;
    return append(o.extractObject(), null, of(parent));
  }

  /**
   * Recursion stops at a null or ROOT parent, so the parent path is built first and o is appended
   * last.
   */
  @Contract("!null,_->!null")
  public static ObjectPath of(@Nullable BasicElement o, @Nullable CasingProvider normalizer) {
    if (o == null) return null;
    BasicElement parent = o.getParent();
    if (parent != null && parent.getKind() == ObjectKind.ROOT) parent = null;
    return append(o, normalizer, of(parent, normalizer));
  }

  public static @NotNull ObjectPath append(@NotNull BasicElement o, @Nullable ObjectPath parentPath) {
    return append(o, null, parentPath);
  }

  public static @NotNull ObjectPath append(@NotNull BasicElement o,
                                           @Nullable CasingProvider normalizer,
                                           @Nullable ObjectPath parentPath) {
    return append(o, o.getName(), normalizer, parentPath);
  }

  public static @NotNull ObjectPath append(@NotNull BasicElement o,
                                           @NotNull String name,
                                           @Nullable CasingProvider normalizer,
                                           @Nullable ObjectPath parentPath) {
    return createNormalized(o, name, isQuoted(o), getIdentity(o), parentPath, normalizer);
  }

  /**
   * Takes the name from the object itself.
   */
  public static @NotNull ObjectPath createNormalized(@NotNull DasObject o,
                                                     boolean quoted,
                                                     @Nullable String identity,
                                                     @Nullable ObjectPath parentPath,
                                                     @Nullable CasingProvider normalizer) {
    return createNormalized(o, o.getName(), quoted, identity, parentPath, normalizer);
  }

  /**
   * choose picks a Case from whether the name is unquoted, and the name is rewritten with it. An
   * unquoted name stays unquoted only when the chosen case is MIXED and casing.quoted is not
   * MIXED.
   */
  public static @NotNull ObjectPath createNormalized(@NotNull DasObject o,
                                                     @NotNull String name,
                                                     boolean quoted,
                                                     @Nullable String identity,
                                                     @Nullable ObjectPath parentPath,
                                                     @Nullable CasingProvider normalizer) {
    ObjectKind kind = o.getKind();
    if (normalizer != null) {
      Casing casing = normalizer.getCasing(kind, o);
      Case q = casing.choose(!quoted);
      name = q.apply(name);
      // a name whose case was fixed by the casing rules is treated as quoted
      if (!quoted && (q != Case.MIXED || casing.quoted == Case.MIXED)) quoted = true;
    }
    return ObjectPath.create(name, kind, quoted, identity, parentPath);
  }

  /**
   * Non-named elements count as quoted. A named element is unquoted only when its name is scripted
   * and not marked quoted.
   */
  public static boolean isQuoted(@NotNull BasicElement o) {
    return !(o instanceof BasicNamedElement) ||
           ((BasicNamedElement)o).isNameQuoted() ||
           !((BasicNamedElement)o).isNameScripted();
  }

  /**
   * Uses normalize false and withSurrogates true.
   */
  public static @Nullable String getIdentity(@NotNull BasicElement obj) {
    return getIdentity(obj, false, true);
  }

  /**
   * An empty identity string becomes null.
   */
  public static @Nullable String getIdentity(@NotNull BasicElement obj, boolean normalize, boolean withSurrogates) {
    return StringUtil.nullize(obj.identity(withSurrogates, true, normalize));
  }

}
