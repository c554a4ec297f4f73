/* Stand-in for the MascotCapsule Micro3D v3 renderer's light. */
package com.mascotcapsule.micro3d.v3;

public class Light {

    public Light(Vector3D direction, int directionalIntensity, int ambientIntensity) {
    }
}
