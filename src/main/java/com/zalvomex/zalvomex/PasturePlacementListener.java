package com.zalvomex.zalvomex;

import com.zalvomex.zalvomex.config.ZalvoMexConfig;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2653;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

/**
 * Handles pasture block placement restrictions.
 *
 * Approach:
 *   - Intercepts when a player right-clicks while holding a limited pasture item
 *   - Checks the player's TRACKED pasture block count against the
 *     resolved block limit BEFORE the block is placed
 *   - If at limit, cancels the interaction (which prevents the placement)
 *   - If below limit, schedules a followup task on the server thread that
 *     verifies the block was really placed at the target position with the
 *     player as its owner. Only verified placements bump the count.
 */
public class PasturePlacementListener {

    /** Identifier of the cobblemon:pasture block item. */
    private static final class_2960 PASTURE_ID = class_2960.method_60655("cobblemon", "pasture");

    /** Identifier of the virtualloot:virtual_pasture block item. */
    private static final class_2960 VIRTUAL_PASTURE_ID = class_2960.method_60655("virtualloot", "virtual_pasture");

    /** Combined set — placing either of these counts toward the block limit. */
    private static final Set<class_2960> LIMITED_BLOCK_IDS = Set.of(PASTURE_ID, VIRTUAL_PASTURE_ID);

    /**
     * Per-player deny message cooldowns to prevent spam if a player
     * tries to place repeatedly. 1-second-per-player window.
     */
    private static final ConcurrentHashMap<UUID, Long> denyCooldowns = new ConcurrentHashMap<>();
    private static final long DENY_COOLDOWN_MS = 1000L;

    private PasturePlacementListener() {}

    public static void register() {
        UseBlockCallback.EVENT.register(PasturePlacementListener::onUseBlock);
    }

    /**
     * Called when a player interacts with a block.
     * Returns PASS for non-pasture interactions so normal gameplay continues.
     */
    private static class_1269 onUseBlock(class_1657 player, class_1937 world,
                                         class_1268 hand, class_3965 hitResult) {
        // Client-side noop — handle everything server-side
        if (world.method_8608()) return class_1269.field_5811;
        if (!(player instanceof class_3222 serverPlayer)) return class_1269.field_5811;
        if (!(world instanceof class_3218 serverWorld)) return class_1269.field_5811;

        // Look at the held item
        class_1799 held = player.method_5998(hand);
        // Only block items can place a block, so anything else passes before the registry lookup.
        if (held.method_7960() || !(held.method_7909() instanceof class_1747)) return class_1269.field_5811;

        class_2960 heldId = class_7923.field_41178.method_10221(held.method_7909());
        if (!LIMITED_BLOCK_IDS.contains(heldId)) return class_1269.field_5811;

        // Clicking an existing limited block is a normal interaction, not a placement
        class_2338 clickedPos = hitResult.method_17777();
        class_2680 clickedState = serverWorld.method_8320(clickedPos);
        class_2960 clickedBlockId = class_7923.field_41175.method_10221(clickedState.method_26204());
        // This returns before the limit check, so a player at the limit can still use a pasture
        // they already have.
        if (LIMITED_BLOCK_IDS.contains(clickedBlockId)) return class_1269.field_5811;

        // The block replaces a clicked replaceable block (grass, etc.), else goes adjacent to the clicked face.
        class_2338 targetPos = clickedState.method_45474() ? clickedPos : clickedPos.method_10093(hitResult.method_17780());

        // Check that target space is replaceable (air, grass, etc.)
        if (!serverWorld.method_8320(targetPos).method_45474()) return class_1269.field_5811;

        // Creative-mode bypass check
        ZalvoMexConfig config = ZalvoMexMod.getConfig();
        boolean bypass = !config.isPreventBypassCreative() && serverPlayer.method_7337();

        // Resolve the player's block limit.
        int limit = config.resolvePastureBlocksLimit(serverPlayer);

        // Use the tracked per-player count (NOT a per-pasture-block count).
        int placed = PastureBlockTracker.getCount(serverPlayer);

        // If at or above limit, deny the placement
        if (!bypass && limit >= 0 && placed >= limit) {
            long now = System.currentTimeMillis();
            UUID uuid = serverPlayer.method_5667();
            Long last = denyCooldowns.get(uuid);
            // Only the message is throttled, to once per second per player. The placement is still
            // cancelled on every attempt inside the window.
            if (last == null || now - last >= DENY_COOLDOWN_MS) {
                denyCooldowns.put(uuid, now);
                String msg = config.buildBlockLimitDenyMessage(placed, limit);
                config.sendDenyMessage(serverPlayer, msg);
            }

            ZalvoMexMod.LOGGER.debug("[ZalvoMex] Blocked {} placement for {} ({}/{})",
                    heldId, serverPlayer.method_5477().getString(), placed, limit);

            // Cancel the interaction and push the held stack back to the client
            // so it doesn't show a stale count.
            forceInventoryResync(serverPlayer, hand);

            return class_1269.field_5814;
        }

        // Below limit — let vanilla place the block, then verify and track it
        // on the server thread once the block entity exists.
        final UUID playerUuid = serverPlayer.method_5667();
        final MinecraftServer server = serverPlayer.method_5682();
        // The dimension is stored as its id string and looked up again inside the task. If that
        // dimension is no longer loaded by then, getWorld returns null and the placement is not
        // counted.
        final String dimId = serverWorld.method_27983().method_29177().toString();
        if (server != null) {
            // The task is queued and runs after this callback has returned PASS and the normal
            // placement has run. If the placement did not happen, there is no pasture block entity
            // at targetPos and nothing is counted.
            server.execute(() -> {
                class_3218 w = getWorld(server, dimId);
                if (w == null) return;
                class_2586 be = w.method_8321(targetPos);
                if (be == null) return;
                // Only count if a supported pasture block entity actually exists here.
                if (!isTrackedPastureBE(be)) return;
                // Only count blocks owned by the placing player.
                UUID owner = extractOwnerUUID(be);
                // A block entity with no readable owner gives null here, and equals(null) is
                // false, so such blocks are never counted.
                if (!playerUuid.equals(owner)) return;
                PastureBlockTracker.trackVerified(playerUuid, dimId, targetPos);
                ZalvoMexMod.LOGGER.debug("[ZalvoMex] Confirmed {} placement for {} at {}, count now {}",
                        heldId, playerUuid, targetPos,
                        PastureBlockTracker.getCountByUuid(playerUuid));
            });
        }

        // Return PASS so vanilla's normal placement flow still runs
        return class_1269.field_5811;
    }

