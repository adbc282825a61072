package com.jetbrains.rider.model

import com.jetbrains.rd.framework.FrameworkMarshallers
import com.jetbrains.rd.framework.IRdEndpoint
import com.jetbrains.rd.framework.base.RdBindableBase
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdMap
import com.jetbrains.rd.framework.impl.RdOptionalProperty
import com.jetbrains.rd.framework.impl.RdProperty
import com.jetbrains.rd.framework.nullable
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IViewableMap

/**
 * The backend protocol's extension of a solution with the frontend's file system, written like the generated models: the
 * backend's calls to create, delete, move, copy, write, refresh and attach files, the roots it asks the frontend to watch,
 * its request to sync them, and whether its file system tracker is ready.
 */
class FileSystemModel : RdBindableBase() {
  private val _createDirectory = RdCall(FrameworkMarshallers.String, RdOperationResult)
  private val _createFile = RdCall(FrameworkMarshallers.String, RdOperationResult)
  private val _delete = RdCall(RdDeleteRequest, RdOperationResult)
  private val _move = RdCall(RdFromTo, RdOperationResult)
  private val _copy = RdCall(RdFromTo, RdOperationResult)
  private val _refreshFiles = RdCall(FilesToSave, FrameworkMarshallers.Bool)
  private val _refreshPaths = RdCall(RdFsRefreshRequest, FrameworkMarshallers.Void)
  private val _attachFile = RdCall(FrameworkMarshallers.String, FrameworkMarshallers.Void)
  private val _watchRoots = RdMap(FrameworkMarshallers.String, RdWatchRootInfo)
  private val _syncRequest = RdProperty<RdSyncRequest?>(null, RdSyncRequest.nullable())
  private val _fileSystemTrackerReady = RdOptionalProperty(FrameworkMarshallers.Bool)

  val createDirectory: IRdEndpoint<String, RdOperationResult> get() = _createDirectory
  val createFile: IRdEndpoint<String, RdOperationResult> get() = _createFile
  val delete: IRdEndpoint<RdDeleteRequest, RdOperationResult> get() = _delete
  val move: IRdEndpoint<RdFromTo, RdOperationResult> get() = _move
  val copy: IRdEndpoint<RdFromTo, RdOperationResult> get() = _copy
  val refreshFiles: IRdEndpoint<FilesToSave, Boolean> get() = _refreshFiles
  val refreshPaths: IRdEndpoint<RdFsRefreshRequest, Unit> get() = _refreshPaths
  val attachFile: IRdEndpoint<String, Unit> get() = _attachFile
  val syncRequest: IProperty<RdSyncRequest?> get() = _syncRequest
  /** Set by the backend once its file system tracker is ready. */
  val fileSystemTrackerReady: IOptProperty<Boolean> get() = _fileSystemTrackerReady

  /** The roots the backend puts: each entry there as added, then each change. */
  val watchRoots: IViewableMap<String, RdWatchRootInfo> = object : IViewableMap<String, RdWatchRootInfo>, Map<String, RdWatchRootInfo> by _watchRoots {
    override fun advise(lifetime: Lifetime, handler: (IViewableMap.Event<String, RdWatchRootInfo>) -> Unit) {
      _watchRoots.change.advise(lifetime, handler)
      _watchRoots.entries.toList().forEach { handler(IViewableMap.Event.Add(it.key, it.value)) }
    }
  }

  init {
    bindableChildren.add("createDirectory" to _createDirectory)
    bindableChildren.add("createFile" to _createFile)
    bindableChildren.add("delete" to _delete)
    bindableChildren.add("move" to _move)
    bindableChildren.add("copy" to _copy)
    bindableChildren.add("refreshFiles" to _refreshFiles)
    bindableChildren.add("refreshPaths" to _refreshPaths)
    bindableChildren.add("attachFile" to _attachFile)
    bindableChildren.add("watchRoots" to _watchRoots)
    bindableChildren.add("syncRequest" to _syncRequest)
    bindableChildren.add("fileSystemTrackerReady" to _fileSystemTrackerReady)
  }

  override fun deepClone(): FileSystemModel = FileSystemModel()
}

val Solution.fileSystemModel: FileSystemModel get() = getOrCreateExtension("fileSystemModel", ::FileSystemModel)
