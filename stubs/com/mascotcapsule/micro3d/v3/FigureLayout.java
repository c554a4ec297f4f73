/* Stand-in for the MascotCapsule Micro3D v3 renderer's layout settings. */
package com.mascotcapsule.micro3d.v3;

public class FigureLayout {

    public final void setPerspective(int zNear, int zFar, int angle) {
    }

    public final void setCenter(int cx, int cy) {
    }

    public final void setAffineTrans(AffineTrans trans) {
    }
}
