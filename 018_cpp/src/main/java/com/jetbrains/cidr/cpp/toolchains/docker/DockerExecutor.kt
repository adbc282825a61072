/*
 * Runs command lines inside Docker containers, reusing a long-lived shell container per Docker
 * host. Containers live in an async Caffeine cache keyed by host, bounded in size and expired
 * three seconds after last access, and every removal from the cache removes the container. exec
 * maps the executable, arguments and working directory to remote paths, then holds a read lock on
 * the cached wrapper while the command runs. removeContainer waits, up to a registry timeout, for
 * the write lock before marking the wrapper destroyed, and exec retries until it gets a wrapper
 * that is not destroyed.
 */
package com.jetbrains.cidr.cpp.toolchains.docker

import com.github.benmanes.caffeine.cache.Caffeine
import com.github.benmanes.caffeine.cache.RemovalListener
import com.github.benmanes.caffeine.cache.Scheduler
import com.intellij.concurrency.installThreadContext
import com.intellij.docker.remote.DockerContainerSettings
import com.intellij.docker.remote.run.common.EnvsBuilder
import com.intellij.docker.remoteRunRuntime.RemoteDockerApplicationRuntime
import com.intellij.execution.ExecutionException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.ProcessOutput
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.util.registry.Registry
import com.intellij.remoteServer.util.ServerRuntimeException
import com.intellij.util.ArrayUtilRt
import com.intellij.util.concurrency.createChildContext
import com.jetbrains.cidr.cpp.toolchains.docker.host.DockerHostBase
import com.jetbrains.cidr.execution.CidrCoroutineHelper
import com.jetbrains.cidr.system.RemoteHostUtil
import java.io.IOException
import java.time.Duration
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor

@Service
internal class DockerExecutor : Disposable {

  companion object {
    private val LOG = logger<DockerExecutor>()

    /**
     * The value may be null, so a container is removed only when there is one.
     */
    private fun getRemovalListener(): RemovalListener<Any, DockerApplicationRuntimeWrapper> = RemovalListener { _, value, _ ->
      value?.removeContainer()
    }

    /**
     * Runs on a cache miss: the host's config starts the remote shell as its command, the image is
     * pulled if needed, and the runtime is started and attached before being wrapped.
     */
    private fun getDockerApplicationRuntime(machine: DockerHostBase<*>): DockerApplicationRuntimeWrapper {
      val dockerRuntime = CidrDockerUtil.getDockerRuntime(machine.credentialsHolder)
      val runtime = dockerRuntime
        .let { r -> CidrDockerUtil.getConfig(r, null, machine).withCommand(RemoteHostUtil.remoteShell()) }
        .let { c -> RemoteDockerApplicationRuntime.createWithPullImage(dockerRuntime, c) }
        .apply { startAndAttach() }
      LOG.debug { "init cache: ${runtime.containerId}" }
      return DockerApplicationRuntimeWrapper(runtime)
    }
  }

  /**
   * Upper bound on cached containers, read once per service instance; defaults to 20.
   */
  private val EXEC_POOL_SIZE = Registry.intValue("clion.docker.exec.pool.size", 20).toLong()

  /**
   * The system scheduler lets idle entries expire about three seconds after their last lookup, not
   * only on later cache activity; loading and removal run on the IO dispatcher.
   */
  private val applicationRuntime = Caffeine.newBuilder()
    .maximumSize(EXEC_POOL_SIZE)
    .expireAfterAccess(Duration.ofSeconds(3))
    .removalListener(getRemovalListener())
    .scheduler(Scheduler.systemScheduler())
    .executor(Dispatchers.IO.asExecutor())
    .buildAsync<DockerHostBase<*>, DockerApplicationRuntimeWrapper>()

  /**
   * thenAccept removes containers still being created once creation completes; futures that failed
   * are skipped.
   */
  override fun dispose() {
    applicationRuntime.asMap().values.forEach { future ->
      future.thenAccept(DockerApplicationRuntimeWrapper::removeContainer)
    }
  }

  @Throws(ExecutionException::class)
  fun exec(commandLine: GeneralCommandLine, machine: DockerHostBase<*>): ProcessOutput {
    val environment = commandLine.environment
    // This mutates the caller's environment map; execInRuntime later copies that map into the
    // container's environment.
    environment.put("JETBRAINS_REMOTE_RUN", "1")
    val exe = commandLine.exePath
      .let { val s = machine.pathMapper.convertToRemote(it); FileUtil.toSystemIndependentName(s) }
    val command = machine.pathMapper.convertToRemote(commandLine.getCommandLineList(exe))
    // The caller's command line keeps the remote executable path after this call.
    commandLine.exePath = exe
    val wd = commandLine.workingDirectory
      ?.let { file -> machine.pathMapper.convertToRemote(file.normalize().toString()) }

    try {
      var appRuntime: DockerApplicationRuntimeWrapper? = null
      var lockAcquired = false
      try {
        // retry with a fresh runtime if the cached one was destroyed meanwhile
        do {
          // acquire returns false only for a wrapper already marked destroyed, so the loop keeps
          // looking up the cache until it holds a read lock on a live one.
          appRuntime = getAppRuntime(machine)
          lockAcquired = appRuntime.acquire()
        }
        while(!lockAcquired)

        return execInRuntime(commandLine, machine.containerSettings, appRuntime, command, wd)
      } finally {
        // Release only after a successful acquire; if getAppRuntime throws, no read lock is held.
        if (lockAcquired) {
          appRuntime!!.release()
        }
      }
    }
    catch (e: IOException) {
      // IO and server failures, including the exec failure detected in execInRuntime, reach
      // callers as ExecutionException.
      throw ExecutionException(e)
    } catch (e: ServerRuntimeException) {
      throw ExecutionException(e)
    }
  }

