package net.minecraft;

import com.terraformersmc.modmenu.ModMenu;

import java.util.function.Predicate;

/**
 * Stand-in for Minecraft's client (MinecraftClient, intermediary class_310): a console that opens a mod's
 * config screen from Mod Menu (`config <modid>`), types lines into the open screen, and ends on `quit`.
 */
public class class_310 implements Predicate<String> {
    private class_437 screen;

    public class_310() {
        System.out.println("Client ready.");
    }

    @Override
    public boolean test(String line) {
        String text = line.trim();
        if (text.equals("quit")) return false;
        if (text.startsWith("config ")) {
            screen = ModMenu.getConfigScreen(text.substring("config ".length()).trim(), null);
            if (screen == null) System.out.println("No config screen for " + text.substring("config ".length()).trim());
            else screen.method_25426();
        } else if (screen != null) {
            screen.input(text);
        } else if (!text.isEmpty()) {
            System.out.println("No screen is open");
        }
        return true;
    }
}
