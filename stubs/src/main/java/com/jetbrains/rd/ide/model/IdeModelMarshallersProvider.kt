// Part of the stand-in for the IDE protocol's model: the marshallers of its types that carry their own (the settings
// values), listed one class a line in a resource, so a protocol's serializers can write them.
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.framework.MarhallersProviderFromResourcesBase
import com.jetbrains.rd.protocol.IdeRootMarshallersProvider

class IdeModelMarshallersProvider : MarhallersProviderFromResourcesBase("intellij.rd.ide.model/marshallers.txt"), IdeRootMarshallersProvider
