/*
 * Defines the request objects that a data grid hands to a database engine, plus the context,
 * paging and transaction types they carry. Static factories on the base class build each concrete
 * request: query, call, DML, composite, transaction command or schema switch. A consumer handles a
 * request by calling accept with a Visitor, and each subclass routes to its own visit method.
 * Every request keeps its owner, an optional search path, its own promise and a transaction marker
 * that is resolved on first use. Context pairs a request with an output handler and a deque of
 * statement contexts, and Constraints describes which rows and result set to fetch.
 */
package com.intellij.database.datagrid;

import com.intellij.database.DataBus;
import com.intellij.database.Dbms;
import com.intellij.database.connection.throwable.info.ErrorInfo;
import com.intellij.database.console.JdbcEngineUtils;
import com.intellij.database.dataSource.DatabaseConnectionCore;
import com.intellij.database.dataSource.connection.DatabaseDepartment;
import com.intellij.database.dataSource.connection.statements.CallableStatementData;
import com.intellij.database.datagrid.mutating.DmlMutationContext;
import com.intellij.database.datagrid.mutating.RowQueryData;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.model.DasObject;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbImplUtilCore;
import com.intellij.database.util.SearchPath;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.util.ReflectionUtil;

import it.unimi.dsi.fastutil.ints.Int2IntMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedDeque;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;

/**
 * Base class for grid data requests: queries, calls, DML, transaction commands and schema switches.<br>
 * Requests are dispatched through {@link Visitor}.
 */
public class DataRequest extends UserDataHolderBase implements GridDataRequest {
  /**
   * Shared markers with no owner; IN_PROGRESS is the only one built with the in-progress flag, so
   * it alone reports isTransactionInProgress() as true.
   */
  public static final TxMarker NONE = newTxMarker("NONE", null), AUTO_COMMIT = newTxMarker("AUTO_COMMIT", null),
    START_NEW = newTxMarker("START_NEW", null), IN_PROGRESS = newTxMarker("IN_PROGRESS", null, true);

  /**
   * Fixed at construction; both the constructors and toString of subclasses read it directly.
   */
  public final Owner owner;
  /**
   * Null unless the owner is a CustomSearchPathOwner or a CallRequest passes a path explicitly.
   */
  public final SearchPath path;
  /**
   * One promise per request, created with it and returned as the same instance by getPromise.
   */
  private final AsyncPromise<Void> promise = new AsyncPromise<>();
  /**
   * Lazy so that the owner-based constructor reads the owner's current transaction only when the
   * marker is first asked for, not when the request is built.
   */
  private final NotNullLazyValue<TxMarker> myMarker;

  /**
   * Takes the search path from the owner when it is a CustomSearchPathOwner, otherwise null, and
   * then defers to the two-argument constructor.
   */
  protected DataRequest(@NotNull Owner owner) {
    this(owner, owner instanceof CustomSearchPathOwner ? ((CustomSearchPathOwner)owner).getSearchPath() : null);
  }
  protected DataRequest(@NotNull Owner owner, @Nullable SearchPath path) {
    this.owner = owner;
    // The first getTxMarker call fixes the value: the OwnerEx's current transaction at that
    // moment, or NONE for a plain Owner; later changes to the owner's transaction are not seen.
    myMarker = NotNullLazyValue.createValue(() -> owner instanceof OwnerEx ? ((OwnerEx)owner).getCurrentTx() : NONE);
    this.path = path;
  }

  /**
   * Used when the caller already knows the transaction; the marker is a constant, and the path is
   * derived exactly as in the owner-only constructor.
   */
  protected DataRequest(@NotNull Owner owner, @NotNull TxMarker txMarker) {
    this.owner = owner;
    myMarker = NotNullLazyValue.createConstantValue(txMarker);
    this.path = owner instanceof CustomSearchPathOwner ? ((CustomSearchPathOwner)owner).getSearchPath() : null;
  }

  public @NotNull AsyncPromise<Void> getPromise() {
    return promise;
  }

  public @NotNull Owner getOwner() {
    return owner;
  }

