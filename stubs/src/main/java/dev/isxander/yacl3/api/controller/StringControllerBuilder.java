package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

/** Stand-in for YACL's StringControllerBuilder: any text. */
public final class StringControllerBuilder implements ControllerBuilder<String> {
    private StringControllerBuilder() {}

    public static StringControllerBuilder create(Option<String> option) {
        return new StringControllerBuilder();
    }

    @Override
    public String parse(String text) {
        return text;
    }
}
