/* Stand-in for the Nokia DeviceControl device API: the emulator has no vibrator or lights. */
package com.nokia.mid.ui;

public class DeviceControl {

    /**
     * Accepts any frequency, unlike Nokia's, which throws outside 0-100.
     */
    public static void startVibra(int frequency, long duration) {
    }

    public static void stopVibra() {
    }

    public static void setLights(int light, int level) {
    }
}