  public @NotNull TxMarker getTxMarker() {
    return myMarker.getValue();
  }

  /**
   * Base requests go to visitRequest; each subclass overrides this to call its specific visit
   * method, which is what lets a Visitor tell request kinds apart.
   */
  public void accept(Visitor visitor) {
    visitor.visitRequest(this);
  }

  /**
   * The base class always answers true.
   */
  public boolean isAsyncFriendly() {
    return true;
  }

  /**
   * @return owner named after the calling class; its dispose does nothing.
   */
  public static @NotNull Owner newOwner() {
    // The title is "Owner:" plus the simple name of the class that
    // ReflectionUtil.findCallerClass(2) finds, e.g. "Owner:GridLoader"; if that call returns null,
    // requireNonNull throws NullPointerException.
    @NlsSafe String title = "Owner:" + Objects.requireNonNull(ReflectionUtil.findCallerClass(2)).getSimpleName();
    return new Owner() {
      @Override
      public void dispose() {
      }

      @Override
      public @NotNull String getDisplayName() {
        return title;
      }
    };
  }

  /**
   * Auto-commit sessions start under AUTO_COMMIT; all others start under START_NEW, which reports
   * no transaction in progress until replaced.
   */
  public static @NotNull TxMarker getInitialTxMarker(boolean autoCommit) {
    return autoCommit ? AUTO_COMMIT : START_NEW;
  }

  public static @NotNull TxMarker newTxMarker(@NotNull String title, @Nullable Owner owner) {
    return newTxMarker(title, owner, false);
  }

  /**
   * The anonymous marker's toString is its title, which Context.toString prints after "in".
   */
  public static @NotNull TxMarker newTxMarker(@NotNull String title, @Nullable Owner owner, boolean txInProgress) {
    return new TxMarker() {
      @Override
      public Owner getOwner() {
        return owner;
      }

      @Override
      public @NotNull String toString() {
        return title;
      }

      @Override
      public boolean isTransactionInProgress() {
        // Any marker bound to an owner counts as in progress regardless of the flag, e.g.
        // newTxMarker("T", owner) reports true while newTxMarker("T", null) reports false.
        return owner != null || txInProgress;
      }
    };
  }

  /**
   * The path is passed straight through, so a null path stays null even when the owner supplies a
   * search path of its own.
   */
  public static @NotNull GridDataRequest newCallRequest(@NotNull OwnerEx owner,
                                                        @NotNull List<CallRequest.Statement> statements, @Nullable SearchPath path) {
    return new CallRequest(owner, statements, path);
  }

  public static @NotNull GridDataRequest newLimitlessRequest(@NotNull OwnerEx owner, @NotNull String query) {
    // Offset and query offset are 0 while limit, subquery index and result-set index are all -1;
    // the LOB length limit comes from the current settings.
    return new QueryRequest(owner, query, newConstraints(0, -1, 0, -1, -1), null);
  }

  /**
   * Default constraints for the given dbms, which may be null: offset 0 and the dbms page size.
   */
  public static @NotNull DataRequest newRequest(@NotNull OwnerEx owner, @NotNull String query, @Nullable Dbms dbms) {
    return new QueryRequest(owner, query, newConstraints(dbms), null);
  }

  @Deprecated(forRemoval = true)
  public static @NotNull GridDataRequest newRequest(@NotNull OwnerEx owner, @NotNull String query,
                                                    int offset, int queryOffset, int pageSize, int resultSetIndex) {
    // Reuses resultSetIndex as the subquery index, so newRequest(o, q, 0, 0, 100, 2) builds
    // constraints with subquery 2 and result set 2.
    return newRequest(owner, query, offset, queryOffset, pageSize, resultSetIndex, resultSetIndex);
  }

  public static @NotNull GridDataRequest newRequest(@NotNull OwnerEx owner, @NotNull String query,
                                                    int offset, int queryOffset, int pageSize, int subQueryIndex, int resultSetIndex) {
    return new QueryRequest(owner, query, newConstraints(offset, pageSize, queryOffset, subQueryIndex, resultSetIndex), null);
  }

