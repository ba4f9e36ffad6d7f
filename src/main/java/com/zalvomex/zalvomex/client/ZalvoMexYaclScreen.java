/*
 * Builds the YACL 3 config screen that ModMenu opens: one General category with limit,
 * creative-bypass and notification options plus a group of message templates. Each option reads
 * its shown value through a ZalvoMexConfig getter and writes edits back by reflection on a field
 * named by a string literal, and each such write saves the config at once. When YACL saves the
 * screen, the save callback saves the whole instance again and then calls the mod's config reload.
 * register() only probes the classpath and builds nothing, so create() is the single place the
 * screen is assembled.
 */
package com.zalvomex.zalvomex.client;

import com.zalvomex.zalvomex.ZalvoMexMod;
import com.zalvomex.zalvomex.config.ZalvoMexConfig;

import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionDescription;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import dev.isxander.yacl3.api.controller.BooleanControllerBuilder;
import dev.isxander.yacl3.api.controller.IntegerFieldControllerBuilder;
import dev.isxander.yacl3.api.controller.StringControllerBuilder;

import java.lang.reflect.Field;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * YACL 3 config screen for ZalvoMex.
 */
public final class ZalvoMexYaclScreen {

    /**
     * Only static members; the class is never instantiated.
     */
    private ZalvoMexYaclScreen() {}

    /**
     * Called from ZalvoMexClient when the mod is present.
     * Actual screen creation is handled via ModMenu's getModConfigScreenFactory().
     */
    public static void register() {
        // Probes whether ModMenu's API is on the classpath; the result is not used.
        try {
            // A missing ModMenu raises ClassNotFoundException, which is swallowed, so calling
            // register() without ModMenu does nothing and never throws.
            Class.forName("com.terraformersmc.modmenu.api.ModMenuApi");
        } catch (ClassNotFoundException ignored) {
        }
    }

