// Stand-in for the game's sound list, with the sounds the mod plays, named by their fields.
package net.minecraft;

public class class_3417 {
    public static final class_6880<class_3414> field_14622 = entry("field_14622");
    public static final class_6880<class_3414> field_14624 = entry("field_14624");
    public static final class_6880<class_3414> field_14725 = entry("field_14725");
    public static final class_6880<class_3414> field_14793 = entry("field_14793");
    public static final class_3414 field_14709 = new class_3414("field_14709");

    private static class_6880<class_3414> entry(String id) {
        return new class_6880<>(new class_3414(id), null);
    }
}
