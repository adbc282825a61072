// Stand-in for the C++ language backend's installation: tells the backend's program the protocol layer starts (the
// stand-in program in stubs/backend) where the stand-in backend listens. Compiled with 002, whose interface it implements.
package com.jetbrains.rider.protocol

import com.jetbrains.rider.protocol.components.StandInBackendAcceptor

class StandInBackendEnvProvider : RiderBackendEnvProvider {
  override val environment: List<Pair<String, String>>
    get() = listOf("STANDIN_BACKEND_PORT" to StandInBackendAcceptor.port.toString())
}
