/*
 * Lets a test block until background work signals four stages: initialized, update scheduled,
 * update started and update finished. Each stage is a semaphore with no initial permits. Each
 * signal adds one permit and each wait takes one, so a signal sent before the wait is not lost.
 */
package com.jetbrains.cidr.cpp.external.system

import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

import org.assertj.core.api.Assertions.assertThat

class ExtSysWaitingContext {
    private val initialized = Semaphore(0)
    private val updateScheduled = Semaphore(0)
    private val updateStarted = Semaphore(0)
    private val updateFinished = Semaphore(0)

    /**
     * Waits at most one minute, then fails the assertion with the description "timeout".
     */
    fun waitForInitialized() { assertThat(initialized.tryAcquire(1, TimeUnit.MINUTES)).describedAs("timeout").isTrue() }
    fun waitForUpdateScheduled() { assertThat(updateScheduled.tryAcquire(1, TimeUnit.MINUTES)).describedAs("timeout").isTrue() }
    fun waitForUpdateStarted() { assertThat(updateStarted.tryAcquire(1, TimeUnit.MINUTES)).describedAs("timeout").isTrue() }
    fun waitForUpdateFinished() { assertThat(updateFinished.tryAcquire(1, TimeUnit.MINUTES)).describedAs("timeout").isTrue() }
    fun initialized() = initialized.release()
    fun updateScheduled() = updateScheduled.release()
    fun updateStarted() = updateStarted.release()
    fun updateFinished() = updateFinished.release()
    /**
     * Adds one permit to every stage, unblocking one waiter per stage.
     */
    fun releaseAll() {
        initialized.release()
        updateScheduled.release()
        updateStarted.release()
        updateFinished.release()
    }
}
