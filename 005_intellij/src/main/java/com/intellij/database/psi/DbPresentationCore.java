package com.intellij.database.psi;

import com.intellij.database.model.meta.BasicMetaObject;
import com.intellij.database.Dbms;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.SimpleTextAttributes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

import javax.swing.Icon;

import icons.DatabaseIcons;

/**
 * How database objects are shown in trees and lists: the names of their kinds, the order of kinds, and the
 * short texts that tell of their columns and targets.
 */
public final class DbPresentationCore {
  /** The attributes of the text that follows an object's name. */
  public static final SimpleTextAttributes INFO_ATTRS = SimpleTextAttributes.GRAYED_ATTRIBUTES;

  /** The icons of the kinds that have their own; the others show as a plain object. */
  private static final Map<ObjectKind, Icon> KIND_ICONS = Map.ofEntries(
    Map.entry(ObjectKind.DATABASE, DatabaseIcons.Database),
    Map.entry(ObjectKind.COLUMN, DatabaseIcons.Col),
    Map.entry(ObjectKind.KEY, DatabaseIcons.GoldKey),
    Map.entry(ObjectKind.FOREIGN_KEY, DatabaseIcons.BlueKey),
    Map.entry(ObjectKind.INDEX, DatabaseIcons.Index),
    Map.entry(ObjectKind.ROUTINE, DatabaseIcons.Function),
    Map.entry(ObjectKind.AGGREGATE, DatabaseIcons.Aggregate),
    Map.entry(ObjectKind.MAT_VIEW, DatabaseIcons.MaterializedView),
    Map.entry(ObjectKind.ROLE, DatabaseIcons.Role),
    Map.entry(ObjectKind.ARGUMENT, AllIcons.Nodes.Parameter),
    Map.entry(ObjectKind.VARIABLE, AllIcons.Nodes.Variable));

  private DbPresentationCore() {
  }

  public static @NotNull Icon getIcon(@NotNull ObjectKind kind) {
    return KIND_ICONS.getOrDefault(kind, DatabaseIcons.ObjectGroup);
  }

  /** The icon of the kind in the DBMS: each DBMS shows a kind alike here. */
  public static @NotNull Icon getIcon(@NotNull Dbms dbms, @NotNull ObjectKind kind) {
    return getIcon(kind);
  }

  public static @NotNull Icon getIcon(@NotNull DasObject object) {
    return getIcon(object.getKind());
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

  /** The presentable name of a meta object's kind. */
  public static @NotNull String getPresentableName(@NotNull BasicMetaObject<?> meta) {
    return meta.kind.getPresentableName();
  }

  public static @NotNull String getPresentableName(@NotNull ObjectKind kind, @NotNull Dbms dbms) {
    return kind.getPresentableName();
  }

  /** The place of the kind among its siblings' kinds: kinds in the order they are known, others by the given weight. */
  public static int getWeight(@NotNull ObjectKind kind, int defaultWeight) {
    return ObjectKind.getKind(kind.code()) == kind ? kind.getOrder() : defaultWeight;
  }
}
