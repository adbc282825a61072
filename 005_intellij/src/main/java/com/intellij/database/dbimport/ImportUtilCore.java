/*
 * Static helpers for imports: wording for counts, wrapping column metadata with auto-increment,
 * default and computed flags, and choosing SQL type names when data moves between DBMSs. Type
 * conversion runs through convertTypeName, which looks up a source domain, maps it with
 * getConsumerDomain, and then resolves a name with getSqlTypeName. getSqlTypeName falls back
 * either to the producer's JDBC-to-SQL name mapping or to guessing a type from cell contents in
 * getPreferredTypeBasedOnContent. The protected constructor allows subclassing while blocking
 * instantiation from outside the package or subclasses.
 */
package com.intellij.database.dbimport;

import com.intellij.database.Dbms;
import com.intellij.database.console.ExecutionEnvironmentHelper;
import com.intellij.database.data.types.BaseDomainRegistry;
import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.datagrid.AutoValueDescriptor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.GridColumn;
import com.intellij.database.datagrid.GridRow;
import com.intellij.database.datagrid.JdbcColumnDescriptor;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.model.DataType;
import com.intellij.database.model.basic.BasicLikeColumn;
import com.intellij.database.model.basic.BasicTableColumn;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeUtilsKt;
import com.intellij.database.types.DasUnresolvedTypeReference;
import com.intellij.database.util.JdbcUtil;
import com.intellij.database.util.TypeNameColumnDescriptor;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.JBIterable;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ImportUtilCore {
  protected ImportUtilCore() {
  }

  /**
   * Only a count of exactly 1 keeps the singular, so 0, 2 and negative counts all get StringUtil's
   * plural form.
   */
  public static @NotNull String pluralize(@NotNull String word, long count) {
    @NlsSafe
    String pluralize = count == 1 ? word : StringUtil.pluralize(word);
    return pluralize;
  }

  public static @NotNull AutoValueDescriptor createDescriptor(@NotNull JdbcColumnDescriptor delegate,
                                                              boolean autoincrement,
                                                              boolean hasDefault,
                                                              boolean computed) {
    return new AutoValueDescriptor.DelegateDescriptor(delegate, autoincrement, hasDefault, computed);
  }

  /**
   * For example, 1 yields "row", while 0 or 5 yield the pluralized word.
   */
  public static @NotNull String pluralizeRows(long n) {
    return pluralize("row", n);
  }

  /**
   * A null produced domain gives null. The produced domain is reused only when both sides are the
   * same known DBMS and either the version is unknown or the domain supports it. Otherwise the
   * registry supplies the most recent matching domain for the consumer. Even when both sides are
   * UNKNOWN, the result comes from the registry.
   */
  public static @Nullable Domain getConsumerDomain(@NotNull Dbms producerDbms,
                                                   @NotNull Dbms consumerDbms,
                                                   @Nullable Version version,
                                                   @Nullable Domain producedDomain) {
    return producedDomain == null
           ? null
           : consumerDbms != Dbms.UNKNOWN
             && producerDbms == consumerDbms
             && (version == null || producedDomain.supportedIn(version))
           ? producedDomain
           : BaseDomainRegistry.getMostRecentDomain(producedDomain, consumerDbms, version);
  }

  public static @NlsSafe @NotNull String getSqlTypeName(@Nullable Domain domain,
                                                        @NotNull ColumnDescriptor descriptor,
                                                        @Nullable List<? extends GridRow> rows,
                                                        @NotNull Dbms producerDbms,
                                                        @NotNull Dbms consumerDbms,
                                                        @Nullable Version version) {
    String jdbcTypeName = descriptor.getTypeName();
    // A resolved domain always wins over the descriptor's own JDBC type name.
    if (domain != null) return domain.name();
    // The JDBC type name is trusted only when producer and consumer are the same DBMS. For
    // differing DBMSs, or a missing name, the type is inferred from row contents instead.
    return producerDbms == consumerDbms && jdbcTypeName != null
           ? ExecutionEnvironmentHelper.EP.forDbms(producerDbms).jdbcTypeNameToSqlTypeName(jdbcTypeName)
           : getPreferredTypeBasedOnContent(descriptor, rows, consumerDbms, version);
  }

  public static @NlsSafe @NotNull String getPreferredTypeBasedOnContent(@NotNull ColumnDescriptor descriptor,
                                                                         @Nullable List<? extends GridRow> rows,
                                                                         @NotNull Dbms consumerDbms,
                                                                         @Nullable Version consumerDbmsVersion) {
    ImportManager managers = ImportManager.of(consumerDbms, consumerDbmsVersion);
    // Without rows, or for a descriptor that cannot read values from rows, there is nothing to
    // inspect, so the consumer's string type is used.
    if (rows == null || !(descriptor instanceof GridColumn)) {
      return managers.getStringMerger().getName();
    }
    GridColumn column = (GridColumn)descriptor;
    // Cells are read lazily and turned into strings, with null cells kept as null rather than
    // becoming the text "null".
    JBIterable<String> values = JBIterable.from(rows).map(row -> column.getValue(row)).map(o -> o == null ? null : o.toString());
    return CsvImportUtil.getPreferredTypeMergerBasedOnContent(values, managers.getStringMerger(), managers.getMergers()).getName();
  }

  public static @NotNull DasType convertTypeName(@NotNull Dbms fromDbms, @NotNull Version fromVersion,
                                                 @NotNull Dbms toDbms, @NotNull Version toVersion,
                                                 @NotNull DasType colType) {
    // The empty name is harmless because only the type name, precision and scale of the descriptor
    // feed the conversion.
    TypeNameColumnDescriptor descriptor = asDescriptor("", colType);
    String typeName = convertTypeName(fromDbms, fromVersion, toDbms, toVersion, descriptor);
    // The result is wrapped as an unresolved reference carrying only the converted name, not a
    // resolved type.
    return DasUnresolvedTypeReference.of(typeName);
  }

  public static String convertTypeName(@NotNull Dbms fromDbms, @NotNull Version fromVersion,
                                       @NotNull Dbms toDbms, @NotNull Version toVersion,
                                       @NotNull ColumnDescriptor descriptor) {
    Domain fromDomain = BaseDomainRegistry.getDomain(fromDbms, fromVersion, descriptor, false);
    Domain toDomain = getConsumerDomain(fromDbms, toDbms, toVersion, fromDomain);
    // When mapping left the domain unchanged, its name is returned directly and the SQL-name
    // lookup is skipped.
    if (fromDomain != null && Objects.equals(fromDomain, toDomain)) {
      return fromDomain.name();
    }
    // Rows are passed as null, so when no target domain exists and the DBMSs differ, this ends in
    // the consumer's string type name.
    return getSqlTypeName(toDomain, descriptor, null, fromDbms, toDbms, toVersion);
  }

  public static @NotNull AutoValueDescriptor createDescriptor(@NotNull BasicLikeColumn column) {
    DasType dasType = column.getDasType();
    DataType dataType = dasType.toDataType();
    // Builds JDBC-style column metadata from the model column, guessing the JDBC type code from
    // the type name and carrying over precision, scale and schema name.
    DataConsumer.Column delegate =
      new DataConsumer.Column(column.getPosition(), column.getName(),
               JdbcUtil.guessJdbcTypeByName(DasTypeUtilsKt.getTypeName(dasType)),
               DasTypeUtilsKt.getTypeName(dasType), null,
               dataType.getPrecision(), dataType.getScale(),
               null, DasTypeUtilsKt.getSchemaName(dasType), null);
    // Only table columns can report auto-increment and computed flags. Other column-like objects
    // get false for both, while every column reports hasDefault when it has a non-null default.
    return column instanceof BasicTableColumn?
           createDescriptor(delegate,
                            ((BasicTableColumn)column).isAutoInc(),
                            column.getDefault() != null,
                            ((BasicTableColumn)column).isComputed()) :
           createDescriptor(delegate, false, column.getDefault() != null, false);
  }

  /**
   * Keeps only the type name, precision and scale of the type, together with the given column
   * name.
   */
  public static @NotNull TypeNameColumnDescriptor asDescriptor(String name, DasType dasType) {
    DataType dataType = dasType.toDataType();
    return new TypeNameColumnDescriptor(name, DasTypeUtilsKt.getTypeName(dasType), dataType.getPrecision(), dataType.getScale());
  }
}
