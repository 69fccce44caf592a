/*
 * Exposes the keyboard input type and two fixed integer key codes through static methods, in a
 * non-instantiable holder class.
 */
package it.lansaza.letbeteammates.modern;

import com.mojang.blaze3d.platform.InputConstants;

public final class InputTypeBridge {
    private InputTypeBridge() {
    }

    public static InputConstants.Type keyboard() {
        return InputConstants.Type.KEYBOARD;
    }

    public static int keyBackspace() {
        return 259;
    }

    public static int keyO() {
        return 79;
    }
}
