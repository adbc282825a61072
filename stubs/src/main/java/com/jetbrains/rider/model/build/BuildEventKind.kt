// Stand-in for the backend protocol's kind of a build event as the build package names it: the same enum as the model's.
package com.jetbrains.rider.model.build

typealias BuildEventKind = com.jetbrains.rider.model.BuildEventKind
