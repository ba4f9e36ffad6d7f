package net.fabricmc.loader.impl;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

/** Part of the stand-in for Fabric Loader: names its Mixin service to Mixin. */
public class StubMixinBootstrap implements IMixinServiceBootstrap {
    @Override
    public String getName() { return "ZalvoMex stand-in loader"; }

    @Override
    public String getServiceClassName() { return StubMixinService.class.getName(); }

    @Override
    public void bootstrap() {
        // The launcher makes the game class loader before Mixin starts: nothing is left to prepare.
    }
}
