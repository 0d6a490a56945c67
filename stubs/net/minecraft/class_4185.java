// Stand-in for the game's button and its builder; a press runs its action. Size and place are
// dropped.
package net.minecraft;

public class class_4185 extends class_339 {
    private final PressAction onPress;

    private class_4185(class_2561 message, PressAction onPress) {
        super(message);
        this.onPress = onPress;
    }

    public static Builder method_46430(class_2561 message, PressAction onPress) {
        return new Builder(new class_4185(message, onPress));
    }

    @Override
    public void press() {
        onPress.onPress(this);
    }

    public interface PressAction {
        void onPress(class_4185 button);
    }

    public static class Builder {
        private final class_4185 button;

        private Builder(class_4185 button) {
            this.button = button;
        }

        /**
         * Position and size are ignored in this stub, unlike the game's builder, which sets them
         * on the button.
         */
        public Builder method_46434(int x, int y, int width, int height) {
            return this;
        }

        public Builder method_46436(class_7919 tooltip) {
            button.method_47400(tooltip);
            return this;
        }

        public class_4185 method_46431() {
            return button;
        }
    }
}