  /**
   * The only query factory that accepts a plain Owner, since it supplies the marker explicitly
   * instead of asking the owner for one.
   */
  public static @NotNull GridDataRequest newRequest(@NotNull Owner owner, @NotNull TxMarker txMarker,
                                                    @NotNull String query, @NotNull Constraints constraints) {
    return new QueryRequest(owner, txMarker, query, constraints, null);
  }

  public static @NotNull DmlRequest newInsertRequest(@NotNull OwnerEx owner, @NotNull DmlMutationContext context) {
    return new InsertRequest(owner, context);
  }

  public static @NotNull DmlRequest newUpdateRequest(@NotNull OwnerEx owner, @NotNull DmlMutationContext context) {
    return new UpdateRequest(owner, context);
  }

  public static @NotNull DmlRequest newDeleteRequest(@NotNull OwnerEx owner, @NotNull DmlMutationContext context) {
    return new DeleteRequest(owner, context);
  }

  /**
   * The DML requests are copied by CompositeRequest, so later changes to the caller's list do not
   * reach the composite.
   */
  public static GridDataRequest newCompositeRequest(@NotNull OwnerEx owner, @NotNull List<DmlRequest> requests) {
    return new CompositeRequest(owner, requests);
  }

  /**
   * The command is executed under the owner's current transaction as resolved on first
   * getTxMarker.
   */
  public static @NotNull GridDataRequest newTxCommit(@NotNull OwnerEx owner) {
    return new TxRequest(owner, TxCommand.COMMIT);
  }

  public static @NotNull GridDataRequest newTxRollback(@NotNull OwnerEx owner) {
    return new TxRequest(owner, TxCommand.ROLLBACK);
  }

  public static @NotNull GridDataRequest newSchemaSwitchRequest(@NotNull OwnerEx owner, @NotNull SearchPath schema, boolean forced) {
    return new SchemaSwitchRequest(owner, schema, forced);
  }

  /**
   * The context always carries NONE and a handler that drops all output, whatever transaction the
   * owner is in; the producer may be null.
   */
  public static @NotNull Context newContext(@NotNull OwnerEx owner, @Nullable DataProducer producer, String query) {
    return new Context(producer, newOutputHandler(), newRequest(owner, query, null), NONE);
  }

  public static OutputHandler newOutputHandler() {
    // Every method of OutputHandler has an empty default body, so this instance silently discards
    // prints, errors and warnings.
    return new OutputHandler() { };
  }

  public static Constraints newConstraints() {
    return newConstraints(null);
  }

  public static Constraints newConstraints(@Nullable Dbms dbms) {
    // Offset 0, limit equal to the dbms page size, query offset 0, and subquery and result-set
    // index 0.
    return newConstraints(0, DbImplUtilCore.getPageSize(dbms), 0, 0, 0);
  }

  public static Constraints newConstraints(int offset, int limit, int queryOffset, int subQueryIndex, int resultSetIndex) {
    // Reads the per-value byte limit from DatabaseSettings at each call, so constraints built
    // later pick up changed settings.
    return newConstraints(offset, limit, queryOffset, subQueryIndex, resultSetIndex, DatabaseSettings.getSettings().getBytesLimitPerValue());
  }

  public static Constraints newConstraints(int offset, int limit, int queryOffset, int subQueryIndex, int resultSetIndex, int maxLobLength) {
    // The filter is empty and the sort-order list is Collections.emptyList(), which cannot be
    // added to.
    return new Constraints(offset, limit, queryOffset, "", subQueryIndex, resultSetIndex, Collections.emptyList(), maxLobLength);
  }

  /**
   * Turns absolutePosition into a 1-based index: a non-negative position p gives p + 1 (0 gives 1,
   * 5 gives 6).
   */
  public static int getStartIdx(@NotNull Constraints constraints, int size) {
    if (constraints.absolutePosition >= 0) {
      return constraints.absolutePosition + 1;
    }
    else {
      // A negative position counts back from size: with size 100, -1 gives 101 and -10 gives 92.
      return size + constraints.absolutePosition + 2;
    }
  }

