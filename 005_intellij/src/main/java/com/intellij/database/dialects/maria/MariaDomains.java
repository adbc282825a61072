/*
 * Registers the MariaDB text column types on top of the MySQL-family domain set, each with its
 * conversion point and maximum length. Several domains override suitability so that, for
 * result-set columns, the match uses the reported type name, JDBC type and size. Other column
 * descriptors fall back to the base TextDomain check.
 */
package com.intellij.database.dialects.maria;

import com.intellij.database.Dbms;
import com.intellij.database.data.types.ConversionPoint;
import com.intellij.database.data.types.domain.OperationSupport;
import com.intellij.database.data.types.domain.TextDomain;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.dialects.mysqlbase.MysqlBaseDomains;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;

import java.sql.Types;

public final class MariaDomains extends MysqlBaseDomains {
  public MariaDomains(@NotNull Dbms dbms) {
    super(dbms, true, false);
    add(new TextDomain("tinytext", ConversionPoint.VARCHAR, 255));
    // For result-set columns this matches a text type name, or a varchar whose reported size is
    // exactly 65535. So a varchar of size 65535 maps here, but one of size 255 does not.
    add(new TextDomain("text", ConversionPoint.TEXT, 65535) {
      @Override
      public boolean isSuitable(@NotNull ColumnDescriptor column) {
        if (column instanceof DataConsumer.Column) {
          int length = ((DataConsumer.Column)column).getSize();
          return StringUtil.equalsIgnoreCase("text", column.getTypeName()) ||
                 StringUtil.equalsIgnoreCase("varchar", column.getTypeName()) && (length == getLength());
        }
        return super.isSuitable(column);
      }
    });
    // Same rule as text, with the exact size 16777215; this domain also allows LIKE.
    add(new TextDomain("mediumtext", ConversionPoint.CLOB, 16777215) {
      @Override
      public boolean isSuitable(@NotNull ColumnDescriptor column) {
        if (column instanceof DataConsumer.Column) {
          int length = ((DataConsumer.Column)column).getSize();
          return StringUtil.equalsIgnoreCase("mediumtext", column.getTypeName()) ||
                 StringUtil.equalsIgnoreCase("varchar", column.getTypeName()) && (length == getLength());
        }
        return super.isSuitable(column);
      }
    }.withOperationSupport(OperationSupport.SUPPORTS_LIKE));
    // Result-set columns match on JDBC type LONGVARCHAR alone, whatever their type name.
    add(new TextDomain("longtext", ConversionPoint.CLOB, 4294967295L) {
      @Override
      public boolean isSuitable(@NotNull ColumnDescriptor column) {
        if (column instanceof DataConsumer.Column) {
          int type = column.getType();
          return type == Types.LONGVARCHAR;
        }
        return super.isSuitable(column);
      }
    }.withOperationSupport(OperationSupport.SUPPORTS_LIKE));

    add(new TextDomain("char", ConversionPoint.CHAR, 255, 1, true, false));
    // Besides the base check, result-set columns must report JDBC VARCHAR and a size of at most
    // 21844; a size of 30000 is rejected.
    add(new TextDomain("varchar", ConversionPoint.VARCHAR, 21844, TextDomain.Length.mandatory(4368, true)) {
      @Override
      public boolean isSuitable(@NotNull ColumnDescriptor column) {
        if (column instanceof DataConsumer.Column) {
          return super.isSuitable(column) && column.getType() == Types.VARCHAR && ((DataConsumer.Column)column).getSize() <= getLength();
        }
        return super.isSuitable(column);
      }
    });
    add(new TextDomain("nvarchar", ConversionPoint.NVARCHAR, 21844, TextDomain.Length.mandatory(4368, true)));
  }
}
