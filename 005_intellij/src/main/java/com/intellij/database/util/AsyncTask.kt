/*
 * Binds CompletionStage-based work to Frame objects, which are reference-counted nodes in a parent
 * chain that carry a progress indicator, arbitrary user data and, when the registry flag is on,
 * tracking of live tasks. Each AsyncTask refs its frame and every ancestor when it is created, and
 * derefs them when its stage completes; a frame whose count reaches zero is disposed, which
 * finishes the indicators and cancels the scopes registered on it. Two thread-locals hold the
 * current frame and the current task: framed() installs both around a computation, and executor()
 * wraps executors so that submissions happen inside the frame. FrameElement does the same for
 * coroutines on each resume, and the companion helpers build indicators from coroutine progress
 * reporters.
 */
package com.intellij.database.util

import com.intellij.codeWithMe.ClientId
import com.intellij.concurrency.ThreadContext
import com.intellij.database.DatabaseBundle
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.application.contextModality
import com.intellij.openapi.application.impl.ModalContextProjectLocator
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.EmptyProgressIndicator
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressIndicatorProvider
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.util.ProgressWrapper
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.NlsContexts
import com.intellij.openapi.util.Pair
import com.intellij.openapi.util.ThrowableComputable
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.wm.ex.ProgressIndicatorEx
import com.intellij.platform.util.coroutines.childScope
import com.intellij.platform.util.coroutines.flow.throttle
import com.intellij.platform.util.progress.ProgressPipe
import com.intellij.platform.util.progress.RawProgressReporter
import com.intellij.platform.util.progress.createProgressPipe
import com.intellij.platform.util.progress.progressReporter
import com.intellij.platform.util.progress.rawProgressReporter
import com.intellij.util.ExceptionUtil
import com.intellij.util.containers.JBIterable
import com.intellij.util.containers.JBTreeTraverser
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.future.asCompletableFuture
import kotlinx.coroutines.future.await
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.ThreadContextElement
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import java.util.function.BiConsumer
import java.util.function.Function
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.jvm.JvmStatic

/**
 * - AsyncTask provides any modality indicator if needed
 * - AsyncTask inherits indicator from the parent frame
 */
class AsyncTask<T> {
  /**
   * Held from construction until the stage completes; each of the two constructors refs it once,
   * and either init's completion hook or the failure path of capture derefs it once.
   */
  protected val frame: Frame
  protected val stage: CompletionStage<T>

  /**
   * capture runs inside framed with the task under construction as the current task, so code in it
   * sees both the frame and this task; if capture throws, the tracking entry and the ref are
   * undone before rethrowing so that the count stays balanced.
   */
  private constructor(frame: Frame, capture: () -> CompletionStage<T>) {
    this.frame = frame.ref()
    track()
    stage = try {
      frame.framed(this, capture)
    }
    catch (th: Throwable) {
      unTrack()
      frame.deref()
      throw th
    }
    init()
  }

  /**
   * Adopts a stage that already exists, without running anything inside the frame.
   */
  private constructor(frame: Frame, stage: CompletionStage<T>) {
    this.frame = frame.ref()
    track()
    this.stage = stage
    init()
  }

  suspend fun await(): T = toFuture().await()

  /**
   * For a stage that is already complete, whenComplete runs the hook at once, so a task built by
   * completed() refs and derefs its frame before the constructor returns. The deref sits in
   * finally so that it happens even if unTrack throws, and a failure also gets the frame marker
   * attached.
   */
  private fun init() {
    stage.whenComplete { _, th ->
      try {
        unTrack()
      }
      finally {
        frame.deref()
      }
      if (th != null) {
        frame.attachFrameData(th)
      }
    }
  }

  private fun unTrack() {
    frame.trackData?.tasks?.remove(this)
      ?.schedules
      ?.takeIf { it.isNotEmpty() }
  }

  /**
   * Does nothing unless tracking is on; it records the task that is current on this thread as the
   * caller, which is what toString's leaf check looks for.
   */
  private fun track() {
    frame.trackData?.tasks?.put(this, TaskInfo(ourCurrent.get()))
  }

