/*
 * Supplies default behaviour for SQL dialects built on DatabaseDialectEx. Identifier casing and
 * quoting go to a NamingService that is looked up lazily for this DBMS. Type names and JDBC type
 * codes go to the TypeHelper given at construction. Routine prototypes are written into a
 * DdlBuilder as a parenthesised parameter list, optionally followed by a return type, and each
 * parameter is rendered by an overridable hook. triggersIntrospection decides from the PSI element
 * kind whether a statement changes the schema model. Most feature flags return fixed defaults.
 */
package com.intellij.database.dialects.base;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.DialectUtils;
import com.intellij.database.extractors.ObjectFormatterUtil;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.script.generator.NamingService;
import com.intellij.database.script.generator.NamingServices;
import com.intellij.database.util.Case;
import com.intellij.database.util.Casing;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbSqlUtilCore;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.SearchPath;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.formatter.settings.SqlCodeStyles;
import com.intellij.sql.psi.SqlAlterStatement;
import com.intellij.sql.psi.SqlDdlStatement;
import com.intellij.sql.psi.SqlImportForeignSchemaStatement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlRenameToClause;
import com.intellij.sql.psi.SqlTableDefinition;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractDatabaseDialect extends DatabaseDialectEx {
  private final TypeHelper myTypeHelper;
  /**
   * Set on first use by getNamingService; volatile so the reference written by one thread is
   * visible to the others.
   */
  private volatile NamingService myNamingService;

  protected AbstractDatabaseDialect(TypeHelper typeHelper) {
    myTypeHelper = typeHelper;
  }

  @Override
  public final @NotNull Casing getCasing(final @NotNull ObjectKind kind, @Nullable DasObject context) {
    return getNamingService().getCasing(kind, context);
  }

  protected @NotNull NamingService getNamingService() {
    if (myNamingService == null) myNamingService = NamingServices.getNamingService(getDbms());
    return myNamingService;
  }

  protected SqlCodeStyleSettings getCodeStyle() {
    // No project is passed, so the settings are looked up only by the SQL dialect of this DBMS.
    return SqlCodeStyles.getSqlSettings((Project)null, DbSqlUtilCore.getSqlDialect(getDbms()));
  }

  protected boolean isValidPlainIdentifier(@NotNull String identifier) {
    return getNamingService().isPlain(identifier);
  }

  @Override
  public boolean canUnquoteAlias(@NotNull String alias, @Nullable ObjectKind kind, boolean afterAS) {
    // An alias may stay unquoted only if the naming service renders it unchanged; if it would add
    // quotes or alter the text, the comparison fails. The afterAS flag is not consulted.
    return StringUtil.equals(getNamingService().catToScript(alias, kind), alias);
  }

  @Override
  public String catToScript(@NotNull String identifier,
                            @Nullable ObjectKind kind,
                            boolean forceQuoting,
                            boolean suppress,
                            @NotNull Casing casing) {
    // Reserved keywords are quoted whatever the caller asked for.
    forceQuoting |= isReservedKeyword(identifier);
    // When quoted names keep exact case but plain names are folded to one case, a name whose
    // detected case is mixed or differs from that fold must be quoted to survive. For example,
    // with plain names folded to upper case, Orders (mixed) and orders (lower) both get quoted,
    // while ORDERS stays plain. The suppress flag skips this check but not the keyword check
    // above.
    if (!forceQuoting && !suppress && casing.quoted == Case.EXACT && casing.plain != Case.EXACT && casing.plain != Case.MIXED) {
      Case c = Case.forString(identifier);
      forceQuoting = c == Case.MIXED || c != casing.plain;
    }
    // The casing argument is not passed on; only the computed forceQuoting reaches the naming
    // service.
    return getNamingService().catToScript(identifier, kind, true, null, forceQuoting);
  }

  private boolean isReservedKeyword(String s) {
    SqlLanguageDialect dialect = DbSqlUtilCore.getSqlDialect(getDbms());
    return dialect.getReservedKeywords().contains(s);
  }

  @Override
  public @NotNull DdlBuilder sqlDropProcedure(@NotNull DdlBuilder builder, @NotNull DasRoutine procedure) {
    return DialectUtils.sqlDropProcedure(builder, procedure, false);
  }

  @Override
  public boolean supportsInsertDefaultIntoAutoVal() {
    return false;
  }

  public @NotNull String getTypeWithSubstitution(@NotNull String name, int length, int precision, int scale) {
    return myTypeHelper.getTypeWithSubstitution(name, length, precision, scale);
  }

  @Override
  public int getJavaTypeForNativeType(@NotNull String nativeColumnTypeName) {
    return myTypeHelper.findJdbcType(nativeColumnTypeName);
  }

  @Override
  public boolean supportsTableInfo() {
    return false;
  }

  @Override
  public boolean supportsSearchPath() {
    return false;
  }

  @Override
  public ObjectKind getSearchPathObjectKind() {
    return ObjectKind.SCHEMA;
  }

  @Override
  public String sqlSetSearchPath(@NotNull SearchPath path) {
    return null;
  }

  @Override
  public boolean supportsInsertInto() {
    return true;
  }

  @Override
  public String getBinaryLiteralString(byte @NotNull [] binaryData) {
    // Wraps the hex text of the bytes in single quotes; dialects with another binary literal
    // syntax need to override this.
    return '\'' + ObjectFormatterUtil.toHexString(binaryData) + '\'';
  }

  @Override
  public boolean supportsQualificationBySchema() {
    return true;
  }

  @Override
  public boolean supportsQualifiedAsteriskInCalls() {
    return false;
  }

  @Override
  public @NotNull DdlBuilder sqlDefinePrototype(@NotNull DdlBuilder builder, @NotNull DasRoutine routine, boolean longMode, boolean withReturn) {
    DasArgument retArg = routine.getReturnArgument();
    builder.symbol("(");
    sqlParameters(builder, routine, longMode);
    builder.symbol(")");
    // The return type is written only when a return argument exists and withReturn is set. Long
    // mode gives (…) returns T and short mode gives (…): T; otherwise only the parameter list is
    // written.
    if (retArg != null && withReturn) {
      if (longMode) {
        builder.space().keyword("returns").space();
      }
      else builder.plain(": ");
      builder.type(retArg);
    }
    return builder;
  }

  protected void sqlParameters(@NotNull DdlBuilder builder, @NotNull DasRoutine routine, boolean longMode) {
    boolean first = true;
    // Arguments with direction SELF are skipped, so an implicit receiver never appears. Commas go
    // only between the remaining arguments, and a routine with none yields an empty ().
    for (DasArgument arg : DasUtil.getParameters(routine).filter(a -> a.getArgumentDirection() != ArgumentDirection.SELF)) {
      if (first) first = false;
      else builder.symbol(",").space();
      sqlParameter(builder, arg, longMode);
    }
  }

  protected void sqlParameter(@NotNull DdlBuilder builder, DasArgument parameter, boolean longMode) {
    // Hook for one parameter; the zero and false arguments are passed to DialectUtils as fixed
    // values for every parameter.
    DialectUtils.sqlParameter(builder, parameter, longMode, 0, false);
  }

  @Override
  public boolean supportsLoadDatabaseList() {
    return false;
  }

  @Override
  public @Nullable String sqlResetSearchPath() {
    return null;
  }

  @Override
  public boolean similarTo(@NotNull DatabaseDialect dialect) {
    // Identity comparison, so two distinct dialect instances are never similar here.
    return dialect == this;
  }

  @Override
  public boolean triggersIntrospection(@NotNull PsiElement element) {
    // Table definitions and foreign-schema imports always change the model.
    if (element instanceof SqlTableDefinition || element instanceof SqlImportForeignSchemaStatement) {
      return true;
    }
    if (element instanceof SqlAlterStatement) {
      SqlReferenceExpression ref = ((SqlAlterStatement)element).getAlterTargetReference();
      ObjectKind kind = ref == null ? null : ref.getReferenceElementType().getTargetKind();
      // An ALTER whose target kind cannot be resolved is not treated as a schema change.
      if (kind == null) return false;
      // For a database or schema, only a rename counts; other ALTERs of these kinds return false,
      // while an ALTER of any other resolved kind returns true.
      if (kind == ObjectKind.DATABASE || kind == ObjectKind.SCHEMA) {
        return PsiTreeUtil.getChildOfType(element, SqlRenameToClause.class) != null;
      }
      return true;
    }
    // Any other DDL statement triggers introspection; non-DDL elements do not.
    return element instanceof SqlDdlStatement;
  }

  @Override
  public boolean supportsSchemaChanging() {
    return true;
  }
}
