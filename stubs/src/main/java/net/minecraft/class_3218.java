package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for Minecraft's ServerWorld (intermediary class_3218): stone up to y = 64, air above. */
public class class_3218 extends class_1937 {
    private final class_5321<class_1937> key;
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new LinkedHashMap<>();

    public class_3218(class_2960 dimension) {
        this.key = new class_5321<>(dimension);
    }

    /** getRegistryKey() */
    public class_5321<class_1937> method_27983() { return key; }

    @Override
    public boolean method_8608() { return false; }

    @Override
    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos); }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = states.get(pos);
        if (state != null) return state;
        return pos.method_10264() <= 64
                ? class_7923.field_41175.method_10223(class_2960.method_60654("stone")).method_9564()
                : class_7923.AIR.method_9564();
    }

    /** Sets the block at pos, with its block entity or none. */
    public void setBlock(class_2338 pos, class_2680 state, class_2586 blockEntity) {
        states.put(pos, state);
        if (blockEntity == null) blockEntities.remove(pos);
        else blockEntities.put(pos, blockEntity);
    }

    /** The chunk holding column x, z, with the block entities it holds. */
    public class_2818 chunkAt(int x, int z) {
        Map<class_2338, class_2586> inChunk = new LinkedHashMap<>();
        blockEntities.forEach((pos, be) -> {
            if (pos.method_10263() >> 4 == x >> 4 && pos.method_10260() >> 4 == z >> 4) inChunk.put(pos, be);
        });
        return new class_2818(inChunk);
    }
}
