/* Stand-in for the MascotCapsule Micro3D v3 renderer's effect settings. */
package com.mascotcapsule.micro3d.v3;

public class Effect3D {

    public final void setLight(Light light) {
    }

    public final void setTransparency(boolean isEnable) {
    }
}
