package net.minecraft;

/** Stand-in for Minecraft's Direction (intermediary class_2350). */
public enum class_2350 {
    field_11033("down", 0, -1, 0),
    field_11036("up", 0, 1, 0),
    field_11043("north", 0, 0, -1),
    field_11035("south", 0, 0, 1),
    field_11039("west", -1, 0, 0),
    field_11034("east", 1, 0, 0);

    private final String id;
    final int offsetX;
    final int offsetY;
    final int offsetZ;

    class_2350(String id, int offsetX, int offsetY, int offsetZ) {
        this.id = id;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }

    /** Direction.byName(name), or null. */
    public static class_2350 method_10168(String name) {
        for (class_2350 d : values()) {
            // Matches ignoring case, while Minecraft's byName takes only the exact lowercase id.
            if (d.id.equalsIgnoreCase(name)) return d;
        }
        return null;
    }
}
