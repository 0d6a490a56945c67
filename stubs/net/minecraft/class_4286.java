// Stand-in for the game's check box and its builder; a press flips it and calls its callback.
// Place is dropped.
package net.minecraft;

public class class_4286 extends class_339 {
    public boolean checked;
    private Callback callback;

    private class_4286(class_2561 message) {
        super(message);
    }

    public static Builder method_54787(class_2561 message, class_327 textRenderer) {
        return new Builder(new class_4286(message));
    }

    @Override
    public void press() {
        checked = !checked;
        if (callback != null) {
            callback.onValueChange(this, checked);
        }
    }

    public interface Callback {
        void onValueChange(class_4286 checkbox, boolean checked);
    }

    public static class Builder {
        private final class_4286 checkbox;

        private Builder(class_4286 checkbox) {
            this.checkbox = checkbox;
        }

        /**
         * Position is ignored in this stub, unlike the game's builder, which places the check box
         * there.
         */
        public Builder method_54789(int x, int y) {
            return this;
        }

        public Builder method_54794(boolean checked) {
            checkbox.checked = checked;
            return this;
        }

        public Builder method_54791(Callback callback) {
            checkbox.callback = callback;
            return this;
        }

        public Builder method_54793(class_7919 tooltip) {
            checkbox.method_47400(tooltip);
            return this;
        }

        public class_4286 method_54788() {
            return checkbox;
        }
    }
}