  public enum TxCommand { COMMIT, ROLLBACK}

  public interface Owner extends GridDataRequestOwner {
  }

  /**
   * Provides a data source.
   */
  public interface DasDataSourceProvider {
    @Nullable
    DasDataSource getDataSource();
  }

  /**
   * Extended {@link Owner} with a message bus and a current transaction marker.
   */
  public interface OwnerEx extends Owner {
    DataBus.Consuming getMessageBus();

    @NotNull TxMarker getCurrentTx();

    void setAutoCommit(boolean autoCommit);

    /**
     * By default an owner counts as a child only of itself, compared by identity.
     */
    default boolean isChildOf(@NotNull Owner owner) {
      return this == owner;
    }

    default boolean isEphemeral() {
      return false;
    }
  }

  /**
   * Owner with a parent owner and its own transaction disposable.
   */
  public interface CrossSessionOwner extends CustomSearchPathOwner {
    @NotNull
    Disposable getTxDisposable();

    @NotNull
    Owner getParentOwner();
  }

  public interface DepartmentHolder {
    @NotNull DatabaseDepartment getDepartment();
  }

  public interface CustomSearchPathOwner extends OwnerEx {
    @Nullable SearchPath getSearchPath();

    /**
     * The default implementation always returns true.
     */
    default boolean cleanup() {
      return true;
    }
  }

  public interface TxIsolationOwner extends OwnerEx {
    int getTxIsolation();

    void setTxIsolation(int id);
  }

  public interface TxMarker {
    @Nullable
    Owner getOwner();

    @Override
    @NotNull String toString();

    boolean isTransactionInProgress();
  }

  public interface CoupledWithEditor {
    @Nullable Editor getEditor();

    @Nullable TextRange getRange();

    @NotNull GridDataRequest getRequest();

    /**
     * @param errorInfo exception raised
     * @return object which is able to navigate user to error
     */
    @Nullable ErrorNavigator onError(@NotNull ErrorInfo errorInfo);

    void onWarning(@NotNull JdbcEngineUtils.EngineWarningExceptionInfo warn);

    interface ErrorNavigator {
      void navigate();

      boolean canNavigate();
    }
  }

  /**
   * Receives messages, errors and warnings produced while a request is processed.
   */
  public interface OutputHandler {
    /**
     * Every method here is an empty default, so implementers override only the channels they care
     * about.
     */
    default void print(@NotNull Context context, @Nullable @NlsContexts.NotificationContent String message) {
    }

    default void error(@NotNull Context context, @NotNull @NlsContexts.NotificationContent String message) {
    }

    default void error(@NotNull Context context, @NotNull Throwable th) {
    }

    default void warn(@NotNull Context context, @NotNull @NlsContexts.NotificationContent String message, boolean userOutput) {
    }

    default void warn(@NotNull Context context, @NotNull Throwable th) {
    }
  }

  public static class Context extends UserDataHolderBase implements GridDataRequest.DatabaseContext {
    /**
     * May be null, as newContext shows.
     */
    public final DataProducer producer;
    public final OutputHandler outputHandler;
    public final @NotNull DataRequest request;
    public final TxMarker txMarker;
    /**
     * Concurrent so statement contexts can be pushed and popped from different threads; peek reads
     * the head and returns null when it is empty.
     */
    public final ConcurrentLinkedDeque<StatementContext> statementContext = new ConcurrentLinkedDeque<>();

    public Context(@Nullable DataProducer producer, @NotNull OutputHandler outputHandler, @NotNull DataRequest request, @NotNull TxMarker txMarker) {
      this.producer = producer;
      this.outputHandler = outputHandler;
      this.request = request;
      this.txMarker = txMarker;
    }

    public @Nullable StatementContext getStatementContext() {
      return statementContext.peek();
    }

    /**
     * Prefers the SQL of the head statement context, then the query of a QueryRequest, and
     * otherwise returns an empty string, e.g. a TxRequest with no statement context yields "".
     */
    public @NlsSafe @NotNull String getQuery() {
      StatementContext ctx = statementContext.peek();
      return ctx != null
             ? ctx.getSql()
             : request instanceof QueryRequest ? ((QueryRequest)request).query : "";
    }