  /**
   * The continuation uses the frame that is current when this call is made, not this task's frame,
   * and runs with this task, the upstream one, as the current task; the AsyncTask returned by
   * computable is flattened into the result.
   */
  fun <U> applyAsync(e: Executor?, computable: (T) -> AsyncTask<U>): AsyncTask<U> {
    val frame = Frame.currentOrAnonymous()
    return AsyncTask(frame) {
      AsyncUtil.thenComposeAsync(stage, Function { r: T -> frame.framed(this) { computable(r).stage } }, executor(frame, e))
    }
  }
  /**
   * With a null executor, thenApply runs the function on the thread that completes the stage, or
   * on the caller if the stage is already done; otherwise the executor is wrapped by executor().
   */
  fun <U> apply(e: Executor?, computable: (T) -> U): AsyncTask<U> {
    val frame = Frame.currentOrAnonymous()
    return AsyncTask(frame) {
      val conv = Function { r: T -> frame.framed(this) { computable(r) } }
      if (e == null) stage.thenApply(conv) else stage.thenApplyAsync(conv, executor(frame, e))
    }
  }
  fun whenComplete(e: Executor?, consumer: () -> Unit): AsyncTask<T> {
    return whenComplete(e, BiConsumer { _, _ -> consumer() })
  }
  /**
   * Follows CompletionStage.whenComplete: the result carries the source's value or failure, and a
   * consumer exception replaces the outcome only when the source succeeded.
   */
  fun whenComplete(e: Executor?, consumer: BiConsumer<in T, in Throwable?>): AsyncTask<T> {
    val frame = Frame.currentOrAnonymous()
    return AsyncTask(frame) {
      val conv = BiConsumer { r: T, th: Throwable? -> frame.framed(this) { consumer.accept(r ,th) } }
      if (e == null) stage.whenComplete(conv) else stage.whenCompleteAsync(conv, executor(frame, e))
    }
  }

  /**
   * Turns both outcomes into a value, for example (null, exception) on failure; pass() reverses
   * this. The stage is adopted directly, so nothing runs inside a frame.
   */
  fun handle(): AsyncTask<Pair<T, out Throwable?>> {
    val frame = Frame.currentOrAnonymous()
    val stage = stage.handle<Pair<T, out Throwable?>> { r, th -> Pair(r, th) }
    return AsyncTask(frame, stage)
  }

  /**
   * Only meaningful with tracking: a task counts as finished once unTrack has removed it from its
   * frame's map, and as a leaf when no tracked task reachable from the anonymous frame names it as
   * its caller.
   */
  override fun toString(): String {
    val d = frame.trackData
    if (d != null) {
      val finished = !d.tasks.containsKey(this)
      val leaf = allTasks().find { it.value.caller === this } == null
      return """
 finished: ${finished}
 leaf: ${leaf}
 """.trimIndent()
    }
    return super.toString()
  }

  fun unwrap(): CompletionStage<T> = stage

  fun toFuture(): CompletableFuture<T> = stage.toCompletableFuture()

  /**
   * Cancelling a CompletableFuture completes it exceptionally with CancellationException; the
   * interrupt flag has no effect on it.
   */
  fun cancel() {
    stage.toCompletableFuture()
      .cancel(true)
  }

  /**
   * schedules holds one Throwable per executor submission that has not run yet, recorded by
   * Frame.trackScheduled.
   */
  class TaskInfo(val caller: AsyncTask<*>?) {
    private val trace: Throwable = Throwable()
    val schedules: MutableSet<Throwable> = Collections.synchronizedSet(LinkedHashSet())
  }

  /**
   * Per-frame tracking state, written from any thread, hence the synchronized wrappers: child
   * frames, live tasks, and submissions that have no tracked task to attach to.
   */
  class TrackData {
    val frames: MutableList<Frame> = Collections.synchronizedList(ArrayList())
    val tasks: MutableMap<AsyncTask<*>, TaskInfo> = Collections.synchronizedMap(LinkedHashMap())
    val schedules: MutableSet<Throwable> = Collections.synchronizedSet(LinkedHashSet())
  }

  /**
   * Forwards indicator setters to a RawProgressReporter; an indeterminate state becomes a null
   * fraction.
   */
  class RawProgressReporterIndicator(private val reporter: RawProgressReporter, contextModality: ModalityState) : EmptyProgressIndicator(contextModality) {
    override fun setText(text: String?) {
      reporter.text(text)
    }

    override fun setText2(text: String?) {
      reporter.details(text)
    }

    override fun setFraction(fraction: Double) {
      reporter.fraction(fraction)
    }

    override fun setIndeterminate(indeterminate: Boolean) {
      if (indeterminate) {
        reporter.fraction(null)
      }
      else {
        // Leaving indeterminate mode shows 0.0 until the next setFraction call.
        reporter.fraction(0.0)
      }
    }
  }

