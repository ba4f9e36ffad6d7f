package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

/** Stand-in for YACL's BooleanControllerBuilder: true or false. */
public final class BooleanControllerBuilder implements ControllerBuilder<Boolean> {
    private BooleanControllerBuilder() {}

    public static BooleanControllerBuilder create(Option<Boolean> option) {
        return new BooleanControllerBuilder();
    }

    @Override
    public Boolean parse(String text) {
        if (text.equalsIgnoreCase("true")) return true;
        if (text.equalsIgnoreCase("false")) return false;
        throw new IllegalArgumentException("Expected true or false, found " + text);
    }
}
