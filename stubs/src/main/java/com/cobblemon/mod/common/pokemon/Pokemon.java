package com.cobblemon.mod.common.pokemon;

import java.util.UUID;

/** Stand-in for Cobblemon's Pokemon: one Pokémon of a species, with its own UUID. */
public class Pokemon {
    private final Species species;
    private final UUID uuid = UUID.randomUUID();

    public Pokemon(Species species) {
        this.species = species;
    }

    public Species getSpecies() { return species; }

    public UUID getUuid() { return uuid; }
}
