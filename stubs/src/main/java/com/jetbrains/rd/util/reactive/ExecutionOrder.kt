// Stand-in for the rd library's ExecutionOrder: whether a scheduler runs its actions in the order queued.
package com.jetbrains.rd.util.reactive

enum class ExecutionOrder { Sequential, OutOfOrder, Unknown }
