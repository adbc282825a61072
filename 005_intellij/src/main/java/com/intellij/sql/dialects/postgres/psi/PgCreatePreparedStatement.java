package com.intellij.sql.dialects.postgres.psi;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.symbols.DasSymbol;
import com.intellij.database.types.DasType;
import com.intellij.database.types.DasTypeSystemBase;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.ReservedEntity;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.impl.SqlCreateStatementImpl;
import com.intellij.sql.psi.stubs.SqlDefinitionStub;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * PostgreSQL's PREPARE statement: PREPARE name [(type, ...)] AS statement, whose statement reads its parameters as
 * $1, $2...
 */
public class PgCreatePreparedStatement extends SqlCreateStatementImpl {
  public PgCreatePreparedStatement(@NotNull ASTNode node) {
    super(node);
  }

  public PgCreatePreparedStatement(SqlDefinitionStub<?> stub) {
    super(stub);
  }

  /**
   * The parameter named $N: of the N-th type the statement lists (its own children), else of unknown type.
   */
  public @NotNull DasSymbol getArgument(@NotNull String name) {
    List<SqlTypeElement> types = PsiTreeUtil.getChildrenOfTypeAsList(this, SqlTypeElement.class);
    int index = Integer.parseInt(name.substring(1)) - 1;
    DasType type = index >= 0 && index < types.size() ? types.get(index).getDasType() : DasTypeSystemBase.UNKNOWN;
    return new ReservedEntity.Typed(getDbms(), name, ObjectKind.ARGUMENT, type);
  }
}
