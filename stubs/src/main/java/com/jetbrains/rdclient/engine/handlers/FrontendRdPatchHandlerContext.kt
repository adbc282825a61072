// Stand-in for the thin client's context of a patch being handled: the operation, the patch and the request it answers.
package com.jetbrains.rdclient.engine.handlers

import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rdclient.requests.PatchItemOperationType

class FrontendRdPatchHandlerContext(val operation: PatchItemOperationType, val patch: RdPatch, val request: Any?)
