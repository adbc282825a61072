package com.jetbrains.rider.clrmd

/** Why a thread dump of a .NET process is asked for; it decides throttling and the threads the collection may run on. */
enum class CollectThreadDumpRequestKind {
  User,
  AutomaticDiagnostics,
  AutomaticAllowMainThread,
  InTest
}
