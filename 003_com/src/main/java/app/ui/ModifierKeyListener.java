/*
 * Key listener for a DragTracker. When a key press or release changes whether a tracked modifier
 * is held, it replays the tracker's newer drag or move as a synthetic mouse event carrying the
 * key's modifiers. On release it ends the drag when the trigger key is let go, and it removes
 * itself from the canvas once the tracker is inactive.
 */
package app.ui;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

/**
     * Re-dispatches the last mouse event when a modifier key changes.
     */
    class ModifierKeyListener implements KeyListener {

      private final DragTracker owner;

      ModifierKeyListener(DragTracker owner) {
        this.owner = owner;
      }

      private void dispatchMouseEvent(KeyEvent keyE) {
        if (!owner.isEnabled()) {
          return;
        }

        int modxEx = keyE.getModifiers() & owner.modifierMask();
        boolean modChanged = (modxEx != 0) != DragTracker.isModifierHeld(owner);

        if (!modChanged || owner.lastMove == null || owner.lastDrag == null) {
          return;
        }

        if (owner.lastMove.getWhen() < owner.lastDrag.getWhen()) {
          // A drag is replayed only if no press came at or after it: move at 100, press at 150 and
          // drag at 200 replay the drag with time 201.
          if ((owner.lastPress != null) && (owner.lastPress.getWhen() >= owner.lastDrag.getWhen())) {
            return;
          }

          MouseEvent e = new MouseEvent(owner.lastDrag.getComponent(), owner.lastDrag.getID(),
              owner.lastDrag.getWhen() + 1, keyE.getModifiersEx(),
              owner.lastDrag.getX(), owner.lastDrag.getY(), 0, false);

          owner.mouseDragged(e);

          if (!Flags.stop) {
            return;
          }
        }

        // The move is replayed only if no press came after it.
        if ((owner.lastPress == null) || (owner.lastPress.getWhen() < owner.lastMove.getWhen())) {
          MouseEvent e = new MouseEvent(owner.lastMove.getComponent(), owner.lastMove.getID(),
              owner.lastMove.getWhen() + 1, keyE.getModifiersEx(),
              owner.lastMove.getX(), owner.lastMove.getY(), 0, false);

          owner.mouseMoved(e);
        }
      }

      @Override
      public void keyTyped(KeyEvent e) {
      }

      @Override
      public void keyPressed(KeyEvent e) {
        dispatchMouseEvent(e);
      }

      @Override
      public void keyReleased(KeyEvent e) {
        dispatchMouseEvent(e);

        if (!DragTracker.isSuppressed(owner) && DragTracker.isActive(owner)
            && (DragTracker.triggerKey(owner) != 0)
            && (e.getKeyCode() == DragTracker.triggerKey(owner))) {
          owner.finishDrag();
        }

        if (!DragTracker.isActive(owner)) {
          owner.canvas.removeKeyListener(this);
          // With lastDrag cleared, dispatchMouseEvent returns early until a drag is recorded
          // again.
          DragTracker.setLastDrag(owner, null);
        }
      }
    }
