/*
 * Declares the property meta types that turn the model's enum values, role grants, access-method
 * operators and procedures into strings and back. Each meta type pairs an import function, which
 * reads a value from a string, with an export function, which writes a value to a string. The list
 * types reuse the element types and store one element per line: export joins the elements with
 * newline, and import splits by lines and hands each line to the element constructor. Single-value
 * imports and exports map null to null.
 */
package com.intellij.database.dialects.postgresgreenplumbase.model.properties;

import com.intellij.database.dialects.postgresbase.model.properties.PgBasePropertyConverter;
import com.intellij.database.model.meta.BasicMetaType;
import com.intellij.database.model.properties.PropertyConverter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PgGPlumBasePropertyConverter extends PgBasePropertyConverter {
  /**
   * The enum meta types here pair an importEnum-based reader with PropertyConverter::export,
   * except T_PG_PERSISTENCE below.
   */
  BasicMetaType.EnumMetaType<PgAccessMethodType> T_PG_ACCESS_METHOD_TYPE =
    BasicMetaType.createEnumType(PgAccessMethodType.class,
                                 PgGPlumBasePropertyConverter::importPgAccessMethodType,
                                 PropertyConverter::export);

  static PgFireMode importPgFireMode(String s) {
    return PropertyConverter.importEnum(PgFireMode.class, s);
  }

  static PgAggregateKind importPgAggregateKind(String s) {
    return PropertyConverter.importEnum(PgAggregateKind.class, s);
  }

  static PgAccessMethodType importPgAccessMethodType(String s) {
    return PropertyConverter.importEnum(PgAccessMethodType.class, s);
  }

  /**
   * Unlike the other enum types, persistence is read with importEnumByCode and written with
   * exportEnumCode. The two must stay paired so that a stored value reads back as the same
   * constant.
   */
  BasicMetaType.EnumMetaType<PgPersistence> T_PG_PERSISTENCE =
    BasicMetaType.<PgPersistence>createEnumType(PgPersistence.class, PgGPlumBasePropertyConverter::importPgPersistence, PgGPlumBasePropertyConverter::export);

  static PgPersistence importPgPersistence(String s) {
    return PropertyConverter.importEnumByCode(PgPersistence.class, s);
  }

  static String export(PgPersistence o) {
    return PropertyConverter.exportEnumCode(o);
  }

  BasicMetaType.EnumMetaType<PgFireMode> T_PG_FIRE_MODE =
    BasicMetaType.createEnumType(PgFireMode.class, PgGPlumBasePropertyConverter::importPgFireMode, PropertyConverter::export);

  BasicMetaType.EnumMetaType<PgAggregateKind> T_PG_AGGREGATE_KIND =
    BasicMetaType.<PgAggregateKind>createEnumType(PgAggregateKind.class,
                                                  PgGPlumBasePropertyConverter::importPgAggregateKind, PropertyConverter::export);

  /**
   * Joins each grant's export output with newline, and an empty list gives an empty string.
   * importListOfPgRoleGrant reads the result back line by line, so a grant's exported form must
   * not itself contain a line break.
   */
  static String exportListOfPgRoleGrant(@NotNull List<PgRoleGrant> ops) {
    return StringUtil.join(JBIterable.from(ops).map(PgRoleGrant::export), "\n");
  }

  /**
   * Null passes through as null. T_PG_ROLE_GRANT exports with this overload.
   */
  static String export(@Nullable PgRoleGrant op) {
    return op == null ? null : op.export();
  }

  /**
   * Uses the same newline-joined layout as the role-grant list, but calls serialize rather than
   * export; importListOfPgAmOp mirrors it.
   */
  static String exportListOfPgAmOp(@NotNull List<PgAmOp> ops) {
    return StringUtil.join(JBIterable.from(ops).map(PgAmOp::serialize), "\n");
  }

  static String export(@Nullable PgAmOp op) {
    return op == null ? null : op.serialize();
  }

  static String exportListOfPgAmProc(@NotNull List<PgAmProc> procs) {
    return StringUtil.join(JBIterable.from(procs).map(PgAmProc::serialize), "\n");
  }

  static String export(@Nullable PgAmProc proc) {
    return proc == null ? null : proc.serialize();
  }

  @NotNull
  static List<PgRoleGrant> importListOfPgRoleGrant(String s) {
    // Each line of the input becomes one grant in the same order, so a string written by
    // exportListOfPgRoleGrant from three grants yields a three-element list.
    List<PgRoleGrant> ops = new ArrayList<>();
    for (String line : StringUtil.splitByLines(s)) {
      ops.add(new PgRoleGrant(line));
    }
    return ops;
  }

  @Nullable
  static PgRoleGrant importPgRoleGrant(String s) {
    // Null maps to null, matching export(PgRoleGrant). Any other string, including an empty one,
    // goes to the constructor.
    return s == null ? null : new PgRoleGrant(s);
  }

  @NotNull
  static List<PgAmOp> importListOfPgAmOp(String s) {
    List<PgAmOp> ops = new ArrayList<>();
    for (String line : StringUtil.splitByLines(s)) {
      ops.add(new PgAmOp(line));
    }
    return ops;
  }

  @Nullable
  static PgAmOp importPgAmOp(String s) {
    return s == null ? null : new PgAmOp(s);
  }

  @NotNull
  static List<PgAmProc> importListOfPgAmProc(String s) {
    List<PgAmProc> procs = new ArrayList<>();
    for (String line : StringUtil.splitByLines(s)) {
      procs.add(new PgAmProc(line));
    }
    return procs;
  }

  @Nullable
  static PgAmProc importPgAmProc(String s) {
    return s == null ? null : new PgAmProc(s);
  }

  BasicMetaType<PgRoleGrant> T_PG_ROLE_GRANT = BasicMetaType.createType(PgRoleGrant.class,
                                                                        PgGPlumBasePropertyConverter::importPgRoleGrant,
                                                                        op -> export((PgRoleGrant)op));
  BasicMetaType<PgAmOp> T_PG_AM_OP = BasicMetaType.createType(PgAmOp.class,
                                                              PgGPlumBasePropertyConverter::importPgAmOp,
                                                              op -> export(op));
  BasicMetaType<PgAmProc> T_PG_AM_PROC = BasicMetaType.createType(PgAmProc.class,
                                                                  PgGPlumBasePropertyConverter::importPgAmProc,
                                                                  op -> export(op));
  /**
   * Collection types reuse the element meta type and the newline-based list converters. They must
   * be declared after their element types, because their initializers read those fields by simple
   * name.
   */
  BasicMetaType<List<PgRoleGrant>> T_LIST_OF_PG_ROLE_GRANT = new BasicMetaType.CollectionMetaType<>(
    List.class, T_PG_ROLE_GRANT, PgGPlumBasePropertyConverter::importListOfPgRoleGrant, PgGPlumBasePropertyConverter::exportListOfPgRoleGrant);
  BasicMetaType<List<PgAmOp>> T_LIST_OF_PG_AM_OP = new BasicMetaType.CollectionMetaType<>(
    List.class, T_PG_AM_OP, PgGPlumBasePropertyConverter::importListOfPgAmOp, PgGPlumBasePropertyConverter::exportListOfPgAmOp);
  BasicMetaType<List<PgAmProc>> T_LIST_OF_PG_AM_PROC = new BasicMetaType.CollectionMetaType<>(
    List.class, T_PG_AM_PROC, PgGPlumBasePropertyConverter::importListOfPgAmProc, PgGPlumBasePropertyConverter::exportListOfPgAmProc);
}
