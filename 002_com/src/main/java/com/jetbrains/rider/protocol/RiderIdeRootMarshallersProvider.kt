package com.jetbrains.rider.protocol

import com.jetbrains.rd.framework.MarhallersProviderFromResourcesBase
import com.jetbrains.rd.protocol.IdeRootMarshallersProvider

/**
 * The marshallers of this module's rd models, listed one class a line in a resource file, so the protocol's serializers
 * can read and write them; that file must stay on the classpath.
 */
class RiderIdeRootMarshallersProvider : MarhallersProviderFromResourcesBase("intellij.rider.protocol.marshallers/riderMarshallers.txt"), IdeRootMarshallersProvider
