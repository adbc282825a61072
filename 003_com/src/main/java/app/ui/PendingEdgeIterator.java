/*
 * A Step that walks a node's neighbors. For each neighbor, it queues an EdgeStep and a NodeStep on
 * the scheduler's step list and runs the NodeStep at once. Steps that finish immediately are taken
 * off the list again, so only unfinished ones stay queued. The walk stops as soon as the
 * scheduler's results list is non-empty.
 */
package app.ui;

import diagram.model.NodeCursor;

final class PendingEdgeIterator implements Step {
   private final diagram.model.Node node;
   private final NodeCursor cursor;
   private final StepScheduler owner;

   PendingEdgeIterator(StepScheduler scheduler, diagram.model.Node node) {
      this.owner = scheduler;
      this.node = node;
      this.cursor = scheduler.graph.neighbors(node);
   }

   public boolean advance() {
      boolean altPath = NodeFigure.altPath;
      int added = 0;
      boolean state;

      while(true) {
         if (this.cursor.ok()) {
            state = this.owner.results.isEmpty();
            if (altPath) {
               break;
            }

            if (state) {
               diagram.model.Node neighbor = this.cursor.node();
               EdgeStep edgeStep = new EdgeStep(this.owner, this.node, neighbor);
               this.owner.steps.add(edgeStep);
               added = 1;
               NodeStep nodeStep = new NodeStep(this.owner, neighbor);
               int size = this.owner.steps.size();
               this.owner.steps.add(nodeStep);
               // If the NodeStep finishes, it is removed by its index. The EdgeStep is then tried
               // and removed from the end if it also finishes while results are still empty.
               if (nodeStep.advance()) {
                  this.owner.steps.remove(size);
                  if (this.owner.results.isEmpty() && edgeStep.advance()) {
                     this.owner.steps.remove(this.owner.steps.size() - 1);
                     added = 0;
                  }
               }

               this.cursor.next();
               if (!altPath) {
                  continue;
               }
            }
         }

         state = this.cursor.ok();
         break;
      }

      // True only when the cursor is exhausted and the last neighbor left no EdgeStep queued. If
      // results fill up partway through, the cursor is still ok and false is returned.
      return !state && added == 0;
   }
}