    /**
     * Matches ModMenu's ConfigScreenFactory shape so it can be passed as a method reference;
     * parent goes to generateScreen so YACL can return to it when the screen closes.
     */
    public static class_437 create(class_437 parent) {
        // Every getter and setter below captures this single instance, fetched when the screen is
        // opened, so all values are read from and written to that object.
        ZalvoMexConfig cfg = ZalvoMexMod.getConfig();

        // Each binding takes a default (used by YACL's reset), a getter for the shown value and a
        // setter for applying edits. Integer controllers clamp input to -1..9999, so -1, which the
        // descriptions call unlimited, is the lowest value a user can enter. The string literal
        // passed to each setter must match a field declared on ZalvoMexConfig, not the getter
        // name.
        return YetAnotherConfigLib.createBuilder()
            .title(class_2561.method_43470("ZalvoMex"))

            // ── General category ──────────────────────────────────────────────
            .category(ConfigCategory.createBuilder()
                .name(class_2561.method_43470("General"))
                .tooltip(class_2561.method_43470("Core pasture limits and behaviour."))
                .group(OptionGroup.createBuilder()
                    .name(class_2561.method_43470("Pokémon limits"))
                    .option(Option.<Integer>createBuilder()
                        .name(class_2561.method_43470("Default Pokémon limit"))
                        .description(OptionDescription.of(
                            class_2561.method_43470("Baseline max Pokémon per pasture. -1 = unlimited.")))
                        .binding(4,
                            cfg::getDefaultLimit,
                            v -> setIntField(cfg, "defaultLimit", v))
                        .controller(opt -> IntegerFieldControllerBuilder.create(opt)
                            .range(-1, 9999))
                        .build())
                    .option(Option.<Integer>createBuilder()
                        .name(class_2561.method_43470("Default pasture blocks limit"))
                        .description(OptionDescription.of(
                            class_2561.method_43470("Max pasture / virtual pasture blocks a player may place. -1 = unlimited.")))
                        .binding(8,
                            cfg::getDefaultPastureBlocksLimit,
                            v -> setIntField(cfg, "defaultPastureBlocksLimit", v))
                        .controller(opt -> IntegerFieldControllerBuilder.create(opt)
                            .range(-1, 9999))
                        .build())
                    .option(Option.<Boolean>createBuilder()
                        .name(class_2561.method_43470("Prevent creative bypass"))
                        .description(OptionDescription.of(
                            class_2561.method_43470("If enabled, creative-mode players also obey limits.")))
                        .binding(false,
                            cfg::isPreventBypassCreative,
                            v -> setBoolField(cfg, "preventBypassCreative", v))
                        .controller(opt -> BooleanControllerBuilder.create(opt))
                        .build())
                    .option(Option.<Boolean>createBuilder()
                        .name(class_2561.method_43470("Notify on deny"))
                        .description(OptionDescription.of(
                            class_2561.method_43470("Send a message when a player is denied.")))
                        .binding(true,
                            cfg::isNotifyOnDeny,
                            v -> setBoolField(cfg, "notifyOnDeny", v))
                        .controller(opt -> BooleanControllerBuilder.create(opt))
                        .build())
                    .option(Option.<String>createBuilder()
                        .name(class_2561.method_43470("Deny message location"))
                        .description(OptionDescription.of(
                            class_2561.method_43470("Where deny messages appear.\n\n"
                            + "• chat      – normal chat only\n"
                            + "• actionbar – action bar only\n"
                            + "• both      – chat + action bar\n"
                            + "• none      – suppress all messages")))
                        .binding("chat",
                            cfg::getDenyMessageLocation,
                            v -> {
                                // Accept only valid values; fall back to "chat" if unrecognised.
                                String loc = v == null ? "chat" : v.trim().toLowerCase();
                                // Example: " ActionBar " trims and lowercases to "actionbar" and
                                // is kept; "popup" fails all four checks and becomes "chat"; a
                                // null input already became "chat" above.
                                if (!loc.equals("chat")
                                        && !loc.equals("actionbar")
                                        && !loc.equals("both")
                                        && !loc.equals("none")) {
                                    // Any unrecognised value collapses to the same default the
                                    // binding uses for reset, so the stored location is always one
                                    // of the four listed.
                                    loc = "chat";
                                }
                                // The normalised value, not the raw text typed, is what reaches
                                // the field; the message options below pass their input through
                                // unchanged.
                                setStringField(cfg, "denyMessageLocation", loc);
                            })
                        .controller(opt -> StringControllerBuilder.create(opt))
                        .build())
                    .build())
                .group(OptionGroup.createBuilder()
                    .name(class_2561.method_43470("Messages"))
                    .option(Option.<String>createBuilder()
                        .name(class_2561.method_43470("Pasture full deny message"))
                        .description(OptionDescription.of(
                            class_2561.method_43470(
                                "Shown when a pasture has reached its Pokémon limit.\n"
                                + "Placeholders: %current%, %max%\n"
                                + "Supports § formatting codes (colors, bold, italic, etc.)")))
                        .binding("§cYour pasture is full! (%current%/%max% Pokémon)",
                            cfg::getDenyMessage,
                            v -> setStringField(cfg, "denyMessage", v))
                        .controller(opt -> StringControllerBuilder.create(opt))
                        .build())
                    .option(Option.<String>createBuilder()
                        .name(class_2561.method_43470("Blacklist deny message"))
                        .description(OptionDescription.of(
                            class_2561.method_43470(
                                "Shown when a blacklisted species or label is blocked.\n"
                                + "Placeholder: %species%\n"
                                + "Supports § formatting codes")))
                        .binding("§cYou cannot pasture %species%!",
                            cfg::getBlacklistDenyMessage,
                            v -> setStringField(cfg, "blacklistDenyMessage", v))
                        .controller(opt -> StringControllerBuilder.create(opt))
                        .build())
                    .option(Option.<String>createBuilder()
                        .name(class_2561.method_43470("Species limit deny message"))
                        .description(OptionDescription.of(
                            class_2561.method_43470(
                                "Shown when a per-species cap is reached.\n"
                                + "Placeholders: %species%, %current%, %max%\n"
                                + "Supports § formatting codes")))
                        .binding("§cYou already have %current% %species% in this pasture (max: %max%)!",
                            cfg::getSpeciesLimitDenyMessage,
                            v -> setStringField(cfg, "speciesLimitDenyMessage", v))
                        .controller(opt -> StringControllerBuilder.create(opt))
                        .build())
                    .option(Option.<String>createBuilder()
                        .name(class_2561.method_43470("Label limit deny message"))
                        .description(OptionDescription.of(
                            class_2561.method_43470(
                                "Shown when a label group cap is reached.\n"
                                + "Placeholders: %label%, %current%, %max%\n"
                                + "Supports § formatting codes")))
                        .binding("§cYou can only have %max% §e%label% §cPokémon in this pasture! (%current%/%max%)",
                            cfg::getLabelLimitDenyMessage,
                            v -> setStringField(cfg, "labelLimitDenyMessage", v))
                        .controller(opt -> StringControllerBuilder.create(opt))
                        .build())
                    .option(Option.<String>createBuilder()
                        .name(class_2561.method_43470("Block limit deny message"))
                        .description(OptionDescription.of(
                            class_2561.method_43470(
                                "Shown when a player tries to place more pasture blocks than allowed.\n"
                                + "Placeholders: %current%, %max%\n"
                                + "Supports § formatting codes")))
                        .binding("§cYou have reached your pasture block limit! (%current%/%max% blocks placed)",
                            cfg::getBlockLimitDenyMessage,
                            v -> setStringField(cfg, "blockLimitDenyMessage", v))
                        .controller(opt -> StringControllerBuilder.create(opt))
                        .build())
                    .option(Option.<String>createBuilder()
                        .name(class_2561.method_43470("Enforce message"))
                        .description(OptionDescription.of(
                            class_2561.method_43470(
                                "Shown to a player when /zalvomex enforce returns excess Pokémon.\n"
                                + "Placeholder: %count%\n"
                                + "Uses the same location setting (chat / actionbar / both / none).\n"
                                + "Supports § formatting codes")))
                        .binding("§c[ZalvoMex] %count% of your pastured Pokémon were returned to your PC because they exceeded the global species/label limits.",
                            cfg::getEnforceMessage,
                            v -> setStringField(cfg, "enforceMessage", v))
                        .controller(opt -> StringControllerBuilder.create(opt))
                        .build())
                    .build())
                .build())

            .save(() -> {
                // YACL runs this after applying changed options through their setters, which have
                // each already saved; this writes the whole instance once more before the reload.
                cfg.save();
                // Ordered after cfg.save() so the edited values are persisted before the mod's
                // reload runs.
                ZalvoMexMod.reloadConfig();
            })
            .build()
            .generateScreen(parent);
    }

