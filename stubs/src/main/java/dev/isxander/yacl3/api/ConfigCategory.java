/*
 * Unlike YACL's builder, which refuses a missing name, build() here accepts a null name.
 */
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

/** Stand-in for YACL's ConfigCategory: a named tab of option groups. */
public final class ConfigCategory {
    private final class_2561 name;
    private final List<class_2561> tooltip;
    private final List<OptionGroup> groups;

    private ConfigCategory(class_2561 name, List<class_2561> tooltip, List<OptionGroup> groups) {
        this.name = name;
        this.tooltip = tooltip;
        this.groups = groups;
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    public class_2561 name() { return name; }

    public List<OptionGroup> groups() { return groups; }

    public static final class Builder {
        private class_2561 name;
        private final List<class_2561> tooltip = new ArrayList<>();
        private final List<OptionGroup> groups = new ArrayList<>();

        public Builder name(class_2561 name) {
            this.name = name;
            return this;
        }

        public Builder tooltip(class_2561... lines) {
            tooltip.addAll(List.of(lines));
            return this;
        }

        public Builder group(OptionGroup group) {
            groups.add(group);
            return this;
        }

        public ConfigCategory build() {
            return new ConfigCategory(name, List.copyOf(tooltip), List.copyOf(groups));
        }
    }
}