    /**
     * Pushes the player's current inventory state back to the client,
     * including an explicit slot update for the affected hand.
     */
    private static void forceInventoryResync(class_3222 player, class_1268 hand) {
        try {
            player.field_7498.method_34252();
            // Send the explicit set-slot packet for the affected hand's slot in the player screen.
            int slotIndex = (hand == class_1268.field_5808)
                    ? 36 + player.method_31548().field_7545  // hotbar slots start at 36
                    : 45;  // OFF_HAND
            class_1799 correctStack = player.method_5998(hand).method_7972();
            player.field_13987.method_14364(new class_2653(
                    player.field_7498.field_7763,
                    player.field_7498.method_37422(),
                    slotIndex,
                    correctStack
            ));
            player.method_31548().method_5431();
        } catch (Exception e) {
            ZalvoMexMod.LOGGER.warn("[ZalvoMex] Failed to force inventory resync for {}: {}",
                    player.method_5477().getString(), e.getMessage());
        }
    }

    /**
     * Returns true if the given block entity belongs to one of the supported
     * pasture types: Cobblemon's PokemonPastureBlockEntity or a VirtualLoot
     * pasture block entity.
     */
    public static boolean isTrackedPastureBE(class_2586 be) {
        if (be == null) return false;
        String name = be.getClass().getSimpleName();
        // Matching is by simple class name, so any block entity class whose name contains
        // VirtualPasture or VirtualLoot counts. A subclass with a different name does not count.
        if ("PokemonPastureBlockEntity".equals(name)) return true;
        return name.contains("VirtualPasture") || name.contains("VirtualLoot");
    }

    /** Looks up a loaded world by its dimension id string, or null if not loaded. */
    private static class_3218 getWorld(MinecraftServer server, String dimId) {
        for (class_3218 w : server.method_3738()) {
            if (w.method_27983().method_29177().toString().equals(dimId)) {
                return w;
            }
        }
        return null;
    }

    /**
     * Tries to extract the owner UUID via reflection from a block entity,
     * using getOwnerId() first and getOwner() second.
     *
     * Returns null if no recognized owner getter exists or if the return
     * value is not a UUID.
     */
    private static UUID extractOwnerUUID(class_2586 be) {
        // getMethod only sees public methods, inherited ones included. If a getter throws or
        // returns something other than a UUID, the next name is tried, so getOwnerId wins when
        // both work.
        for (String getterName : new String[]{"getOwnerId", "getOwner"}) {
            try {
                Method m = be.getClass().getMethod(getterName);
                Object v = m.invoke(be);
                if (v instanceof UUID u) return u;
            } catch (Exception ignored) {
                // Try next candidate
            }
        }
        return null;
    }
}
