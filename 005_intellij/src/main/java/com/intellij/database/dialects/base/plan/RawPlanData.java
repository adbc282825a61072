package com.intellij.database.dialects.base.plan;

import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dataSource.connection.statements.OutParameter;
import com.intellij.database.dataSource.connection.statements.ResultsProducer;
import com.intellij.database.dataSource.connection.statements.ReusableSmartStatement;
import com.intellij.database.dataSource.connection.statements.SmartStatementFactoryService;
import com.intellij.database.plan.PlanRetrievalException;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.util.ThrowableConsumer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.sql.SQLException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The plan of a statement as its DBMS gives it (rows, lines or JSON), read over a connection or loaded from its dump,
 * before a plan model is made of it.
 */
public abstract class RawPlanData {
  /** Reads the plan of {@code statement}; with {@code run} the statement runs and the plan tells what it did. */
  public abstract void load(@NotNull DatabaseConnectionCore connection, @NotNull String statement, boolean run);

  /** The plan as text that {@link #load(String)} reads back. */
  public abstract String dump();

  public abstract void load(@NotNull String dump);

  public interface ResourceUser<T> {
    void use(T resource) throws PlanRetrievalException, SQLException;
  }

  /** Gives the user a statement over the connection, closed afterwards; the connection stays open. */
  protected static void useStatementWithPreserved(@NotNull DatabaseConnectionCore connection,
                                                  @NotNull ResourceUser<ReusableSmartStatement<String>> user) {
    try (ReusableSmartStatement<String> statement = SmartStatementFactoryService.getInstance().poweredBy(connection).simple().reuse()) {
      user.use(statement);
    }
    catch (SQLException e) {
      throw new PlanRetrievalException(String.valueOf(e.getMessage()), e);
    }
  }

  /** A results processor that hands each result set to {@code consumer}; a statement with no result set fails. */
  protected static @NotNull ResultsProducer.VoidReadyProcessor<Void> processing(@NotNull ThrowableConsumer<Object, Exception> consumer) {
    return new ResultsProducer.VoidReadyProcessor<>() {
      @Override
      public Void empty() {
        failWithEmptyResultSetError();
        return null;
      }

      @Override
      public Void results(@NotNull RemoteResultSet resultSet, int subQueryIndex, int resultSetIndex,
                          @Nullable ResultsProducer.ReferenceInfo referenceInfo,
                          @NotNull Function2<? super RemoteResultSet, ? super ResultsProducer.ReferenceInfo, Unit> referenceConsumer) throws Exception {
        consumer.consume(resultSet);
        return null;
      }

      @Override
      public Void parameterResults(@NotNull List<? extends OutParameter<?>> parameters, int subQueryIndex, int resultSetIndex,
                                   @NotNull Function1<? super OutParameter<?>, ?> retriever) {
        return null;
      }

      @Override
      public Void updateCount(int count) {
        return null;
      }
    };
  }

  protected static void failWithEmptyResultSetError() {
    throw new PlanRetrievalException("Database returned no plan");
  }
}
