package net.minecraft;

/** Stand-in for Minecraft's ActionResult (intermediary class_1269). */
public enum class_1269 {
    /** PASS: the next handler, or vanilla, goes on. */
    field_5811,
    /** FAIL: the interaction is cancelled. */
    field_5814
}
