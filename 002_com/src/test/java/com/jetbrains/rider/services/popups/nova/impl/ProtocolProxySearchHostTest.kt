package com.jetbrains.rider.services.popups.nova.impl

import com.jetbrains.ide.model.popups.RdFilterModel
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ProtocolProxySearchHostTest {
  /** A backend popup is filtered by the backend; the host sends what is typed and takes back its validity. */
  @Test
  fun `typed text goes to the backend's filter, its validity comes back, closing the search clears it`() {
    val lifetime = LifetimeDefinition()
    val filterModel = RdFilterModel()
    val host = ProtocolProxySearchHost(lifetime.lifetime, filterModel)
    host.createFilter(lifetime.lifetime)

    host.isActive.value = true
    host.inputString.value = "ban"
    assertEquals("ban", filterModel.searchString.value)
    filterModel.isValid.set(false)
    assertEquals(false, host.isValid.valueOrNull)

    host.isActive.value = false
    assertEquals("", filterModel.searchString.value)
    lifetime.terminate()
  }
}
