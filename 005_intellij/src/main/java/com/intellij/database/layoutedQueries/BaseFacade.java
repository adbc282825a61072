/*
 * Adapts an integral intermediate facade to DBFacade. Connection calls pass straight through.
 * inSession opens one facade session, gives the block a DBSession whose queries become Runners on
 * that session, and closes the session whether the block returns or throws. A Runner gathers
 * parameters and a pack size, starts one execution of the query's text with them, and reads the
 * result whole or pack by pack.
 */
package com.intellij.database.layoutedQueries;

import com.intellij.database.layoutedQueries.impl.IntegralIntermediateFacade;
import com.intellij.database.remote.jdba.core.ConnectionInfo;
import com.intellij.database.remote.jdba.sql.SqlQuery;
import org.jetbrains.annotations.NotNull;

import java.util.function.Function;

/**
 * A database facade over an integral intermediate facade: a session's query runs as one execution of its text.
 */
public class BaseFacade implements DBFacade {
  private final IntegralIntermediateFacade myFacade;

  public BaseFacade(@NotNull IntegralIntermediateFacade facade) {
    myFacade = facade;
  }

  @Override
  public void connect() {
    myFacade.connect();
  }

  @Override
  public void disconnect() {
    myFacade.disconnect();
  }

  @Override
  public void detachFromDB() {
    myFacade.detachFromDB();
  }

  @Override
  public @NotNull ConnectionInfo getConnectionInfo() {
    return myFacade.getConnectionInfo();
  }

  @Override
  public <T> T inSession(@NotNull Function<? super DBSession, ? extends T> block) {
    // The session is opened before the try, so the finally closes only a session that was actually
    // opened.
    IntegralIntermediateFacade.Session session = myFacade.openSession();
    try {
      return block.apply(new DBSession() {
        @Override
        public <R> @NotNull DBQueryRunner<R> query(@NotNull SqlQuery<R> query) {
          // Each call makes a fresh runner; inSession does not close runners, so the block closes
          // each one it uses.
          return new Runner<>(session, query);
        }
      });
    }
    finally {
      session.close();
    }
  }

  private static final class Runner<R> implements DBQueryRunner<R> {
    private final IntegralIntermediateFacade.Session mySession;
    private final SqlQuery<R> myQuery;
    /**
     * Starts empty so a query run without withParams executes with no parameters; the pack size
     * starts at 0 in the same way.
     */
    private Object[] myParameters = new Object[0];
    private int myPackSize;
    private IntegralIntermediateFacade.Execution<R> myExecution;

    Runner(IntegralIntermediateFacade.Session session, SqlQuery<R> query) {
      mySession = session;
      myQuery = query;
    }

    @Override
    public DBQueryRunner<R> withParams(Object... parameters) {
      myParameters = parameters;
      return this;
    }

    @Override
    public DBQueryRunner<R> packBy(int packSize) {
      myPackSize = packSize;
      return this;
    }

    @Override
    public void start() {
      // A runner executes at most once: a second start, or a start after nextPack or runOnce has
      // already begun the execution, throws.
      if (myExecution != null) throw new IllegalStateException("The query has started: " + myQuery.getDisplayName());
      myExecution = mySession.execute(myQuery.getText(), myParameters, myQuery.getLayout(), myPackSize);
    }

    @Override
    public R nextPack() {
      if (myExecution == null) start();
      // Once hasRows is false this returns null, which is how a caller's loop over packs ends.
      return myExecution.hasRows() ? myExecution.fetch(myPackSize) : null;
    }

    @Override
    public R runOnce() {
      if (myExecution == null) start();
      // Passes a limit of 0 instead of the pack size, the runner's way of asking for the whole
      // remaining result.
      return myExecution.fetch(0);
    }

    @Override
    public void close() {
      // Closing a runner that never started does nothing.
      if (myExecution != null) myExecution.close();
    }
  }
}