  /**
   * depth counts ancestors: a root is 0 and a grandchild is 2. With tracking on, the frame
   * registers itself in its parent's frame list so that allTasks can reach it.
   */
  class Frame(private val parent: Frame?, val name: String) : UserDataHolderBase(), Disposable {
    /**
     * Every ref also refs all ancestors. A task on child B of A leaves A=1 and B=1, and a second
     * task on A makes it A=2, B=1.
     */
    private val refCount: AtomicInteger = AtomicInteger(0)
    internal val trackData: TrackData? = if (TRACK) TrackData() else null
    val depth: Int = if (parent != null) parent.depth + 1 else 0
    /**
     * One FrameElement per frame, reused by use(), asAsyncTask and computeSuspendImpl to put this
     * frame into a coroutine context.
     */
    val element: CoroutineContext.Element = FrameElement(this)

    init {
      if (parent != null && parent.trackData != null) {
        parent.trackData.frames.add(this)
      }
    }

    fun getRefCount(): Int = refCount.get()

    internal fun ref(): Frame {
      parent?.ref()
      refCount.incrementAndGet()
      return this
    }

    internal fun deref() {
      try {
        derefInner()
      }
      catch (th: Throwable) {
        attachFrameData(th)
        throw th
      }
    }

    /**
     * When the count drops below zero an AssertionError is thrown, and when it reaches zero the
     * frame is disposed through Disposer, which also runs the disposables registered on it. The
     * parent is decremented in finally, so the ancestors stay consistent even when this level
     * throws.
     */
    private fun derefInner() {
      try {
        val rc = refCount.decrementAndGet()
        if (rc < 0) throw AssertionError("Ref count mismatch")
        if (rc == 0) {
          Disposer.dispose(this)
        }
      }
      finally {
        parent?.derefInner()
      }
    }

    /**
     * With tracking on, disposal fails while tasks or submissions are still pending. Clearing user
     * data drops the stored indicator and any frame data.
     */
    override fun dispose() {
      if (trackData != null) {
        if (trackData.tasks.isNotEmpty()) throw AssertionError("Non finished tasks: " + trackData.tasks.size)
        if (trackData.schedules.isNotEmpty()) {
          throw AssertionError("Scheduled tasks: " + trackData.schedules.size, trackData.schedules.first())
        }
      }
      if (parent != null && parent.trackData != null) {
        parent.trackData.frames.remove(this)
      }
      clearUserData()
    }

    /**
     * A trace is added when work is submitted and removed when it runs; Throwable uses identity
     * equality, so removal needs the same instance, which executeAndTrack hands to its closure.
     * Submissions whose task has no entry here go to the frame-level set.
     */
    fun trackScheduled(task: AsyncTask<*>?, ran: Boolean, trace: Throwable) {
      val td = trackData ?: return
      val info = if (task != null) td.tasks[task] else null
      val schedules = info?.schedules ?: td.schedules
      if (ran) {
        schedules.remove(trace)
      }
      else {
        schedules.add(trace)
      }
    }

    override fun toString(): String {
      return "${trace(StringBuilder())} rc = ${refCount.get()}"
    }

    /**
     * Builds the path from the root down, skipping the anonymous frame; child "B" of root "A"
     * gives "A -> B".
     */
    fun trace(sb: StringBuilder): StringBuilder {
      if (parent != null && parent != ANONYMOUS) {
        parent.trace(sb)
          .append(" -> ")
      }
      sb.append(name)
      return sb
    }

    fun withFrameData(data: Any?): Frame {
      FRAME_DATA_KEY.set(this, data)
      return this
    }

    /**
     * Inside capture, ourCurrent holds the task being built. The supplier produces a stage, so the
     * future of that stage is composed with identity on an inline executor to flatten it; with a
     * null e, the supplier runs on the calling thread.
     */
    fun <T> wrap(e: Executor?, stage: () -> CompletionStage<T>): AsyncTask<T> {
      return AsyncTask(this) {
        val task = AsyncTask.ourCurrent.get()
        val future = CompletableFuture.supplyAsync(AsyncTaskFrameSupplyClosure(this, task, stage), executor(this, e))
        AsyncUtil.thenComposeAsync(future, Function.identity(), Executor { it.run() })
      }
    }

    fun <T> wrap(stage: CompletionStage<T>) = AsyncTask(this, stage)

    /**
     * Runs synchronously in this frame, keeping the caller's current task.
     */
    fun <T> sync(computable: ThrowableComputable<T, out Throwable>): T {
      val task = AsyncTask.ourCurrent.get()
      return framed(task) { computable.compute() }
    }

    /**
     * Unlike wrap(e, stage), submission is not done inside framed, so the task recorded for the
     * closure is the caller's one.
     */
    fun <T> compute(e: Executor?, computable: ThrowableComputable<T, out Throwable>): AsyncTask<T> {
      val task = AsyncTask.ourCurrent.get()
      val future = CompletableFuture.supplyAsync(AsyncTaskFrameComputeInlinedSupplyClosure(this, task, computable), executor(this, e))
      return wrap(future)
    }

