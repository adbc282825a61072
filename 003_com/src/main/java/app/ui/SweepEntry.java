/*
 * Pairs a node with a coordinate and orders entries by the coordinate alone, so sorting entries
 * arranges nodes along one axis. Two entries with equal coordinates compare as equal whatever
 * their nodes.
 */
package app.ui;

final class SweepEntry implements Comparable {
   final double coordinate;
   final diagram.model.Node node;

   private SweepEntry(double coordinate, diagram.model.Node node) {
      this.coordinate = coordinate;
      this.node = node;
   }

   public int compareTo(Object other) {
      return diagram.common.Comparisons.compare(this.coordinate, ((SweepEntry)other).coordinate);
   }

   public String toString() {
      return "SweepEntry{coordinate=" + this.coordinate + ", node=" + this.node + '}';
   }

   SweepEntry(double coordinate, diagram.model.Node node, SweepAccess access) {
      this(coordinate, node);
   }
}
