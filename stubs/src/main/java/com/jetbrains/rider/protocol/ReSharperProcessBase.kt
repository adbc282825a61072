// Temporary stand-in for 002's ReSharperProcessBase (left out with the backend-connection layer): a running backend
// process, by its pid.
package com.jetbrains.rider.protocol

abstract class ReSharperProcessBase(val realBackendPid: Long)
