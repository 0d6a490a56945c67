// Stand-in for the game's text field: setting its text calls its change listener. Size and place
// are dropped.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    public String text = "";
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(message);
    }

    public void method_1852(String text) {
        this.text = text;
        if (changedListener != null) {
            changedListener.accept(text);
        }
    }

    public void method_1863(Consumer<String> changedListener) {
        this.changedListener = changedListener;
    }
}
