/* Stand-in for the MascotCapsule Micro3D v3 renderer's transform: it holds no matrix. */
package com.mascotcapsule.micro3d.v3;

public class AffineTrans {

    public final void lookAt(Vector3D position, Vector3D look, Vector3D up) {
    }
}
