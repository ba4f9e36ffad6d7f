/*
 * Removes PastureBlockTracker keys when a player breaks a block, without cancelling the break. The
 * BEFORE callback runs while the block entity can still be looked up, finds it at the broken
 * position or one below or above, and untracks it. The AFTER callback, for virtual_pasture only,
 * clears keys at those three positions for any owner. Neither callback untracks anything when
 * cobblemon:pasture is broken.
 */
package com.zalvomex.zalvomex;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class PastureBreakListener {

    private static final class_2960 VIRTUAL_PASTURE_ID =
            class_2960.method_60655("virtualloot", "virtual_pasture");

    private static final class_2960 PASTURE_ID =
            class_2960.method_60655("cobblemon", "pasture");

    private PastureBreakListener() {}

    public static void register() {

        // BEFORE callback: nunca bloquea la rotura, solo quita el tracking.
        PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
            if (world.method_8608()) return true;
            if (!(player instanceof class_3222 serverPlayer)) return true;
            if (!(world instanceof class_3218 serverWorld)) return true;

            // The registry id of the broken block's type decides which path runs.
            class_2960 blockId = class_7923.field_41175.method_10221(state.method_26204());

            // pasture real: se ignora
            if (PASTURE_ID.equals(blockId)) return true;

            boolean isVirtual = VIRTUAL_PASTURE_ID.equals(blockId);

            // solo virtual_pasture o pasture tracked por BE
            if (!isVirtual && !PasturePlacementListener.isTrackedPastureBE(blockEntity)) {
                return true;
            }

            class_2338 bePos = resolveBEPos(world, pos, blockEntity);
            if (bePos == null) {
                // BE no encontrada: para virtual_pasture probar en pos y debajo
                if (isVirtual) {
                    tryUntrack(serverPlayer, serverWorld, pos);
                    tryUntrack(serverPlayer, serverWorld, pos.method_10074());
                }
                return true;
            }

            // untrackBreak si la BE es tracked, si no untrackAt
            tryUntrack(serverPlayer, serverWorld, bePos);
            return true;
        });

        // AFTER callback: solo para virtual_pasture
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (world.method_8608()) return;
            if (!(player instanceof class_3222 serverPlayer)) return;
            if (!(world instanceof class_3218 serverWorld)) return;

            class_2960 blockId = class_7923.field_41175.method_10221(state.method_26204());

            if (PASTURE_ID.equals(blockId)) return;

            // Only virtual_pasture goes on; with its block entity already gone, untrackAt matches
            // the key for any owner, including pastures of another player that untrackBreak
            // skipped.
            if (!VIRTUAL_PASTURE_ID.equals(blockId)) return;

            // Elimina la clave en pos, debajo y encima
            PastureBlockTracker.untrackAt(serverWorld, pos);
            PastureBlockTracker.untrackAt(serverWorld, pos.method_10074());
            PastureBlockTracker.untrackAt(serverWorld, pos.method_10084());
        });
    }

    private static void tryUntrack(class_3222 player, class_3218 world, class_2338 pos) {
        // A tracked block entity still at pos means the key is removed from the breaking player's
        // own set; otherwise untrackAt removes it from whichever owner holds it.
        class_2586 be = world.method_8321(pos);
        if (PasturePlacementListener.isTrackedPastureBE(be)) {
            PastureBlockTracker.untrackBreak(player, world, pos);
            ZalvoMexMod.LOGGER.debug("[ZalvoMex] Untracked virtual/tracked break by {} at {}",
                    player.method_5477().getString(), pos);
        } else {
            PastureBlockTracker.untrackAt(world, pos);
        }
    }

    /**
     * Checks the provided block entity, then the broken position, then below and above, returning
     * the first position that passes isTrackedPastureBE, or null.
     */
    private static class_2338 resolveBEPos(class_1937 world, class_2338 brokenPos, class_2586 provided) {
        if (PasturePlacementListener.isTrackedPastureBE(provided)) {
            return brokenPos;
        }
        class_2586 direct = world.method_8321(brokenPos);
        if (PasturePlacementListener.isTrackedPastureBE(direct)) {
            return brokenPos;
        }

        class_2338 below = brokenPos.method_10074();
        if (PasturePlacementListener.isTrackedPastureBE(world.method_8321(below))) {
            return below;
        }

        class_2338 above = brokenPos.method_10084();
        if (PasturePlacementListener.isTrackedPastureBE(world.method_8321(above))) {
            return above;
        }

        return null;
    }
}