    public @Nullable SearchPath getSearchPath() {
      // The base context always returns null, whatever the request's own path is.
      return null;
    }

    @Override
    public String toString() {
      // For a query this prints something like "select 1@Owner:Foo in NONE", using
      // QueryRequest.toString and the marker's title.
      return request + " in " + txMarker;
    }

    /**
     * These final helpers pass this context to the handler so it can tell which request produced
     * the output.
     */
    public final void print(@Nullable @NlsContexts.NotificationContent String message) {
      outputHandler.print(this, message);
    }

    public final void error(@NotNull @NlsContexts.NotificationContent String message) {
      outputHandler.error(this, message);
    }

    public final void error(@NotNull Throwable th) {
      outputHandler.error(this, th);
    }

    public final void warn(@NotNull @NlsContexts.NotificationContent String message, boolean userOutput) {
      outputHandler.warn(this, message, userOutput);
    }

    public final void warn(@NotNull Throwable th) {
      outputHandler.warn(this, th);
    }
  }

  public interface StatementContext {
    @NotNull String getSql();
  }

  public abstract static class TxContext extends DataRequest.Context {
    /**
     * Marks that no isolation level has been recorded yet.
     */
    private static final int UNDEFINED = -2;

    /**
     * Volatile so a level set on one thread is seen by another thread that later calls
     * updateIsolation.
     */
    private volatile int myIsolation = UNDEFINED;

    public TxContext(@Nullable DataProducer producer, @NotNull OutputHandler auditor, @NotNull DataRequest request, @NotNull TxMarker txMarker) {
      super(producer, auditor, request, txMarker);
    }

    public void setIsolation(int isolation) {
      myIsolation = isolation;
    }

    /**
     * Pushes the level to the owner only after setIsolation has stored a value other than -2;
     * otherwise the owner's level is left untouched.
     */
    public void updateIsolation(@NotNull TxIsolationOwner owner) {
      if (myIsolation != UNDEFINED) {
        owner.setTxIsolation(myIsolation);
      }
    }
  }

  /**
   * Immutable paging and fetch settings for a query; getStartIdx interprets absolutePosition, and
   * the factories fill in the empty filter and sort order.
   */
  public static class Constraints {
    public final int absolutePosition;
    public final int limit;
    public final int queryOffset;
    public final String filter;
    public final int subQueryNumber;
    public final int resultSetNumber;
    public final List<RowSortOrder<String>> orders;
    public final int maxLobLength;

    public Constraints(int absolutePosition,
                       int limit,
                       int queryOffset,
                       String filter,
                       int subQueryNumber,
                       int resultSetNumber,
                       List<RowSortOrder<String>> orders,
                       int maxLobLength) {
      this.absolutePosition = absolutePosition;
      this.limit = limit;
      this.queryOffset = queryOffset;
      this.filter = filter;
      this.subQueryNumber = subQueryNumber;
      this.resultSetNumber = resultSetNumber;
      this.orders = orders;
      this.maxLobLength = maxLobLength;
    }
  }

  /**
   * Every default falls back to a broader method: insert, update and delete go to visitDml, which,
   * like all the others, goes to visitRequest, which does nothing; overriding visitDml therefore
   * covers all three DML kinds, but not visitComposite.
   */
  public abstract static class Visitor {
    public void visitRequest(DataRequest r) {
    }

    public void visitCancel(Cancel r) {
      visitRequest(r);
    }

    public void visitTx(TxRequest r) {
      visitRequest(r);
    }

    public void visitDml(DmlRequest r) {
      visitRequest(r);
    }

    public void visitInsert(InsertRequest r) {
      visitDml(r);
    }

    public void visitUpdate(UpdateRequest r) {
      visitDml(r);
    }

    public void visitDelete(DeleteRequest r) {
      visitDml(r);
    }

    public void visitComposite(CompositeRequest r) {
      visitRequest(r);
    }

