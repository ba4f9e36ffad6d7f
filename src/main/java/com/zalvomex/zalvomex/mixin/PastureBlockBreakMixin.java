package com.zalvomex.zalvomex.mixin;

import com.cobblemon.mod.common.block.PastureBlock;
import com.zalvomex.zalvomex.PastureBlockTracker;
import com.zalvomex.zalvomex.ZalvoMexMod;
import com.zalvomex.zalvomex.PasturePlacementListener;

import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Intercepts pasture block break/destruction to decrement the per-player pasture counter.
 *
 * The broken position, the position below and the position above are checked for a tracked
 * pasture BlockEntity, so breaking either half of a pasture untracks it.
 */
@Mixin(value = PastureBlock.class, remap = true)
public abstract class PastureBlockBreakMixin {

    /**
     * HEAD runs before the original break logic, so the pasture BlockEntity can still be looked up
     * here. With require = 0, a failed injection does not stop loading; breaks then just go
     * uncounted.
     */
    @Inject(
        method = "onBreak(Lnet/minecraft/world/World;Lnet/minecraft/util/math/BlockPos;Lnet/minecraft/block/BlockState;Lnet/minecraft/entity/player/PlayerEntity;)Lnet/minecraft/block/BlockState;",
        at = @At("HEAD"),
        require = 0
    )
    private void zalvomex$onPastureBreak(
            class_1937 world, class_2338 pos, class_2680 state,
            class_1657 player, CallbackInfoReturnable<class_2680> cir) {

        // Server-side only
        if (world.method_8608()) return;

        // Only server players in server worlds
        if (!(player instanceof class_3222 serverPlayer)) return;
        if (!(world instanceof class_3218 serverWorld)) return;

        // Check the BE at the broken pos and the positions directly below and above.
        class_2338 bePos = resolvePastureBEPos(world, pos);
        // Null means none of the broken, below or above positions holds a tracked pasture
        // BlockEntity.
        if (bePos == null) return;

        class_2586 be = world.method_8321(bePos);
        // The null check is needed because getting here only means the position matched during
        // resolution.
        if (be == null || !PasturePlacementListener.isTrackedPastureBE(be)) return;

        // Untrack by the BlockEntity position, not the broken position, because breaking the other
        // half of the pasture gives a different pos.
        PastureBlockTracker.untrackBreak(serverPlayer, serverWorld, bePos);
        ZalvoMexMod.LOGGER.debug(
            "[ZalvoMex] Untracked pasture break by {} at {} (broken pos was {}), count now {}",
            serverPlayer.method_5477().getString(), bePos, pos,
            PastureBlockTracker.getCount(serverPlayer));
    }

    /**
     * Find the BlockPos of the pasture BlockEntity to check.
     * Returns the position of the BE that should trigger untracking, or null if no pasture found.
     */
    private static class_2338 resolvePastureBEPos(class_1937 world, class_2338 brokenPos) {
        // Check if a tracked BE is at the broken pos
        class_2586 direct = world.method_8321(brokenPos);
        // Order is direct, then below, then above, and the first match wins. If both neighbours
        // hold tracked BlockEntities, the one below is untracked.
        if (PasturePlacementListener.isTrackedPastureBE(direct)) {
            return brokenPos;
        }
        // Try below
        class_2338 below = brokenPos.method_10074();
        class_2586 belowBe = world.method_8321(below);
        if (PasturePlacementListener.isTrackedPastureBE(belowBe)) {
            return below;
        }
        // Try above
        class_2338 above = brokenPos.method_10084();
        class_2586 aboveBe = world.method_8321(above);
        if (PasturePlacementListener.isTrackedPastureBE(aboveBe)) {
            return above;
        }
        // No tracked pasture at any of the three positions.
        return null;
    }
}
