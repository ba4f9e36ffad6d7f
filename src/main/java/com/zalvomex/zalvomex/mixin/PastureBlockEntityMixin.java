/*
 * Vetoes adding or tethering a Pokémon to a pasture block entity by injecting at the head of
 * canAddPokemon and tether. Both hooks run the same checks in the same order and stop at the first
 * failure by forcing a false return: species blacklist, label blacklist unless a rank permits the
 * label or species, per-player global label caps, the per-player global species cap, and finally
 * this pasture's tether count against a limit resolved per player and dimension. canAddPokemon
 * also sends the player a deny message, while tether fails silently. Shared helpers extract a
 * lowercase species name, the species labels and the dimension id, falling back to defaults on
 * failure.
 */
package com.zalvomex.zalvomex.mixin;

import com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.zalvomex.zalvomex.PastureBlockTracker;
import com.zalvomex.zalvomex.ZalvoMexMod;
import com.zalvomex.zalvomex.config.ZalvoMexConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2350;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin into PokemonPastureBlockEntity to intercept canAddPokemon() and tether().
 */
@Mixin(value = PokemonPastureBlockEntity.class, remap = false)
public abstract class PastureBlockEntityMixin {

    /**
     * Cancel canAddPokemon() if the Pokémon is blacklisted, a global label or species limit
     * is reached, or this pasture's tether count already meets the player's resolved limit.
     */
    @Inject(
        method = "canAddPokemon",
        at = @At("HEAD"),
        cancellable = true
    )
    private void zalvomex$onCanAddPokemon(
            class_3222 player, Pokemon pokemon, int maxPerPlayer,
            CallbackInfoReturnable<Boolean> cir) {

        ZalvoMexConfig config = ZalvoMexMod.getConfig();
        // When the config allows the bypass and method_7337 reports true for the player, every
        // check below is skipped and the original method runs unchanged.
        if (!config.isPreventBypassCreative() && player.method_7337()) return;

        PokemonPastureBlockEntity self = (PokemonPastureBlockEntity)(Object)this;

        // A null species name or an empty label list from the helpers is still passed through the
        // checks rather than rejected here.
        String speciesName = zalvomex$getSpeciesName(pokemon);
        List<String> labels = zalvomex$getLabels(pokemon);

        // 1a. Species blacklist
        if (config.isSpeciesBlacklisted(speciesName)) {
            zalvomex$deny(cir, player, config, config.buildBlacklistDenyMessage(speciesName));
            return;
        }

        // 1b. Label blacklist — only blocked when no rank grants explicit permission.
        boolean hasExplicitSpeciesLimit = config.hasExplicitSpeciesLimit(player, speciesName);
        // Resolved before the blacklist test because step 2 reuses the same map of label caps.
        Map<String, Integer> effectiveLabelLimits = config.resolveLabelLimits(player);
        if (!hasExplicitSpeciesLimit && config.isLabelBlacklisted(labels)) {
            // Labels are lowercased before lookup, so a label cap keyed in lowercase counts as
            // permission. A blacklisted label is allowed when any of the Pokémon's labels has a
            // resolved cap, or when the player has an explicit species limit.
            boolean rankOverridesLabel = labels.stream()
                .anyMatch(l -> effectiveLabelLimits.containsKey(l.toLowerCase()));
            if (!rankOverridesLabel) {
                zalvomex$deny(cir, player, config, config.buildBlacklistDenyMessage(speciesName));
                return;
            }
        }

        // 2. Per-player global label limit
        for (String label : labels) {
            String labelLower = label.toLowerCase();
            if (!effectiveLabelLimits.containsKey(labelLower)) continue;
            int labelCap = effectiveLabelLimits.get(labelLower);
            // A negative cap means that label is unlimited, so the loop moves on to the next
            // label.
            if (labelCap < 0) continue;
            int globalLabelCount = PastureBlockTracker.countLabelGlobal(player, labelLower);
            // With a cap of 3, a global count of 2 passes and a count of 3 is denied, so the
            // player never exceeds the cap. The first capped label that is full ends the check.
            if (globalLabelCount >= labelCap) {
                zalvomex$deny(cir, player, config, config.buildLabelLimitDenyMessage(label, globalLabelCount, labelCap));
                return;
            }
        }

        // 3. Per-player global species limit
        int speciesCap = config.getSpeciesLimit(player, speciesName);
        // A negative species cap skips the global species count entirely.
        if (speciesCap >= 0) {
            int globalSpeciesCount = PastureBlockTracker.countSpeciesGlobal(player, speciesName);
            if (globalSpeciesCount >= speciesCap) {
                zalvomex$deny(cir, player, config, config.buildSpeciesLimitDenyMessage(speciesName, globalSpeciesCount, speciesCap));
                return;
            }
        }

        // 4. Per-pasture tether limit
        String dimensionId = zalvomex$getDimensionId(player);
        int limit = config.resolveLimit(player, dimensionId);
        // Returning without setting a value leaves the original canAddPokemon result in effect.
        if (limit < 0) return; // unlimited

        int current = self.getTetheredPokemon().size();
        // The test uses >= against the current size. With a limit of 4, a pasture holding 4 is
        // refused, so at most 4 stay tethered, and a limit of 0 refuses every add.
        if (current >= limit) {
            zalvomex$deny(cir, player, config, config.buildDenyMessage(current, limit));
        }
    }

