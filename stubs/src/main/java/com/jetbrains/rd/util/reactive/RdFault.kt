// Stand-in for the rd library's fault: the error a remote call ended with, by its reason's type and message.
package com.jetbrains.rd.util.reactive

class RdFault(val reasonTypeFqn: String, val reasonMessage: String, cause: Throwable? = null) : Exception(reasonMessage, cause)