    fun <T> computeAsync(computable: () -> AsyncTask<T>): AsyncTask<T> {
      return computeAsync(null, ThrowableComputable { computable() })
    }

    /**
     * Flattens the AsyncTask that computable returns into its stage; the inline executor avoids an
     * extra thread hop.
     */
    fun <T> computeAsync(e: Executor?, computable: ThrowableComputable<AsyncTask<T>, out Throwable>): AsyncTask<T> {
      return AsyncTask(this) {
        val task = AsyncTask.ourCurrent.get()
        val future = CompletableFuture.supplyAsync(AsyncTaskFrameComputeAsyncLambdaInlinedSupplyClosure10x1(this, task, computable), executor(this, e))
        AsyncUtil.thenComposeAsync(future, Function { r: AsyncTask<T> -> r.stage }, Executor { it.run() })
      }
    }

    /**
     * While the block runs, FrameElement sets this frame on every thread it resumes on, and holds
     * a ref for each resume.
     */
    suspend fun <T> use(block: suspend CoroutineScope.() -> T): T = withContext(element, block)

    /**
     * The indicator and modality come from this frame, but create() parents the subframe on the
     * thread's current frame. When no indicator is inherited, an empty one is started on the
     * subframe and finished when the subframe is disposed. Job is removed so that the coroutine
     * does not become a child of any caller's job. The scope is cancelled both on subframe
     * disposal and when the deferred completes, and wrapping the deferred keeps the subframe
     * referenced until then.
     */
    fun <T> asAsyncTask(context: CoroutineContext = EmptyCoroutineContext, block: suspend CoroutineScope.() -> T): AsyncTask<T> {
      val modality = getCurrentModality()
      var progress = getIndicator()
      val subFrame = create("")
      if (progress == null) {
        progress = EmptyProgressIndicator(modality)
        subFrame.withIndicator(progress)
      }
      val myContext = context
        .minusKey(Job)
        .plus(element)
        .plus(modality.asContextElement())
        .plus(ClientId.coroutineContext())
      val scope = GlobalScope.childScope(currentFrame().name, context = myContext.minusKey(Job), supervisor = false)
      Disposer.register(subFrame) { scope.cancel() }
      return subFrame.computeAsync {
        subFrame.asAsyncTask(scope.async(myContext, CoroutineStart.DEFAULT, AsyncTaskFrameAsAsyncTaskClosure1x1(subFrame, block)))
          .whenComplete(null) { scope.cancel() }
      }
    }

    private fun <T> asAsyncTask(task: Deferred<T>): AsyncTask<T> {
      return wrap(null) { task.asCompletableFuture() }
    }

    /**
     * Reports to the frame's indicator only when one is inherited and hasExistingReporter is false
     * for the context; otherwise the block runs in a plain coroutineScope through its closure.
     */
    suspend fun <T> indicatorReporting(block: suspend CoroutineScope.() -> T): T {
      val indicator = getIndicator()
      if (indicator != null && !coroutineContext.hasExistingReporter()) {
        return indicator.reportToIndicator(block)
      }
      return coroutineScope(AsyncTaskFrameIndicatorReportingClosure2(block))
    }

    /**
     * coroutineScope waits for all its children, so the updater job launched here is cancelled in
     * finally; otherwise the call would wait for that job to end by itself.
     */
    private suspend fun <T> ProgressIndicator.reportToIndicator(block: suspend CoroutineScope.() -> T): T {
      return coroutineScope {
        val pp = createProgressPipe()
        val updaterJob = launch(block = AsyncTaskFrameReportToIndicatorUpdaterJobClosure2x1(this@Frame, pp, this@reportToIndicator))
        try {
          val uiContext = UiReportingDetectedElement(detectUiReporting(this@reportToIndicator))
          withContext(uiContext, AsyncTaskFrameReportToIndicatorClosure2x1(pp, block))
        }
        finally {
          updaterJob.cancel()
        }
      }
    }

    /**
     * Returns true for a ModalContextProjectLocator, or for any chain of ProgressWrapper objects
     * that wraps one.
     */
    private fun detectUiReporting(indicator: ProgressIndicator): Boolean {
      if (indicator is ModalContextProjectLocator) {
        return true
      }
      if (indicator is ProgressWrapper) {
        val originalProgressIndicator = indicator.originalProgressIndicator
        if (detectUiReporting(originalProgressIndicator)) {
          return true
        }
      }
      return false
    }

