package com.jetbrains.rider.diagnostics

/** The provider of the running backends' thread dumps; its name heads each dump [RiderThreadDumpUtils] attaches. */
class RiderBackendThreadDumper
