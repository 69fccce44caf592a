/*
 * Supplies the keyboard input type and the GLFW key codes used for the default key bindings.
 */
package it.lansaza.letbeteammates.modern;

import com.mojang.blaze3d.platform.InputConstants;

import org.lwjgl.glfw.GLFW;

public final class InputTypeBridge {
    public static InputConstants.Type keyboard() { return InputConstants.Type.KEYSYM; }
    public static int keyBackspace() { return GLFW.GLFW_KEY_BACKSPACE; }
    public static int keyO() { return GLFW.GLFW_KEY_O; }

    private InputTypeBridge() {}
}
