/*
 * Centers the view inside the parent's content pane, clamping each coordinate at zero so the
 * view's top-left corner stays inside it.
 */
package pedidos;

import javax.swing.JInternalFrame;

public class Class_Centralize_JInternalFrame {
    /* Centraliza view dentro de parent */
    public static void CentralizaInternalFrame(JInternalFrame parent, JInternalFrame view) {
        int x = (parent.getContentPane().getWidth() - view.getWidth()) / 2;
        int y = (parent.getContentPane().getHeight() - view.getHeight()) / 2;
        view.setLocation(Math.max(x, 0), Math.max(y, 0));
    }
}
