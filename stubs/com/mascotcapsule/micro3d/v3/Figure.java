/* Stand-in for the MascotCapsule Micro3D v3 renderer's model: it keeps no geometry. */
package com.mascotcapsule.micro3d.v3;

public class Figure {

    public Figure(byte[] data) {
    }

    public final void setTexture(Texture texture) {
    }

    public final void setPosture(ActionTable actionTable, int action, int frame) {
    }
}
