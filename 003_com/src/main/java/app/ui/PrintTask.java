/*
 * Runnable that shows the print dialog for the preview's printer job and, if the user confirms,
 * prints and then schedules a PrintFinisher on the Swing event thread. A PrinterException is only
 * printed to standard error, and no finisher is scheduled in that case.
 */
package app.ui;

import java.awt.print.PrinterException;

import javax.swing.SwingUtilities;

class PrintTask implements Runnable {
   private final PrintPanel panel;
   private final PrintPreview printer;
   private final PrintCommand owner;

   PrintTask(PrintCommand owner, PrintPanel panel, PrintPreview printer) {
      this.owner = owner;
      this.panel = panel;
      this.printer = printer;
   }

   public void run() {
      if (PrintPreview.getPrinterJob(PrintCommand.getPreview(this.owner)).printDialog()) {
         try {
            PrintPreview.getPrinterJob(PrintCommand.getPreview(this.owner)).print();
            SwingUtilities.invokeLater(new PrintFinisher(this));
         } catch (PrinterException e) {
            e.printStackTrace();
         }
      }

   }

   static PrintPanel getPanel(PrintTask task) {
      return task.panel;
   }

   static PrintPreview getPrinter(PrintTask task) {
      return task.printer;
   }
}