    public void visitRaw(RawRequest r) {
      visitRequest(r);
    }

    public void visitQuery(QueryRequest r) {
      visitRequest(r);
    }

    public void visitCall(CallRequest r) {
      visitRequest(r);
    }

    public void visitSchemaSwitch(SchemaSwitchRequest r) {
      visitRequest(r);
    }

    public void visitDisconnect(Disconnect r) {
      visitRequest(r);
    }
  }

  public static class TxRequest extends DataRequest {
    public final TxCommand command;

    /**
     * Takes an explicit marker and accepts a plain Owner, unlike the factory path, which reads the
     * marker from the OwnerEx lazily.
     */
    protected TxRequest(Owner owner, TxMarker txMarker, TxCommand command) {
      super(owner, txMarker);
      this.command = command;
    }

    protected TxRequest(OwnerEx owner, TxCommand command) {
      super(owner);
      this.command = command;
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitTx(this);
    }
  }

  /**
   * Carries no data beyond the owner; the visitor decides what cancellation means.
   */
  public static class Cancel extends DataRequest {
    public Cancel(@NotNull OwnerEx owner) {
      super(owner);
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitCancel(this);
    }
  }

  public abstract static class RawRequest extends DataRequest {
    protected RawRequest(OwnerEx owner) {
      super(owner);
    }

    /**
     * Receives the request context and the connection core, and may throw any exception.
     */
    public abstract void processRaw(Context ctx, DatabaseConnectionCore core) throws Exception;

    @Override
    public void accept(Visitor visitor) {
      visitor.visitRaw(this);
    }
  }

  public static class QueryRequest extends DataRequest {
    public final String query;
    public final Constraints constraints;
    /**
     * Opaque parameters, passed as null by every factory in this class.
     */
    public final @Nullable Object params;

    /**
     * Uses the owner-only base constructor, so the path comes from a CustomSearchPathOwner and the
     * marker comes lazily from the owner.
     */
    protected QueryRequest(@NotNull Owner owner, @NotNull String query, @NotNull Constraints constraints, @Nullable Object params) {
      super(owner);
      this.query = query;
      this.constraints = constraints;
      this.params = params;
    }

    protected QueryRequest(@NotNull Owner owner, @NotNull TxMarker marker, @NotNull String query, @NotNull Constraints constraints, @Nullable Object params) {
      super(owner, marker);
      this.query = query;
      this.constraints = constraints;
      this.params = params;
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitQuery(this);
    }

    @Override
    public String toString() {
      // Combines the query text with the owner's display name.
      return query + "@" + owner.getDisplayName();
    }
  }

  public abstract static class RawQueryRequest extends IsolatedQueryRequest {
    protected RawQueryRequest(Owner owner, String query, Constraints constraints) {
      // Always passes null params.
      super(owner, query, constraints, null);
    }
  }

  public abstract static class ConditionQueryRequest extends RawQueryRequest {
    public final @NotNull RowQueryData rowQueryData;
    public final @Nullable DasObject table;

    protected ConditionQueryRequest(@NotNull OwnerEx owner, @NotNull RowQueryData rowQueryData, @NotNull Constraints constraints,
                                    @Nullable DasObject table) {
      // The query text is taken from rowQueryData once, at construction.
      super(owner, rowQueryData.getSql(), constraints);
      this.rowQueryData = rowQueryData;
      this.table = table;
    }
  }

  /**
   * Also a DataConsumer, but accept still routes to visitQuery, as for any QueryRequest.
   */
  public abstract static class IsolatedQueryRequest extends QueryRequest implements DataConsumer {
    protected IsolatedQueryRequest(@NotNull Owner owner, @NotNull String query, @NotNull Constraints constraints, @Nullable Object params) {
      super(owner, query, constraints, params);
    }
  }

  public static class CallRequest extends DataRequest {
    /**
     * Holds the caller's list as given.
     */
    public final List<Statement> queries;

    protected CallRequest(@NotNull OwnerEx owner,
                          @NotNull List<Statement> statements,
                          @Nullable SearchPath path) {
      // Passes the given path to the base class, bypassing the owner's search path.
      super(owner, path);
      queries = statements;
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitCall(this);
    }