    // ── Reflection helpers ────────────────────────────────────────────────────

    private static void setIntField(ZalvoMexConfig cfg, String field, int value) {
        // A name that does not match a field declared directly on ZalvoMexConfig raises
        // NoSuchFieldException, caught below, so the edit is logged and not applied.
        try {
            Field f = ZalvoMexConfig.class.getDeclaredField(field);
            // Needed because the field is reached by reflection rather than through a setter;
            // without it a non-public field would throw IllegalAccessException.
            f.setAccessible(true);
            // setInt needs a primitive int field; a field of another type, such as Integer, throws
            // IllegalArgumentException and is handled like a missing field.
            f.setInt(cfg, value);
            // Saving per field persists each change as it is applied, independent of the screen's
            // save callback.
            cfg.save();
        } catch (Exception e) {
            // Only the field name and exception message are logged; the old value stays in place
            // and the screen keeps working.
            ZalvoMexMod.LOGGER.warn("[ZalvoMex] YACL set {} failed: {}", field, e.getMessage());
        }
    }

    /**
     * Same steps as setIntField, for the boolean options bound to preventBypassCreative and
     * notifyOnDeny.
     */
    private static void setBoolField(ZalvoMexConfig cfg, String field, boolean value) {
        try {
            Field f = ZalvoMexConfig.class.getDeclaredField(field);
            f.setAccessible(true);
            // setBoolean needs a primitive boolean field; any other type throws
            // IllegalArgumentException, caught below like a missing field.
            f.setBoolean(cfg, value);
            // As with the int setter, each toggle is saved immediately when applied.
            cfg.save();
        } catch (Exception e) {
            ZalvoMexMod.LOGGER.warn("[ZalvoMex] YACL set {} failed: {}", field, e.getMessage());
        }
    }

    /**
     * Same steps as setIntField, used for every string option including the already normalised
     * denyMessageLocation.
     */
    private static void setStringField(ZalvoMexConfig cfg, String field, String value) {
        try {
            Field f = ZalvoMexConfig.class.getDeclaredField(field);
            f.setAccessible(true);
            // Field.set stores the reference passed in, so the field must accept a String; a
            // mismatched type throws IllegalArgumentException, caught below.
            f.set(cfg, value);
            // Each applied message template is saved at once, before the screen's save callback
            // runs.
            cfg.save();
        } catch (Exception e) {
            // A failure here leaves the previous template in the field; only the warning records
            // that the edit was dropped.
            ZalvoMexMod.LOGGER.warn("[ZalvoMex] YACL set {} failed: {}", field, e.getMessage());
        }
    }
}