    /**
     * Updates are throttled with a 50 ms window, and flowOn moves everything upstream of it to
     * Dispatchers.Default, while collection stays in the caller's context.
     */
    internal suspend fun ProgressPipe.updateIndicator(indicator: ProgressIndicator) {
      progressUpdates()
        .throttle(50)
        .flowOn(Dispatchers.Default)
        .collect(AsyncTaskFrameUpdateIndicatorClosure2(indicator))
    }

    private fun <T> supply(e: Executor?, computable: () -> T): CompletionStage<T> {
      val task = AsyncTask.ourCurrent.get()
      return CompletableFuture.supplyAsync(AsyncTaskFrameSupplyClosure(this, task, computable), executor(this, e))
    }

    /**
     * Fast path: only when framed itself set this frame on the thread; FrameElement stores false
     * in the flag, so coroutine frames take the full path. The full path saves both thread-locals,
     * refs the frame for the duration, sets the indicator text to the frame name and runs the
     * computation under that indicator. For a frame "Load" whose indicator shows "Connecting", the
     * text reads "Load" during the run and then "Connecting" again. The finally block checks that
     * nested calls restored this frame before putting the previous state back.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun <T> framed(task: AsyncTask<*>?, computable: () -> T): T {
      val prevTask = AsyncTask.ourCurrent.get()
      val prevFrame = Companion.ourCurrent.get()
      // already running inside this frame on this thread: only switch the current task
      if (prevFrame != null && prevFrame.first === this && prevFrame.second) {
        try {
          AsyncTask.ourCurrent.set(task)
          return computable()
        }
        catch (th: Throwable) {
          attachFrameData(th)
          throw th
        }
        finally {
          AsyncTask.ourCurrent.set(prevTask)
        }
      }
      var indicator = getIndicator()
      val prevText = indicator?.text
      try {
        Companion.ourCurrent.set(Pair.create(this, true))
        AsyncTask.ourCurrent.set(task)
        ref()
        indicator?.text = name
        val result = AtomicReference<T?>()
        ProgressManager.getInstance()
          .executeProcessUnderProgress(AsyncTaskFrameFramedClosure(result, computable, this), indicator)
        return result.get() as T
      }
      finally {
        deref()
        if (Companion.current() != this) throw AssertionError("Broken frames")
        Companion.ourCurrent.set(prevFrame)
        AsyncTask.ourCurrent.set(prevTask)
        // Restores the indicator's previous text.
        indicator?.text = prevText
      }
    }

    /**
     * Cancellations and the anonymous frame are skipped. Only the root cause is marked, and only
     * once, so the innermost frame that sees an error wins: an error from frame "A -> B" that
     * passes through A's framed keeps "A -> B".
     */
    fun attachFrameData(th: Throwable) {
      if (this == ANONYMOUS || AsyncUtil.isCancellation(th)) return
      val ue = ExceptionUtil.getRootCause(th)
      if (ue.suppressed.any { isFrameData(it) }) {
        return
      }
      ue.addSuppressed(FrameData(this))
    }

    /** Throws the error on with this frame's data attached, as [framed] does with what its computation throws. */
    fun rethrow(th: Throwable): Nothing {
      attachFrameData(th)
      throw th
    }

    /**
     * Returns the first non-null value from this frame upward, so an indicator stored on a root is
     * found from a child at depth 3.
     */
    fun <T> getInherited(key: Key<T>): T? {
      var f: Frame? = this
      while (f != null) {
        val v = key.get(f)
        if (v != null) {
          return v
        }
        f = f.parent
      }
      return null
    }