    public final static class Statement {
      public final String statement;
      public final List<CallableStatementData.SimpleOutParameter<?>> outParameters;
      public final Int2ObjectMap<?> inParameters;

      public Statement(@NotNull String statement) {
        // Defaults to a new, writable empty list of out parameters.
        this(statement, new ArrayList<>());
      }

      public Statement(@NotNull String statement, @NotNull List<CallableStatementData.SimpleOutParameter<?>> outParameters) {
        // Defaults to a new, writable empty in-parameter map.
        this(statement, outParameters, new Int2ObjectOpenHashMap<>());
      }

      public Statement(@NotNull String statement,
                       @NotNull List<CallableStatementData.SimpleOutParameter<?>> outParameters,
                       @NotNull Int2ObjectMap<?> inParameters) {
        this.statement = statement;
        this.outParameters = outParameters;
        this.inParameters = inParameters;
      }

      /**
       * Builds one SimpleOutParameter per key, pairing the key with its mapped value, in the map's
       * key iteration order.
       */
      private static @NotNull List<CallableStatementData.SimpleOutParameter<?>> buildParameters(@NotNull Int2IntMap outParameters) {
        List<CallableStatementData.SimpleOutParameter<?>> list = new ArrayList<>();
        for (int key : outParameters.keySet()) {
          list.add(new CallableStatementData.SimpleOutParameter<>(key, outParameters.get(key)));
        }
        return list;
      }
    }
  }

  /**
   * Accepts a plain Owner, so its marker is NONE unless the owner is an OwnerEx.
   */
  public static class Disconnect extends DataRequest {
    public Disconnect(@NotNull Owner owner) {
      super(owner);
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitDisconnect(this);
    }
  }

  public static class SchemaSwitchRequest extends DataRequest {
    /**
     * The schema to switch to, separate from the inherited path, which still comes from the owner.
     */
    public final @NotNull SearchPath pathToSwitch;
    public final boolean forced;

    protected SchemaSwitchRequest(@NotNull OwnerEx owner, @NotNull SearchPath path, boolean forced) {
      super(owner);
      pathToSwitch = path;
      this.forced = forced;
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitSchemaSwitch(this);
    }
  }

  /**
   * Constructors are package-private, so outside code creates DML requests only through
   * newInsertRequest, newUpdateRequest and newDeleteRequest.
   */
  public abstract static class DmlRequest extends DataRequest {

    public final DmlMutationContext context;

    DmlRequest(OwnerEx owner, DmlMutationContext context) {
      super(owner);
      this.context = context;
    }

    @Override
    public void accept(Visitor visitor) {
      // The three subclasses override this to call visitInsert, visitUpdate or visitDelete, which
      // fall back to visitDml by default.
      visitor.visitDml(this);
    }
  }

  public static class UpdateRequest extends DmlRequest {
    UpdateRequest(OwnerEx owner, DmlMutationContext context) {
      super(owner, context);
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitUpdate(this);
    }
  }

  public static class InsertRequest extends DmlRequest {

    InsertRequest(OwnerEx owner, DmlMutationContext context) {
      super(owner, context);
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitInsert(this);
    }
  }

  public static class DeleteRequest extends DmlRequest {
    DeleteRequest(OwnerEx owner, DmlMutationContext context) {
      super(owner, context);
    }

    @Override
    public void accept(Visitor visitor) {
      visitor.visitDelete(this);
    }
  }

  public static class CompositeRequest extends DataRequest {
    public final List<DmlRequest> requests;

    CompositeRequest(OwnerEx owner, List<DmlRequest> requests) {
      super(owner);
      // List.copyOf returns an unmodifiable copy and throws NullPointerException if the list or
      // any element is null.
      this.requests = List.copyOf(requests);
    }

    @Override
    public void accept(Visitor visitor) {
      // Routes to visitComposite, which defaults to visitRequest and does not visit the inner DML
      // requests on its own.
      visitor.visitComposite(this);
    }
  }
}
