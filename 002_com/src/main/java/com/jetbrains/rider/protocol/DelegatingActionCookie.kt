/*
 * Scoped flag: using creates a cookie so isForcedDelegated is true while the block runs, and the
 * finally disposes it, resetting the flag.
 */
package com.jetbrains.rider.protocol

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer

class DelegatingActionCookie private constructor() : Disposable {
    companion object {
        /**
         * One static slot; a nested using clears it when the inner block ends.
         */
        private var currentCookie: DelegatingActionCookie? = null

        val isForcedDelegated: Boolean get() = currentCookie != null

        fun <T> using(block: () -> T): T {
            val cookie = DelegatingActionCookie()
            try
            {
                return block()
            }
            finally
            {
                Disposer.dispose(cookie)
            }
        }
    }

    init {
        currentCookie = this
    }

    override fun dispose() {
        currentCookie = null
    }
}
