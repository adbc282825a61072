package com.intellij.sql.psi.impl;
import com.intellij.database.Dbms;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasNamed;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.PsiColumn;
import com.intellij.database.psi.DbPresentationCore;
import com.intellij.database.symbols.PsiColumnWithSymbol;
import com.intellij.database.types.DasType;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.lang.BracePair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.RenameableFakePsiElement;
import com.intellij.sql.psi.SqlCommonTokens;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlStringLiteralExpression;
import com.intellij.sql.psi.SqlTableDefinition;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlTypedDefinition;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.ObjectUtils;

import icons.DatabaseIcons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.swing.Icon;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SqlImplUtil {

    public static final class TokenSets {
        /**
         * Only parentheses are marked structural; the other pairs are matched for highlighting
         * only.
         */
        public static final BracePair[] BRACE_PAIRS = new BracePair[]{
                new BracePair(SqlCommonTokens.SQL_LEFT_PAREN, SqlCommonTokens.SQL_RIGHT_PAREN, true),
                new BracePair(SqlCommonTokens.SQL_LEFT_BRACE, SqlCommonTokens.SQL_RIGHT_BRACE, false),
                new BracePair(SqlCommonTokens.SQL_LEFT_BRACKET, SqlCommonTokens.SQL_RIGHT_BRACKET, false),
                new BracePair(SqlCommonTokens.SQL_LEFT_ANGLES, SqlCommonTokens.SQL_RIGHT_ANGLES, false),
                new BracePair(SqlTokens.SQL_CUSTOM_LQUOTE, SqlTokens.SQL_CUSTOM_RQUOTE, false),
                new BracePair(SqlTokens.SQL_CUSTOM_PARAM_LQUOTE, SqlTokens.SQL_CUSTOM_PARAM_RQUOTE, false),
        };
    }

    /**
     * Placeholder table: it has no name (DasUtil.NO_NAME), is quoted, and is neither system nor
     * temporary.
     */
    private static class EmptyTable implements DasTable {
        @Override
        public @NotNull ObjectKind getKind() {
            return SqlDbElementType.TABLE;
        }

        @Override
        public @NotNull String getName() {
            return DasUtil.NO_NAME;
        }

        @Override
        public boolean isQuoted() {
            return true;
        }

        @Override
        public boolean isSystem() {
            return false;
        }

        @Override
        public boolean isTemporary() {
            return false;
        }

        /**
         * AUTO_GENERATED is reported only for PSI columns that the file's dialect marks as
         * auto-increment. All other columns, including null, get no attributes.
         */
        @Override
        public @NotNull Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn column) {
            if (column instanceof PsiElement && SqlImplUtil.getSqlDialectSafe((PsiElement) column).isAutoIncrementColumn(column)) {
                return EnumSet.of(DasColumn.Attribute.AUTO_GENERATED);
            }

            return DasUtil.NO_ATTRS;
        }

        @Override
        public @Nullable String getComment() {
            return null;
        }
    }

    public static class Column {
        public final String name;
        public final DasType dasType;
        public final PsiElement element;
        public final PsiElement sourceElement;

        public Column(String name, DasType dataType, @NotNull PsiElement element, PsiElement sourceElement) {
            this.name = name;
            this.dasType = dataType;
            this.element = element;
            this.sourceElement = sourceElement;
        }
    }

    private static class MyColumnInfo extends RenameableFakePsiElement implements PsiColumn, SqlTypedDefinition, PsiColumnWithSymbol {
        final SqlTableDefinition myTableInfo;
        final int myIndex;
        final SqlTableType myTableType;
        final DasObject myInfo;

        /**
         * myInfo is null when the source column element is not a DasObject. Comment, default and
         * NOT NULL then fall back to null, null and false.
         */
        MyColumnInfo(@NotNull SqlTableDefinition parent, int index, @NotNull SqlTableType tableType) {
            super(parent.getContainingFile());
            myTableInfo = parent;
            myIndex = index;
            myTableType = tableType;
            PsiElement element = tableType.getSourceColumnElement(index);
            myInfo = ObjectUtils.tryCast(element, DasObject.class);
        }

        @Override
        public @NotNull Dbms getDbms() {
            return SqlImplUtil.getSqlDialectDbms(myTableInfo);
        }

        @Override
        public @NotNull PsiColumn getDasObject() {
            return this;
        }

        @Override
        public boolean isNameQuoted() {
            return myTableType.isColumnQuoted(myIndex);
        }

        @Override
        public DasTable getTable() {
            return myTableInfo;
        }

        @Override
        public @NotNull ObjectKind getKind() {
            return SqlDbElementType.COLUMN;
        }

        @Override
        public @NotNull String getName() {
            // A column with no name reports DasUtil.NO_NAME instead of null.
            return StringUtil.notNullize(myTableType.getColumnName(myIndex), DasUtil.NO_NAME);
        }

        @Override
        public String getComment() {
            return myInfo == null ? null : myInfo.getComment();
        }

        @Override
        public DasObject getDasParent() {
            return getTable();
        }

        @Override
        public @Nullable SqlTypeElement getTypeElement() {
            return null;
        }

        @Override
        public @NotNull DasType getDasType() {
            return myTableType.getColumnDasType(myIndex);
        }

        @Override
        public boolean isNotNull() {
            // Only typed source objects carry nullability; anything else reports nullable.
            return myInfo instanceof DasTypedObject && ((DasTypedObject) myInfo).isNotNull();
        }

        @Override
        public String getDefault() {
            return myInfo instanceof DasTypedObject ? ((DasTypedObject) myInfo).getDefault() : null;
        }

        @Override
        public PsiElement getParent() {
            return myTableInfo;
        }

        public String getTypeName() {
            return DbPresentationCore.getPresentableName(getKind(), DbImplUtilCore.getDbms((DasObject) myTableInfo));
        }

        @Override
        public Icon getIcon() {
            return DatabaseIcons.Col;
        }

        /**
         * Navigation goes to the column's element in the table type, not to this element.
         */
        @Override
        public @NotNull PsiElement getNavigationElement() {
            return myTableType.getColumnElement(myIndex);
        }

        /**
         * Positions are 1-based: index 0 is position 1.
         */
        @Override
        public short getPosition() {
            return (short) (myIndex + 1);
        }

        @Override
        public @Nullable SqlNameElement getNameElement() {
            return null;
        }

        @Override
        public @Nullable PsiElement getNameIdentifier() {
            return null;
        }

        @Override
        public void accept(SqlVisitor visitor) {
            visitor.visitSqlElement(this);
        }

        @Override
        public void acceptChildren(SqlVisitor visitor) {
            SqlImplUtil.acceptChildren(this, visitor);
        }


        /**
         * Equivalence uses the index, the owning table definition and the source column info. The
         * table type is not compared.
         */
        @Override
        public boolean isEquivalentTo(PsiElement another) {
            if (another instanceof MyColumnInfo) {
                MyColumnInfo c = (MyColumnInfo) another;
                return myIndex == c.myIndex &&
                        Objects.equals(myTableInfo, c.myTableInfo) &&
                        Objects.equals(myInfo, c.myInfo);
            }
            return false;
        }
    }

    public static class ValueTypeColumnSymbol extends SqlColumnSymbol {

        public ValueTypeColumnSymbol(@NotNull String name,
                                     boolean quoted,
                                     @NotNull SqlExpression expression,
                                     int index,
                                     @Nullable PsiElement targetDefinition,
                                     @Nullable PsiElement qualifier) {
            super(name, quoted, expression, index, targetDefinition, qualifier);
        }

        /**
         * The type is read from the context element on every call rather than stored, so it
         * assumes that element is an SqlExpression.
         */
        @Override
        public @NotNull DasType getType() {
            return ((SqlExpression) getContextElement()).getDasType();
        }
    }

    public static abstract class ValuesTableTypeBase extends SqlTableTypeBase {
        private final PsiElement myExpressionList;
        private final List<SqlExpression> myExpressions;
        private final List<SqlColumnSymbol> myColumns = new ArrayList<>();

        /**
         * Subclass overrides of createColumn run from this constructor, before any subclass
         * constructor body or field initializer, so they may rely only on fields of this base
         * class. myExpressions is assigned before the loop because createColumn may read it
         * through getColumnElement.
         */
        protected ValuesTableTypeBase(@Nullable PsiElement expressionList, @NotNull List<SqlExpression> expressions, @NotNull Dbms dbms) {
            myExpressionList = expressionList;
            myExpressions = expressions;
            for (int i = 0, size = expressions.size(); i < size; i++) {
                SqlExpression e = expressions.get(i);
                myColumns.add(createColumn(i, e, dbms));
            }
        }

        protected abstract SqlColumnSymbol createColumn(int i, @NotNull SqlExpression e, @NotNull Dbms dbms);

        @Override
        public @NotNull DataType toDataType() {
            return DataType.UNKNOWN;
        }

        @Override
        public @NotNull List<DasObject> getMethods() {
            return Collections.emptyList();
        }

        /**
         * The column count comes from the expression list; myColumns holds one symbol per
         * expression, so both lists have the same size.
         */
        @Override
        public int getColumnCount() {
            return myExpressions.size();
        }

        @Override
        public String getColumnName(int i) {
            return myColumns.get(i).getName();
        }

        @Override
        public boolean isColumnQuoted(int i) {
            return myColumns.get(i).isQuoted();
        }

        @Override
        public DasType getColumnDasType(int i) {
            return myExpressions.get(i).getDasType();
        }

        /**
         * Every column reports the same qualifier, the whole expression list, which may be null.
         */
        @Override
        public @Nullable PsiElement getColumnQualifier(int i) {
            return myExpressionList;
        }

        @Override
        public @NotNull PsiElement getColumnElement(int i) {
            return myExpressions.get(i);
        }

        /**
         * The source element of a column is its generated symbol, not the expression.
         */
        @Override
        public @Nullable PsiElement getSourceColumnElement(int i) {
            return myColumns.get(i);
        }
    }

    public static class ValuesTableType extends ValuesTableTypeBase {

        public ValuesTableType(@Nullable PsiElement expressionList, @NotNull List<SqlExpression> expressions, @NotNull Dbms dbms) {
            super(expressionList, expressions, dbms);
        }

        @Override
        protected SqlColumnSymbol createColumn(int i, @NotNull SqlExpression value, @NotNull Dbms dbms) {
            String prefix = getColumnNamePrefix(dbms);
            String name = calcColumnName(i, prefix, dbms);
            boolean quoted = needQuotes(i, prefix, dbms);
            return new ValueTypeColumnSymbol(name, quoted, value, i, null, null);
        }

        // prefix of the generated column names of a VALUES table, empty when the DBMS has none
        private static @NotNull String getColumnNamePrefix(@NotNull Dbms dbms) {
            if (dbms.isH2() || dbms.isHsqldb()) return "C";
            else if (dbms.isSqlite() || dbms == Dbms.POSTGRES || dbms == Dbms.GREENPLUM || dbms == Dbms.COCKROACH) return "column";
            else if (dbms.isSnowflake()) return "COLUMN";
            else if (dbms.isHive()) return "col";
            return "";
        }

        /**
         * Example: with prefix "column", index 0 gives "column1". With no prefix, MariaDB gives
         * the literal's value or the expression text, a definition gives its own name, and
         * anything else gives the 1-based number, such as "1".
         */
        private @NotNull String calcColumnName(int i, @NotNull String prefix, @NotNull Dbms dbms) {
            PsiElement element = getColumnElement(i);
            // For Hive, a named element gives its own name, not a prefixed number.
            if (dbms.isHive() && element instanceof DasNamed) {
                return ((DasNamed) element).getName();
            }
            else {
                // Generated names count from 1, while column indexes count from 0.
                int num = i + 1;
                if (!prefix.isEmpty()) return prefix + num;
                if (dbms == Dbms.MARIA) {
                    // mariadb may use original expressions
                    return element instanceof SqlStringLiteralExpression ? StringUtil.notNullize(((SqlStringLiteralExpression) element).getValue()) : element.getText();
                }
                return element instanceof SqlDefinition ? ((SqlDefinition) element).getName() : String.valueOf(num);
            }
        }

        /**
         * Names built from a prefix are never quoted. Names taken from expressions, definitions or
         * bare numbers are always quoted. A named Hive element keeps its own quoting.
         */
        private boolean needQuotes(int i, @NotNull String prefix, @NotNull Dbms dbms) {
            PsiElement element = getColumnElement(i);
            if (dbms.isHive() && element instanceof DasNamed) {
                return ((DasNamed) element).isQuoted();
            }
            else {
                return prefix.isEmpty();
            }
        }
    }

}
