/* Stand-in for the MascotCapsule Micro3D v3 renderer's texture: it keeps no image. */
package com.mascotcapsule.micro3d.v3;

public class Texture {

    public Texture(byte[] data, boolean isForModel) {
    }
}