    /**
     * Applies the same checks to tether(), without sending a message.
     */
    @Inject(
        method = "tether",
        at = @At("HEAD"),
        cancellable = true
    )
    private void zalvomex$onTether(
            class_3222 player, Pokemon pokemon, class_2350 directionToBehind,
            CallbackInfoReturnable<Boolean> cir) {

        ZalvoMexConfig config = ZalvoMexMod.getConfig();
        if (!config.isPreventBypassCreative() && player.method_7337()) return;

        PokemonPastureBlockEntity self = (PokemonPastureBlockEntity)(Object)this;

        String speciesName = zalvomex$getSpeciesName(pokemon);
        List<String> labels = zalvomex$getLabels(pokemon);

        // 1a. Species blacklist
        if (config.isSpeciesBlacklisted(speciesName)) {
            // Mirrors the canAddPokemon checks step for step, so a tether call is held to the same
            // limits. Any change to one hook must be copied to the other to keep them consistent.
            cir.setReturnValue(false);
            cir.cancel();
            return;
        }

        // 1b. Label blacklist — only blocked when no rank grants explicit permission.
        boolean hasExplicitSpeciesLimit = config.hasExplicitSpeciesLimit(player, speciesName);
        Map<String, Integer> effectiveLabelLimits = config.resolveLabelLimits(player);
        if (!hasExplicitSpeciesLimit && config.isLabelBlacklisted(labels)) {
            boolean rankOverridesLabel = labels.stream()
                .anyMatch(l -> effectiveLabelLimits.containsKey(l.toLowerCase()));
            if (!rankOverridesLabel) {
                cir.setReturnValue(false);
                cir.cancel();
                return;
            }
        }

        // 2. Per-player global label limit
        for (String label : labels) {
            String labelLower = label.toLowerCase();
            if (!effectiveLabelLimits.containsKey(labelLower)) continue;
            int labelCap = effectiveLabelLimits.get(labelLower);
            if (labelCap < 0) continue;
            // The global count is read fresh here rather than reused from canAddPokemon, so
            // tethers recorded in between are counted.
            if (PastureBlockTracker.countLabelGlobal(player, labelLower) >= labelCap) {
                cir.setReturnValue(false);
                cir.cancel();
                return;
            }
        }

        // 3. Per-player global species limit
        int speciesCap = config.getSpeciesLimit(player, speciesName);
        if (speciesCap >= 0) {
            if (PastureBlockTracker.countSpeciesGlobal(player, speciesName) >= speciesCap) {
                cir.setReturnValue(false);
                cir.cancel();
                return;
            }
        }

        // 4. Per-pasture tether limit
        String dimensionId = zalvomex$getDimensionId(player);
        int limit = config.resolveLimit(player, dimensionId);
        if (limit < 0) return;

        // The same >= rule as in canAddPokemon applies, evaluated against the pasture's tethered
        // list at the time of the tether call.
        if (self.getTetheredPokemon().size() >= limit) {
            cir.setReturnValue(false);
            cir.cancel();
        }
    }

    // -------------------------------------------------------------------------

    @Unique
    private void zalvomex$deny(CallbackInfoReturnable<Boolean> cir,
                                    class_3222 player, ZalvoMexConfig config, String message) {
        // The return value is set and the call cancelled before the message is sent, so the denial
        // stands even if sending fails.
        cir.setReturnValue(false);
        cir.cancel();
        config.sendDenyMessage(player, message);
    }

    @Unique
    private String zalvomex$getSpeciesName(Pokemon pokemon) {
        try {
            if (pokemon == null || pokemon.getSpecies() == null) return null;
            // Any exception while reading the species yields null instead of breaking the hook.
            // The lowercase name is what the config and tracker lookups receive.
            return pokemon.getSpecies().getName().toLowerCase();
        } catch (Exception e) { return null; }
    }

    @Unique
    private List<String> zalvomex$getLabels(Pokemon pokemon) {
        try {
            if (pokemon == null || pokemon.getSpecies() == null) return Collections.emptyList();
            // Labels are copied into a new list. A missing species or any exception gives an empty
            // list, which makes every label check pass.
            return new ArrayList<>(pokemon.getSpecies().getLabels());
        } catch (Exception e) { return Collections.emptyList(); }
    }

    @Unique
    private String zalvomex$getDimensionId(class_3222 player) {
        try {
            // If any step of this chain throws, the overworld id is returned, so resolveLimit
            // always receives a dimension key.
            return player.method_51469().method_27983().method_29177().toString();
        } catch (Exception e) { return "minecraft:overworld"; }
    }
}
