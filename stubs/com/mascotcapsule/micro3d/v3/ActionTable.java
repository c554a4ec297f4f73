/*
 * Stand-in for the MascotCapsule Micro3D v3 renderer's animation table (not served by any
 * registry). It reads the resource, so a missing table fails as it would on a phone, and reports
 * a fixed length.
 */
package com.mascotcapsule.micro3d.v3;

import java.io.IOException;
import java.io.InputStream;

public class ActionTable {

    /** 211 frames in 16.16 fixed point, enough for every frame range the game names (up to 210). */
    private static final int LENGTH = 211 << 16;

    public ActionTable(String name) throws IOException {
        InputStream in = ActionTable.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException(name);
        }
        in.close();
    }

    /**
     * Ignores action; Micro3D gives each action its own count.
     */
    public final int getNumFrame(int action) {
        return LENGTH;
    }
}
