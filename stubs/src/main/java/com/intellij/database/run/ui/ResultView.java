// Stand-in for the data grid plug-in's ResultView: the component that shows a grid's rows (a table or a record form).
package com.intellij.database.run.ui;

public interface ResultView {
}
