/*
 * Supplies the MySQL dialect's table that maps element types to the PSI classes used to build tree
 * nodes. When the class loads, its static block first makes the registry initialize the
 * implemented type interfaces in order. getStaticInfo then hands the base factory one shared
 * table. The nested holder class builds that table the first time it is touched: base defaults
 * first, then MySQL entries. composite and token look up element types by name through the base
 * class and the registry.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.base.SqlElementFactory;
import com.intellij.sql.dialects.mysql.psi.MysqlAnalyzeTableStatement;
import com.intellij.sql.dialects.mysql.psi.MysqlCreateTriggerStatementImpl;
import com.intellij.sql.dialects.mysql.psi.MysqlDelimiterStatementImpl;
import com.intellij.sql.dialects.mysql.psi.MysqlLoadDmlInstructionImpl;
import com.intellij.sql.dialects.mysql.psi.MysqlMatchExpression;
import com.intellij.sql.dialects.mysql.psi.MysqlReferenceTypeElementImpl;
import com.intellij.sql.dialects.mysql.psi.MysqlRenameTableStatement;
import com.intellij.sql.dialects.mysql.psi.MysqlShowStatementImpl;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokenType;
import com.intellij.sql.psi.impl.SqlCreateBodyStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateTableLikeStatementImpl;
import com.intellij.sql.psi.impl.SqlFunctionDefinitionImpl;
import com.intellij.sql.psi.impl.SqlProcedureDefinitionImpl;
import com.intellij.sql.psi.impl.SqlReferenceExpressionImpl;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import com.intellij.sql.psi.impl.SqlWindowClauseImpl;
import com.intellij.sql.psi.stubs.SqlStubbedDefinitionImpl;
import com.intellij.sql.util.SqlTokenRegistry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MysqlElementFactory extends SqlElementFactory implements MysqlElementTypes.All {
  static {
    // Runs once at class load, before any inherited type constant is read. The Stubs constants are
    // built from reference types declared in Extra and Refs, so those interfaces must already be
    // initialized.
    SqlTokenRegistry.ensureInterfacesAreInitializedInOrder(MysqlElementFactory.class);
  }

  /**
   * Only this method touches LazyData, so its first call runs the holder's static block. Every
   * call returns that same Info instance.
   */
  @Override
  protected Info getStaticInfo() {
    return LazyData.ourMap;
  }

  /**
   * Looks a composite type up by name, passing "MYSQL_" as the prefix argument to the base class
   * helper.
   */
  static IElementType composite(String name) {
    return getCompositeType(name, "MYSQL_");
  }

  public static SqlTokenType token(String name) {
    return SqlTokenRegistry.getType(name);
  }

  /**
   * A reference expression that also reports its identifier as its name identifier, so it can be
   * handled as a named element. It is registered below for MYSQL_USER_VARIABLE_REFERENCE.
   */
  public static class MysqlVariableReferenceExpression extends SqlReferenceExpressionImpl implements PsiNameIdentifierOwner {
    public MysqlVariableReferenceExpression(@NotNull IElementType elementType) {
      super(elementType);
    }

    /**
     * Returns whatever getIdentifier finds, which may be null when the node has no identifier
     * child.
     */
    @Nullable
    @Override
    public PsiElement getNameIdentifier() {
      return getIdentifier();
    }
  }

  /**
   * Holder class: the JVM initializes it only on first access, so the table is filled once and
   * after the outer class's static block has run.
   */
  private static class LazyData {
    private static final Info ourMap = new Info();

    static {
      synchronized (ourMap) {
        // The base defaults go in first. The lines below then register MySQL keys and also keys
        // from the shared SqlCompositeElementTypes, such as the table, trigger, procedure and
        // function definitions.
        getDefaultRegistrations(ourMap);

        // The event, server and logfile group create statements all share the generic
        // create-statement implementation, as do the package and savepoint statements further
        // down.
        registerImplementation(ourMap, MysqlElementTypes.Stubs.MYSQL_CREATE_EVENT_STATEMENT, SqlCreateStatementImpl.class);
        registerImplementation(ourMap, MysqlElementTypes.Stubs.MYSQL_CREATE_SERVER_STATEMENT, SqlCreateStatementImpl.class);
        registerImplementation(ourMap, MysqlElementTypes.Stubs.MYSQL_CREATE_LOGFILE_GROUP_STATEMENT, SqlCreateStatementImpl.class);
        registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_TABLE_STATEMENT, SqlCreateTableLikeStatementImpl.class);
        registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_TRIGGER_STATEMENT, MysqlCreateTriggerStatementImpl.class);
        registerImplementation(ourMap, MysqlElementTypes.Stubs.MYSQL_RENAME_TABLE_STATEMENT, MysqlRenameTableStatement.class);
        // LOAD DATA and LOAD XML produce different element types but are built by one
        // implementation class.
        registerImplementation(ourMap, MysqlTypes.MYSQL_LOAD_DATA_DML_INSTRUCTION, MysqlLoadDmlInstructionImpl.class);
        registerImplementation(ourMap, MysqlTypes.MYSQL_LOAD_XML_DML_INSTRUCTION, MysqlLoadDmlInstructionImpl.class);
        registerImplementation(ourMap, MysqlElementTypes.Misc.MYSQL_DELIMITER_STATEMENT, MysqlDelimiterStatementImpl.class);
        registerImplementation(ourMap, MysqlElementTypes.Misc.MYSQL_SHOW_STATEMENT, MysqlShowStatementImpl.class);
        // The user and period definitions both use the stubbed definition class. Their element
        // types, declared in MysqlElementTypes.Stubs, each carry the reference type they define.
        registerImplementation(ourMap, MysqlElementTypes.Stubs.MYSQL_USER_DEFINITION, SqlStubbedDefinitionImpl.class);
        registerImplementation(ourMap, MysqlElementTypes.Stubs.MYSQL_PERIOD_DEFINITION, SqlStubbedDefinitionImpl.class);
        // Uses the nested class above, so user-variable references expose a name identifier.
        registerImplementation(ourMap, MysqlElementTypes.Extra.MYSQL_USER_VARIABLE_REFERENCE, MysqlVariableReferenceExpression.class);
        registerImplementation(ourMap, SqlCompositeElementTypes.SQL_WINDOW_CLAUSE, SqlWindowClauseImpl.class);
        registerImplementation(ourMap, MysqlElementTypes.Misc.MYSQL_KILL_STATEMENT, SqlStatementImpl.class);
        registerImplementation(ourMap, SqlCompositeElementTypes.SQL_PROCEDURE_DEFINITION, SqlProcedureDefinitionImpl.class);
        registerImplementation(ourMap, SqlCompositeElementTypes.SQL_FUNCTION_DEFINITION, SqlFunctionDefinitionImpl.class);
        // The package body statement is the only one here mapped to the body-statement class; the
        // plain package statement maps to SqlCreateStatementImpl.
        registerImplementation(ourMap, MysqlElementTypes.Stubs.MYSQL_CREATE_PACKAGE_BODY_STATEMENT, SqlCreateBodyStatementImpl.class);
        registerImplementation(ourMap, MysqlElementTypes.Stubs.MYSQL_CREATE_PACKAGE_STATEMENT, SqlCreateStatementImpl.class);
        registerImplementation(ourMap, MysqlElementTypes.Stubs.MYSQL_CREATE_SAVEPOINT_STATEMENT, SqlCreateStatementImpl.class);
        registerImplementation(ourMap, MysqlElementTypes.Misc.MYSQL_ANALYZE_TABLE_STATEMENT, MysqlAnalyzeTableStatement.class);
        registerImplementation(ourMap, MysqlTypes.MYSQL_MATCH_EXPRESSION, MysqlMatchExpression.class);
        registerImplementation(ourMap, SqlCompositeElementTypes.SQL_REFERENCE_TYPE_ELEMENT, MysqlReferenceTypeElementImpl.class);
      }
    }
  }
}
