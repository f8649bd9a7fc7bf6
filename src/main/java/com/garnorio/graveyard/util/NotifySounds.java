/*
 * Plays a sound through ServerPlayer.playNotifySound, which sends it to that one player's client
 * at the player's position.
 */
package com.garnorio.graveyard.util;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/** Sounds that only one player hears. */
public final class NotifySounds {
    private NotifySounds() {
    }

    public static void play(ServerPlayer player, SoundEvent sound, SoundSource source, float volume, float pitch) {
        player.playNotifySound(sound, source, volume, pitch);
    }
}
