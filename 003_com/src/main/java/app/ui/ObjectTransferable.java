package app.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
   * Transferable that carries a {@link Payload}.
   **/
  final class ObjectTransferable implements Transferable {

    /** The data to be transferred. */
    private final Payload data;

    /**
     * Creates the transferable.
     * @param data Data to be transferred.
     */
    ObjectTransferable(Payload data) {
      // The reference is kept and returned as is, so every receiver shares the same payload
      // object.
      this.data = data;
    }

    /**
     * Returns the data.
     *
     * @param flavor the flavor to get
     * @return the data to be transferred.
     * @throws UnsupportedFlavorException if the requested data cannot be provided
     * @throws IOException declared by the interface
     */
    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
      // The flavor is matched by equality, and only the single object flavor is served.
      if (Flavors.objectFlavor().equals(flavor)) {
        return data;
      } else {
        throw new UnsupportedFlavorException(flavor);
      }
    }

    /**
     * Returns the data flavor supported by this object,
     * which is one.
     * @return the data flavor supported by this object,
     * which is one.
     */
    @Override
    public DataFlavor[] getTransferDataFlavors() {
      // A fresh array on each call keeps callers from altering the supported list.
      return new DataFlavor[]{Flavors.objectFlavor()};
    }

    /**
     * Returns <code>true</code> if the given data flavor
     * is the supported object flavor,
     * <code>false</code> otherwise.
     * @param flavor a data flavor
     * @return true if <code>Flavors.objectFlavor().equals(flavor)</code>, false otherwise
     */
    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
      // Calling equals on the known flavor makes a null argument yield false rather than throw.
      return Flavors.objectFlavor().equals(flavor);
    }
  }
