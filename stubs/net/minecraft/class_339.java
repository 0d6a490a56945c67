// Stand-in for the game's widget: a label and a tooltip; press() is what a click does.
package net.minecraft;

public abstract class class_339 {
    public final class_2561 message;
    public class_7919 tooltip;

    protected class_339(class_2561 message) {
        this.message = message;
    }

    public void method_47400(class_7919 tooltip) {
        this.tooltip = tooltip;
    }

    public void press() {
    }
}
