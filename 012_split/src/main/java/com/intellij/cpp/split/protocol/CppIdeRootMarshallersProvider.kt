/*
 * Supplies root marshallers to the IDE by loading the list named in the given bundled resource
 * file.
 */
package com.intellij.cpp.split.protocol

import com.jetbrains.rd.framework.MarhallersProviderFromResourcesBase
import com.jetbrains.rd.protocol.IdeRootMarshallersProvider

class CppIdeRootMarshallersProvider : MarhallersProviderFromResourcesBase("intellij.cpp.split.protocol.marshallers/splitMarshallers.txt"), IdeRootMarshallersProvider
