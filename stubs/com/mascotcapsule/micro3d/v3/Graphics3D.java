/* Stand-in for the MascotCapsule Micro3D v3 renderer: it draws nothing. */
package com.mascotcapsule.micro3d.v3;

import javax.microedition.lcdui.Graphics;

public class Graphics3D {

    public final void bind(Graphics graphics) {
    }

    public final void drawFigure(Figure figure, int x, int y, FigureLayout layout, Effect3D effect) {
    }

    public final void flush() {
    }

    public final void release(Graphics graphics) {
    }
}