    companion object {
      /**
       * The flag is true when framed installed the frame and false when FrameElement did; framed's
       * fast path depends on this difference.
       */
      private val ourCurrent = ThreadLocal<Pair<Frame, Boolean>?>()

      /**
       * The parent is whatever frame is current on this thread. A root stores the thread's global
       * indicator, which may be null. At depths 20, 40 and so on, a warning is logged that carries
       * the frame's trace.
       */
      @JvmStatic
      fun create(@NlsContexts.ProgressTitle frameName: String): Frame {
        val parent = current()
        val frame = Frame(parent, frameName)
        if (parent == null) {
          val indicator = ProgressIndicatorProvider.getGlobalProgressIndicator()
          frame.storeIndicator(indicator)
        }
        else if (frame.depth > 0 && frame.depth % 20 == 0) {
          val e = RuntimeException("Warning! Many nested frames (" + frame.depth + ")")
          e.addSuppressed(FrameData(frame))
          LOG.warn(e)
        }
        return frame
      }

      @JvmStatic
      fun escape(@NlsContexts.ProgressTitle frameName: String): Frame {
        return Frame(null, frameName)
      }

      /**
       * Called by the coroutine machinery: update runs before a resume and restore after it, so
       * each pair adds one ref to the frame and then removes it. A mismatch is logged rather than
       * thrown, unlike framed.
       */
      class FrameElement(val frame: Frame) : ThreadContextElement<Pair<Frame, Boolean>?> {
        override val key: CoroutineContext.Key<*>
          get() = Key

        override fun restoreThreadContext(context: CoroutineContext, oldState: Pair<Frame, Boolean>?) {
          frame.deref()
          val cur = ourCurrent.get()
          if (cur?.first != frame) LOG.error("Expected $frame got $cur")
          ourCurrent.set(oldState)
        }

        override fun updateThreadContext(context: CoroutineContext): Pair<Frame, Boolean>? {
          val prev = ourCurrent.get()
          frame.ref()
          ourCurrent.set(Pair.create(frame, false))
          return prev
        }

        object Key : CoroutineContext.Key<FrameElement>
      }

      @JvmStatic
      fun current(): Frame? {
        return ourCurrent.get()?.first
      }

      @JvmStatic
      fun currentOrAnonymous(): Frame {
        return current() ?: ANONYMOUS
      }

      /**
       * Reads the frame from the coroutine context rather than from the thread-local.
       */
      suspend fun currentFromContext(): Frame? {
        return coroutineContext[FrameElement.Key]?.frame
      }
    }
  }

