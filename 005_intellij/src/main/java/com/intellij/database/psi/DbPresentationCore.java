package com.intellij.database.psi;

import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.ui.IconManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.SimpleTextAttributes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

/**
 * How database objects are shown in trees and lists: the names of their kinds, the order of kinds, and the
 * short texts that tell of their columns and targets.
 */
public final class DbPresentationCore {
  /** The attributes of the text that follows an object's name. */
  public static final SimpleTextAttributes INFO_ATTRS = SimpleTextAttributes.GRAYED_ATTRIBUTES;

  private DbPresentationCore() {
  }

  public static @NotNull String arrow() {
    return "\u2192";
  }

  /** The names of the references in parentheses, or an empty text for none. */
  public static @NotNull String multiRef(@NotNull MultiRef<?> ref) {
    if (ref.size() == 0) return "";
    return "(" + StringUtil.join(ref.names().toList(), ", ") + ")";
  }

  /** An arrow to the referenced table, qualified by its schema when given, and its columns. */
  public static @NotNull String arrowToColumns(@Nullable String schemaName, @Nullable String tableName, @NotNull MultiRef<?> columns) {
    StringBuilder sb = new StringBuilder(arrow()).append(' ');
    if (StringUtil.isNotEmpty(schemaName)) sb.append(schemaName).append('.');
    if (tableName != null) sb.append(tableName);
    return sb.append(multiRef(columns)).toString();
  }

  public static @NotNull String getPresentableName(@NotNull ObjectKind kind, @NotNull Dbms dbms) {
    return kind.getPresentableName();
  }

  /** The icon of objects of the kind, loaded by the kind's code as the other database icons are. */
  public static @Nullable Icon getIcon(@NotNull ObjectKind kind) {
    return IconManager.getInstance().getIcon("icons/database/" + kind.code() + ".svg", DbPresentationCore.class);
  }

  public static @Nullable Icon getIcon(@NotNull Dbms dbms, @Nullable ObjectKind kind) {
    return kind == null ? null : getIcon(kind);
  }

  /** The icon of the object's kind. */
  public static @Nullable Icon getIcon(@Nullable DasObject object) {
    return object == null ? null : getIcon(object.getKind());
  }

  /** The place of the kind among its siblings' kinds: kinds in the order they are known, others by the given weight. */
  public static int getWeight(@NotNull ObjectKind kind, int defaultWeight) {
    return ObjectKind.getKind(kind.code()) == kind ? kind.getOrder() : defaultWeight;
  }
}
