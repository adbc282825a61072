package com.intellij.database.data.types;

import com.intellij.database.Dbms;
import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DataTypeConversionUtil {
  @Nullable
  public static Function<Object, Object> getConverter(@NotNull ConversionGraph graph,
                                                      @NotNull Dbms firstDbms, @NotNull Dbms secondDbms,
                                                      @Nullable DasDataSource firstSystem,
                                                      @Nullable DasDataSource secondSystem,
                                                      @NotNull ColumnDescriptor firstDescriptor,
                                                      @NotNull ColumnDescriptor secondDescriptor,
                                                      @Nullable Object value) {
    // The source domain is taken raw and the target is narrowed to the target column's size, so
    // results can be trimmed to fit it.
    @Nullable Domain firstDomain = BaseDomainRegistry.getDomain(firstDbms, DbImplUtilCore.getDatabaseVersion(firstSystem), firstDescriptor, true);
    @Nullable Domain secondDomain = BaseDomainRegistry.getDomain(secondDbms, DbImplUtilCore.getDatabaseVersion(secondSystem), secondDescriptor, false);

    // We do not have data type info for second (target) column provided, so can look for ConversionGraph only if they both type are the same
    if (secondDomain == null && !isSameTypes(firstDbms, secondDbms, firstDescriptor, secondDescriptor)) {
      return null;
    }

    // A missing domain becomes Domain.EMPTY, so the graph lookup always gets both endpoints.
    @NotNull Domain from = ObjectUtils.chooseNotNull(firstDomain, Domain.EMPTY);
    @NotNull Domain to = ObjectUtils.chooseNotNull(secondDomain, Domain.EMPTY);

    Function<Object, Object> conversion = DbConversionGraph.getConverter(graph, value, from, to);
    // No path exists between the two points, so there is nothing to convert.
    if (conversion == null) return null;

    // Null domain means that there is no corresponding type in that db
    return secondDomain == null ? conversion :

           // without a source domain, or for a value not of the source domain's class, the value is converted via text
           firstDomain == null || (value != null && !firstDomain.getPoint().getObjectClass().isAssignableFrom(value.getClass()))
           ? DataConverter.ObjectToText.tweak(conversion, firstDescriptor) : conversion;
  }

  private static boolean isSameTypes(@NotNull Dbms firstDbms, @NotNull Dbms secondDbms,
                                    @NotNull ColumnDescriptor first, @NotNull ColumnDescriptor second) {
    // Both must share the same dialect and an equal type name. Two null type names count as equal.
    return DbImplUtilCore.getDatabaseDialect(firstDbms) == DbImplUtilCore.getDatabaseDialect(secondDbms) &&
    StringUtil.equals(first.getTypeName(), second.getTypeName());
  }
}