  companion object {
    private val LOG: Logger = Logger.getInstance(AsyncTask::class.java)
    /**
     * Read once when the class is initialised; frames created later do not see registry changes.
     */
    private val TRACK = Registry.`is`("database.track.async.tasks", false)

    /**
     * The new frame is a child of the thread's current frame and takes its indicator from the
     * coroutine's reporter. The frame is disposed, and its indicator finished, once the last
     * FrameElement restore drops the count to zero.
     */
    private suspend fun <T> computeSuspendImpl(computable: suspend () -> T): T {
      val indicator = coroutineContext.createIndicator()
      return withContext(frame("").withIndicator(indicator).element, AsyncTaskCompanionComputeSuspendImplClosure2(indicator, computable))
    }

    @JvmStatic
    fun captureContext(e: Executor): Executor {
      return Executor { task ->
        val r = ThreadContext.captureThreadContext(task)
        e.execute(Runnable { ThreadContext.resetThreadContext().use { _ -> r.run() } })
      }
    }

    suspend fun <T> computeSuspendAsync(computable: () -> AsyncTask<T>): T {
      return computeSuspendImpl(AsyncTaskCompanionComputeSuspendAsyncClosure2(computable))
    }

    suspend fun <T> computeSuspend(computable: () -> T): T {
      return computeSuspendImpl(AsyncTaskCompanionComputeSuspendClosure2(computable))
    }

    @Deprecated("Use coroutines and reporting")
    suspend fun <T> withAdaptedIndicator(computable: suspend (ProgressIndicator) -> T): T {
      return computeSuspendImpl(AsyncTaskCompanionWithAdaptedIndicatorClosure2(computable))
    }

    /**
     * Bound to the current frame, or to the anonymous frame; the stage is already complete, so the
     * net change to the ref count is zero.
     */
    @JvmStatic
    fun <T> completed(res: T): AsyncTask<T> {
      val frame = Frame.currentOrAnonymous()
      val future = CompletableFuture.completedFuture(res)
      return AsyncTask(frame, future)
    }

    /**
     * A non-null ex wins and res is ignored.
     */
    @JvmStatic
    fun <T> completed(res: T, ex: Throwable?): AsyncTask<T> {
      if (ex != null) return exceptional(ex)
      return completed(res)
    }

    @JvmStatic
    fun <T> exceptional(ex: Throwable): AsyncTask<T> {
      val frame = Frame.currentOrAnonymous()
      val future = AsyncUtil.exceptional<T>(ex)
      return AsyncTask(frame, future)
    }

    @JvmStatic
    fun <T> cancelled(): AsyncTask<T> {
      val frame = Frame.currentOrAnonymous()
      val future = AsyncUtil.cancelled<T>()
      return AsyncTask(frame, future)
    }

    @JvmStatic
    fun frame(@NlsContexts.ProgressTitle frameName: String): Frame {
      return Frame.create(frameName)
    }

    @JvmStatic
    fun currentFrame(): Frame {
      return Frame.currentOrAnonymous()
    }

    /**
     * Without a current frame, returns the anonymous frame in a non-modal default state; otherwise
     * it creates a frame that records the current modality.
     */
    @JvmStatic
    fun checkedFrame(): Frame {
      val frame = Frame.current()
      if (frame != null) return frame
      if (ModalityState.defaultModalityState() == ModalityState.nonModal()) return ANONYMOUS
      return Frame.create("").captureModality()
    }

    @JvmStatic
    fun AsyncTask.Frame.withBgIndicatorIfNeeded(project: Project?, @NlsContexts.ProgressTitle caption: String?): AsyncTask.Frame {
      val progress = this.getIndicator()
      if (progress == null) {
        this.withBgIndicator(project, caption, true)
      }
      return this
    }

    @JvmStatic
    fun Frame.getIndicator(): ProgressIndicator? = getInherited(INDICATOR_KEY)

    /**
     * Only ProgressIndicatorEx accepts state delegates; other indicators, and null, are ignored.
     */
    fun cancelWithIndicator(job: Job, indicator: ProgressIndicator?) {
      if (indicator is ProgressIndicatorEx) {
        indicator.addStateDelegate(AsyncTaskCompanionCancelWithIndicatorClosure(job))
      }
    }

    @JvmStatic
    fun isFrameData(e: Throwable?): Boolean {
      return e is FrameData
    }

    /**
     * The caption falls back to the frame name, and the indicator is made cancellable as
     * requested.
     */
    @JvmStatic
    fun Frame.withBgIndicator(
      project: Project?,
      @NlsContexts.ProgressTitle caption: String?,
      cancellable: Boolean,
    ): Frame {
      val s = caption ?: name
      val progress = AsyncUtil.createBackgroundIndicator(project, s, cancellable)
      return withIndicator(progress!!)
    }

    /**
     * Rejected on the anonymous frame, which is shared by all code that has no frame. The
     * indicator is stored so that descendants inherit it, started now, and finished when the frame
     * is disposed.
     */
    @JvmStatic
    fun Frame.withIndicator(progress: ProgressIndicator): Frame {
      if (this == ANONYMOUS) throw AssertionError("Do not start progress on anonymous frame")
      storeIndicator(progress)
      progress.start()
      Disposer.register(this) { AsyncUtil.finish(progress) }
      return this
    }

    /**
     * Adds an empty indicator with the current modality only when the thread has no global
     * indicator, so that descendants inherit that modality.
     */
    @JvmStatic
    fun Frame.captureModality(): Frame {
      if (ProgressManager.getGlobalProgressIndicator() == null) {
        withIndicator(EmptyProgressIndicator(getCurrentModality()))
      }
      return this
    }

    /**
     * Rethrows a failure captured by handle(); otherwise returns the value, which may be null.
     */
    @JvmStatic
    fun <T> pass(p: Pair<T, out Throwable?>): T? {
      val th = p.second
      if (th != null) throw th
      return p.first
    }

    /**
     * A marker that carries the frame path as its message; suppression and the stack trace are
     * disabled, so it costs little to create.
     */
    private class FrameData(private val data: Frame) : Throwable("Async frame data: " + data.trace(StringBuilder()), null, false, false)

    @JvmStatic
    fun Frame.storeIndicator(progress: ProgressIndicator?) {
      INDICATOR_KEY.set(this, progress)
    }

    /**
     * Uses the modality of the thread's global indicator, falling back to the default modality.
     */
    @JvmStatic
    fun getCurrentModality(): ModalityState {
      val indicator = ProgressManager.getGlobalProgressIndicator()
      val modality = indicator?.modalityState
      return modality ?: ModalityState.defaultModalityState()
    }

    /**
     * The onCancelling handler cancels the indicator as soon as the job starts cancelling.
     * checkCanceled throws first if the indicator is already cancelled, and the handle is disposed
     * so the handler cannot fire after action has finished.
     */
    @OptIn(InternalCoroutinesApi::class)
    suspend fun <T> cancelIndicatorOnCancellation(indicator: ProgressIndicator, action: suspend () -> T): T {
      val completionHandle = coroutineContext.job.invokeOnCompletion(onCancelling = true) { cause ->
        if (cause is CancellationException) {
          indicator.cancel()
        }
      }
      try {
        indicator.checkCanceled()
        return action()
      }
      finally {
        completionHandle.dispose()
      }
    }

    /**
     * Modality falls back to non-modal. A step-based ProgressReporter cannot be adapted, so an
     * error is logged and an empty indicator returned; a RawProgressReporter is wrapped, and no
     * reporter gives an empty indicator.
     */
    fun CoroutineContext.createIndicator(): ProgressIndicator {
      val contextModality = contextModality() ?: ModalityState.nonModal()
      if (progressReporter != null) {
        LOG.error(
          IllegalStateException(
            "Current context has `ProgressReporter`." +
            " Please switch to `RawProgressReporter` before switching to indicator." +
            " See 'Progress reporting' in `coroutineToIndicator` and/or `blockingContextToIndicator`." +
            "\nCurrent context: $this"
          )
        )
        return EmptyProgressIndicator(contextModality)
      }
      val reporter = rawProgressReporter
      return if (reporter == null) {
        EmptyProgressIndicator(contextModality)
      }
      else {
        RawProgressReporterIndicator(reporter, contextModality)
      }
    }

    private val INDICATOR_KEY = Key.create<ProgressIndicator>("PROGRESS_INDICATOR")
    private val FRAME_DATA_KEY = Key.create<Any>("FRAME_DATA")
    /**
     * The frame used when a thread has none; trace and attachFrameData skip it.
     */
    private val ANONYMOUS = Frame(null, DatabaseBundle.message("progress.title.anonymous"))
    private val ourCurrent = ThreadLocal<AsyncTask<*>?>()

    private fun scheduledTasks(): JBIterable<Map.Entry<AsyncTask<*>, TaskInfo>> {
      return allTasks().filter { entry -> !entry.value.schedules.isEmpty() }
    }

    /**
     * Walks the frames registered under the anonymous frame and collects every tracked task entry;
     * without tracking the result is empty.
     */
    private fun allTasks(): JBIterable<Map.Entry<AsyncTask<*>, TaskInfo>> {
      val fs = JBTreeTraverser.from<Frame> { f -> f.trackData?.frames ?: JBIterable.empty() }
        .withRoot(ANONYMOUS)
        .traverse()
      return fs.flatten { f -> JBIterable.from(f.trackData?.tasks?.entries) }
    }

    /**
     * The trace is recorded before execute, so work that runs immediately cannot try to remove it
     * before it was added.
     */
    private fun executeAndTrack(e: Executor, frame: Frame, async: AsyncTask<*>?, task: Runnable) {
      val t = Throwable()
      frame.trackScheduled(async, false, t)
      e.execute(AsyncTaskCompanionExecuteAndTrackClosure(frame, async, t, task))
    }

    /**
     * A null executor runs tasks inline. Otherwise the current task is captured when the executor
     * is built, and each submission, not the task itself, runs inside framed; the task runs in the
     * frame only when e runs it inline.
     */
    private fun executor(frame: Frame, e: Executor?): Executor {
      if (e == null) return Executor { it.run() }
      val async = ourCurrent.get()
      val res = Executor { task -> frame.framed(async) { e.execute(task) } }
      return if (frame.trackData == null) res else Executor { task -> executeAndTrack(res, frame, async, task) }
    }
  }

