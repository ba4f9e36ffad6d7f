package dev.isxander.yacl3.api;

import java.util.List;

import net.minecraft.class_2561;

/** Stand-in for YACL's OptionDescription: an option's description text. */
public final class OptionDescription {
    private final List<class_2561> text;

    private OptionDescription(List<class_2561> text) {
        this.text = text;
    }

    public static OptionDescription of(class_2561... description) {
        return new OptionDescription(List.of(description));
    }
}