  private fun execInRuntime(commandLine: GeneralCommandLine,
                            containerSettings: DockerContainerSettings?,
                            appRuntime: DockerApplicationRuntimeWrapper,
                            command: List<String>,
                            wd: String?): ProcessOutput {
    // Variables from the command line come first, then container settings variables when container
    // options are enabled; each becomes a NAME=value string.
    val envsBuilder = EnvsBuilder.builder().addEnvs(commandLine.environment)
    if (CidrDockerUtil.isContainerOptionsEnabled() && containerSettings != null) {
      envsBuilder.addEnvs(containerSettings.envVars)
    }
    val envVars = envsBuilder
      .withPassParentEnvironment(true)
      .buildEnvs()
      .map { it.getName() + "=" + it.getValue() }
    val result = appRuntime.exec(ArrayUtilRt.toStringArray(command), wd, envVars)
    val message = result.stdout
    // A nonzero exit with Docker's exec-failure text in stdout means the exec itself failed rather
    // than the command, so it is thrown instead of returned as output.
    if (result.exitCode != 0 && message.contains("OCI runtime exec failed: exec failed:")) {
      throw IOException(message.trim())
    }
    return result
  }

  private fun getAppRuntime(key: DockerHostBase<*>): DockerApplicationRuntimeWrapper {
    return CidrCoroutineHelper.runWithContextPropagationAndIndicator {
      createChildContext("create docker container").run {
        try {
          // The loader runs only on a miss; concurrent callers for the same host share one pending
          // future.
          applicationRuntime.get(key) { machine ->
            installThreadContext(context, false).use {
              getDockerApplicationRuntime(machine)
            }
          }.get()
        } catch (e: java.util.concurrent.ExecutionException) {
          // Unwraps the future's wrapper exception so the container creation failure itself
          // propagates.
          throw e.cause ?: e
        } finally {
          // The child context's job is cancelled after every lookup, whether it hit, loaded or
          // failed.
          checkNotNull(job) { "childContext must have a job for a proper cancellation" }.cancel(CancellationException())
        }
      }
    }
  }


  /**
   * Execs hold the read lock, so several may run at once, while removal takes the write lock to
   * wait for them.
   */
  private class DockerApplicationRuntimeWrapper(private val runtime: RemoteDockerApplicationRuntime) {
    private val rwLock: ReadWriteLock = ReentrantReadWriteLock()

    /**
     * Volatile because removeContainer may set it on a different thread from the one running
     * acquire or exec.
     */
    @Volatile
    private var isDestroyed = false

    /**
     * Milliseconds removeContainer waits for running execs to release their read locks.
     */
    private val shutdownTimeout = Registry.intValue("clion.docker.exec.container.shutdown.timeout").toLong()

    @Throws(IOException::class, ServerRuntimeException::class)
    fun exec(command: Array<String>, workingDir: String?, envVars: List<String>): ProcessOutput {
      LOG.assertTrue(!isDestroyed, "Attempt to exec in destroyed container")
      return runtime.execWithoutTty(command, workingDir, envVars)!!
    }

    fun removeContainer() {
      var isLockAcquired = false
      try {
        isLockAcquired = rwLock.writeLock().tryLock(shutdownTimeout, TimeUnit.MILLISECONDS)
        // On timeout only an error is logged; the wrapper is still marked destroyed and its
        // container removed.
        if (!isLockAcquired) {
          LOG.error("Cannot wait for finish process(es): " + runtime.containerId)
        }
        isDestroyed = true
        runtime.removeContainer()
        LOG.debug { "remove container: " + runtime.containerId }
      }
      catch (e: InterruptedException) {
        LOG.error(e)
      }
      finally {
        if (isLockAcquired) {
          rwLock.writeLock().unlock()
        }
      }
    }

    fun acquire(): Boolean {
      rwLock.readLock().lock()
      // Checked while holding the read lock, so removal cannot mark it destroyed between this
      // check and the exec; a destroyed wrapper gives the lock back at once.
      if (isDestroyed) {
        rwLock.readLock().unlock()
        return false
      }
      return true
    }

    /**
     * Must pair with an acquire that returned true on the same thread.
     */
    fun release() {
      rwLock.readLock().unlock()
    }
  }
}