  /**
   * The placeholder future refs the frame until it completes.
   */
  class DelayedTask<T>(frame: Frame) {
    private val task: AsyncTask<T>

    /**
     * 0 means not started, 1 started, and -1 cancelled before start.
     */
    private val myState = AtomicInteger(0)

    init {
      task = frame.wrap(CompletableFuture<T>())
    }

    fun getTask(): AsyncTask<T> {
      return task
    }

    /**
     * Only the first call proceeds; later calls, or calls after cancelIfNotStarted, return the
     * placeholder as it is. A placeholder already completed exceptionally (for example, cancelled)
     * is returned untouched, and one completed normally is an error. Setup failures complete the
     * placeholder exceptionally.
     */
    fun start(e: Executor?, supply: () -> AsyncTask<T>): AsyncTask<T> {
      @Suppress("UNCHECKED_CAST")
      val stage = task.stage as CompletableFuture<T>
      if (!myState.compareAndSet(0, 1)) return task
      if (stage.isCompletedExceptionally) return task
      if (stage.isDone) throw AssertionError("Delayed already completed")
      try {
        val frame = task.frame
        val computation = frame.framed(task) {
          frame.computeAsync(e, AsyncTaskDelayedTaskStartComputationClosure1x1(supply))
        }
        // Links both ways: completing the placeholder cancels the computation, and the
        // computation's outcome completes the placeholder only if nothing else has completed it
        // first.
        stage.whenComplete { _, _ -> computation.cancel() }
        computation.whenComplete(null, BiConsumer { r, th ->
          if (!stage.isDone) {
            if (th != null) {
              stage.completeExceptionally(th)
            }
            else {
              stage.complete(r)
            }
          }
        })
      }
      catch (th: Throwable) {
        stage.completeExceptionally(th)
      }
      return task
    }

    /**
     * Has an effect only before start; the cancelled placeholder then fails every dependent stage.
     */
    fun cancelIfNotStarted() {
      if (myState.compareAndSet(0, -1)) {
        task.cancel()
      }
    }
  }
}
