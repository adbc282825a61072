/*
 * Supplies Oracle explain-plan support. It hides bind placeholders in the script model and builds
 * plans with OraPlanModelBuilder. It also generates a two-statement script that stores a plan
 * under a fresh statement id and then reads it back through DBMS_XPLAN.DISPLAY.
 */
package com.intellij.database.dialects.oracle.plan;

import com.intellij.database.Dbms;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dialects.base.plan.AbstractExplainPlanProvider;
import com.intellij.database.dialects.base.plan.AbstractPlanModelBuilder;
import com.intellij.database.plan.ExplainPlanProvider;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OraExplainPlanProvider extends AbstractExplainPlanProvider {
  public OraExplainPlanProvider() {
    super(Dbms.ORACLE);
  }

  @Override
  public @NotNull <V> ScriptModel<V> adjustModel(@NotNull ScriptModel<V> model) {
    // Parameter references written as a bare "?" or starting with ":" (for example ":id") are
    // marked ignored by the syntax traverser of the transformed model; every other element, other
    // parameter forms included, is kept.
    ScriptModel<V> res = model.rawTransform((SyntaxTraverser mostChildrenOmittedSyntaxTraverser) -> mostChildrenOmittedSyntaxTraverser.forceIgnore(it -> {
      if (mostChildrenOmittedSyntaxTraverser.api.typeOf(it) == SqlCompositeElementTypes.SQL_PARAMETER_REFERENCE) {
        CharSequence text = mostChildrenOmittedSyntaxTraverser.api.textOf(it);
        return text.equals("?") || StringUtil.startsWith(text, ":");
      }
      else {
        return false;
      }
    }));
    return res;
  }

  @Override
  public AbstractPlanModelBuilder<?, ?> createBuilder(@NotNull Version version, boolean run) {
    // The version and run arguments are not consulted; one builder serves every case.
    return new OraPlanModelBuilder();
  }

  @Override
  public @Nullable ExplainPlanProvider.RawExplainTask createRawExplainTask(@NotNull final LocalDataSource dataSource, final boolean analyze) {
    // Only plain explain is produced; a request for analyze fails at once.
    if (analyze) throw new UnsupportedOperationException("Oracle does not support EXPLAIN ANALYZE");
    return new ExplainPlanProvider.RawExplainTask() {
      @Override
      public DdlBuilder sqlExplainPlan(@NotNull DdlBuilder builder, @NotNull String statement)
        throws UnsupportedOperationException, IllegalArgumentException {

        // The same random id tags the rows written by EXPLAIN PLAN and filters DBMS_XPLAN.DISPLAY,
        // so only this statement's plan is shown even if PLAN_TABLE holds others. For id abc the
        // script is "explain plan set statement_id='abc' for <statement>", then "select * from
        // table(DBMS_XPLAN.DISPLAY('PLAN_TABLE','abc'))".
        String uid = AbstractPlanModelBuilder.randomShorterUUID();

        builder
          .keywords("explain", "plan").space()
          .keyword("set").space()
          .plain("statement_id").symbol("=").symbol("'").plain(uid).symbol("'").space()
          .keyword("for").space()
          .plain(statement)
          .newStatement();

        builder
          .keyword("select").space().symbol("*").space()
          .keyword("from").space()
          .keyword("table").symbol("(").plain("DBMS_XPLAN.DISPLAY").symbol("(").symbol("'").plain("PLAN_TABLE").symbol("'")
          .symbol(",").symbol("'").plain(uid).symbol("'").symbol(")").symbol(")");

        return builder;
      }
    };
  }
}
