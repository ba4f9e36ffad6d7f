package dev.isxander.yacl3.gui;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;

import java.util.List;

import net.minecraft.class_437;

/**
 * Stand-in for YACL's config screen: prints its title, categories, groups and options with their values;
 * `<option name> = <value>` sets a pending value through the option's controller, `save` applies the
 * changed values through their bindings and runs the save action.
 */
public class YACLScreen extends class_437 {
    private final YetAnotherConfigLib config;

    public YACLScreen(YetAnotherConfigLib config) {
        super(config.title());
        this.config = config;
    }

    @Override
    public void method_25426() {
        // Unlike YACL's screen, which adds widgets in init(), this stub prints the screen to
        // standard output.
        System.out.println("== " + field_22785.getString() + " ==");
        for (ConfigCategory category : config.categories()) {
            System.out.println("[" + category.name().getString() + "]");
            for (OptionGroup group : category.groups()) {
                System.out.println("  " + group.name().getString());
                for (Option<?> option : group.options()) {
                    System.out.println("    " + option.name().getString() + " = " + option.pendingValue());
                }
            }
        }
    }

    @Override
    public void input(String line) {
        if (line.equals("save")) {
            options().forEach(Option::applyValue);
            config.saveFunction().run();
            System.out.println("Saved.");
            return;
        }
        int equals = line.indexOf('=');
        String name = equals < 0 ? line : line.substring(0, equals).trim();
        for (Option<?> option : options()) {
            if (!option.name().getString().equals(name) || equals < 0) continue;
            try {
                option.requestSet(line.substring(equals + 1).trim());
                System.out.println(name + " = " + option.pendingValue() + " (not saved)");
            } catch (IllegalArgumentException e) {
                System.out.println(name + " does not take that value: " + e.getMessage());
            }
            return;
        }
        System.out.println("No option " + name + " on this screen");
    }

    private List<Option<?>> options() {
        return config.categories().stream().flatMap(c -> c.groups().stream()).flatMap(g -> g.options().stream()).toList();
    }
}
