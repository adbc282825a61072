/*
 * Adapts a prime intermediate facade to the integral one. Connection calls pass through, and each
 * opened session wraps a prime session. Each execute opens a seance for the text, sets parameters
 * and a pack limit only when they are given, and runs it. It then opens a cursor at position 0
 * only when a layout is given and the seance offers the "jdbc-result-set" service. The
 * SeanceExecution record reads packs from that cursor and closes both the cursor and the seance.
 */
package com.intellij.database.layoutedQueries.impl;

import com.intellij.database.remote.jdba.core.ConnectionInfo;
import com.intellij.database.remote.jdba.core.ResultLayout;
import com.intellij.database.remote.jdba.intermediate.PrimeIntermediateCursor;
import com.intellij.database.remote.jdba.intermediate.PrimeIntermediateFacade;
import com.intellij.database.remote.jdba.intermediate.PrimeIntermediateSeance;
import com.intellij.database.remote.jdba.intermediate.PrimeIntermediateSession;
import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * The integral facade over a prime one: a statement's execution is a seance opened, given its parameters and
 * executed, and a cursor over its result set when it gave one.
 */
public class AdaptIntermediateFacade implements IntegralIntermediateFacade {
  private final PrimeIntermediateFacade myFacade;

  public AdaptIntermediateFacade(@NotNull PrimeIntermediateFacade facade) {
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
  public @NotNull Session openSession() {
    PrimeIntermediateSession session = myFacade.openSession();
    return new Session() {
      @Override
      public <R> @NotNull Execution<R> execute(@NotNull String text, Object @NotNull [] parameters, ResultLayout<R> layout, int packLimit) {
        PrimeIntermediateSeance seance = session.openSeance(text, null);
        // A runtime failure after the seance opens, including in execute or openCursor, closes the
        // seance before rethrowing, because no execution object exists yet to close it later.
        try {
          if (parameters.length > 0) seance.setInParameters(parameters);
          if (packLimit > 0) seance.setPackLimit(packLimit);
          seance.execute();
          // Without a layout there is nothing to build rows with, so no cursor is opened even when
          // a result set is present.
          boolean hasResults = layout != null && seance.getSpecificService(Object.class, "jdbc-result-set") != null;
          return new SeanceExecution<>(seance, hasResults ? seance.openCursor(0, layout) : null, layout);
        }
        catch (RuntimeException e) {
          seance.close();
          throw e;
        }
      }

      @Override
      public void close() {
        session.close();
      }
    };
  }

  private record SeanceExecution<R>(PrimeIntermediateSeance seance, PrimeIntermediateCursor<R> cursor, ResultLayout<R> layout)
    implements Execution<R> {
    @Override
    public boolean hasRows() {
      // No cursor means no rows, so BaseFacade's nextPack returns null at once when the execution
      // has no cursor.
      return cursor != null && cursor.hasRows();
    }

    @Override
    public R fetch(int limit) {
      // Without a cursor, fetch gives what the layout makes from an empty row list, or null when
      // there is no layout either.
      if (cursor == null) return layout == null ? null : layout.make(List.of());
      // The limit is set before every fetch, so runOnce's 0 and nextPack's pack size each apply
      // only to their own call.
      cursor.setCollectLimit(limit);
      return cursor.fetch();
    }

    @Override
    public void close() {
      // The cursor, opened from the seance, is closed first; the finally still closes the seance
      // if closing the cursor throws.
      try {
        if (cursor != null) cursor.close();
      }
      finally {
        seance.close();
      }
    }
  }
}
