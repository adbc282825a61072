/*
 * Describes a statement while it runs: whether it is running, how to cancel it, and which source
 * and department it belongs to. RunnableMark derives the running state from a volatile flag that
 * is set only while run() executes.
 */
package com.intellij.database.dataSource.connection.statements

import com.intellij.database.dataSource.connection.DatabaseDepartment

interface SmartStatementMark {
  fun cancel(): Boolean

  val running: Boolean

  val source: SmartStatementSource
    get() = SmartStatementSource.UNKNOWN

  val department: DatabaseDepartment

  abstract class RunnableMark : SmartStatementMark {
    @Volatile
    private var myRunning = false

    /**
     * The finally block clears the flag even when runnable throws; a nested run clears it while
     * the outer run is still going.
     */
    fun <T> run(runnable: () -> T): T {
      try {
        myRunning = true
        return runnable()
      }
      finally {
        myRunning = false
      }
    }

    /**
     * The flag is volatile, so another thread, for example one deciding whether to cancel, sees
     * the current value.
     */
    override val running get() = myRunning
  }
}
