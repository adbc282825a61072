// Stand-in for the rd UI library's ViewModel: a UI model that the view registry makes a view of.
package com.jetbrains.rd.ui.bindable

interface ViewModel
