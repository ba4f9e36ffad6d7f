package dev.isxander.yacl3.api.controller;

/** Stand-in for YACL's ControllerBuilder: turns what is typed into an option's value. */
public interface ControllerBuilder<T> {
    /** The value the text stands for; IllegalArgumentException where the controller does not take it. */
    T parse(String text);
}
