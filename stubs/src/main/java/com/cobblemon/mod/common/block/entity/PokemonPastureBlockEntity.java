package com.cobblemon.mod.common.block.entity;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_3222;

/** Stand-in for Cobblemon's PokemonPastureBlockEntity: its owner and the Pokémon tethered to it. */
public class PokemonPastureBlockEntity extends class_2586 {
    private final UUID ownerId;
    private final List<Tethering> tetheredPokemon = new ArrayList<>();

    public PokemonPastureBlockEntity(class_2338 pos, UUID ownerId) {
        super(pos);
        this.ownerId = ownerId;
    }

    public UUID getOwnerId() { return ownerId; }

    public List<Tethering> getTetheredPokemon() { return tetheredPokemon; }

    /** Whether the player has room for one more Pokémon here, under maxPerPlayer. */
    public boolean canAddPokemon(class_3222 player, Pokemon pokemon, int maxPerPlayer) {
        return tetheredPokemon.stream().filter(t -> t.getPlayerId().equals(player.method_5667())).count() < maxPerPlayer;
    }

    /** Tethers the Pokémon here for the player. */
    public boolean tether(class_3222 player, Pokemon pokemon, class_2350 directionToBehind) {
        tetheredPokemon.add(new Tethering(player.method_5667(), pokemon));
        return true;
    }

    /** Sends the Pokémon back to its owner. */
    public void releasePokemon(UUID pokemonId) {
        tetheredPokemon.removeIf(t -> t.getPokemonId().equals(pokemonId));
    }

    /** Stand-in for Cobblemon's Tethering: one Pokémon tethered by one player. */
    public static class Tethering {
        private final UUID playerId;
        private final Pokemon pokemon;

        public Tethering(UUID playerId, Pokemon pokemon) {
            this.playerId = playerId;
            this.pokemon = pokemon;
        }

        public UUID getPlayerId() { return playerId; }

        public UUID getPokemonId() { return pokemon.getUuid(); }

        public Pokemon getPokemon() { return pokemon; }
    }
}
