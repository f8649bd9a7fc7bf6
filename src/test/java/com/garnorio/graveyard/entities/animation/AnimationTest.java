/*
 * Checks the GeckoLib animations and animation-driven sounds of the raven and the corrupted
 * vindicator by ticking the game and rendering the client. The frame helper advances one tick,
 * renders once and reads the name of the first stage on the controller named "controller". Tests
 * then compare these names over many frames and count played sounds in the client sound manager.
 * Bone snapshots from a render pass are used to check head rotation and claw scale. The preview
 * test writes a config file before the game starts, and it toggles a static production flag that
 * it restores afterwards.
 */
package com.garnorio.graveyard.entities.animation;

import static org.junit.jupiter.api.Assertions.*;

import com.garnorio.graveyard.entities.*;
import com.garnorio.graveyard.init.*;
import com.geckolib.animatable.GeoEntity;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.state.AnimationPoint.*;
import com.geckolib.constant.DataTickets;
import com.geckolib.renderer.base.RenderPassInfo;
import java.nio.file.*;
import java.util.*;
import java.util.function.Predicate;
import net.minecraft.client.main.Main;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.*;
import net.neoforged.fml.loading.FMLEnvironment;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnimationTest {
    @TempDir
    Path dir;

    /**
     * The animation manager is keyed by entity id, and these entities register a single controller
     * under the name "controller".
     */
    private static AnimationController<?> controller(Entity entity) {
        return ((GeoEntity) entity).getAnimatableInstanceCache().getManagerForId(entity.getId())
                .getAnimationControllers().get("controller");
    }

    /**
     * The tick advances server and entity state, and the render at partial tick 0 lets GeckoLib
     * update the controller before its current animation is read.
     */
    private static String frame(Main main, Entity entity) {
        main.tick();
        main.client.render(0);
        return controller(entity).getCurrentRawAnimation().getAnimationStages().get(0).animationName();
    }

    private static long played(Main main, Predicate<SoundInstance> sound) {
        return main.client.getSoundManager().played.stream().filter(sound).count();
    }

    /**
     * Spawns a corrupted vindicator at (-8, 64, -8) with the given reason, with instabuild enabled
     * on the player first. The AI is turned off so the mob stays in place while frames are
     * sampled.
     */
    private static AnimatedCorruptedIllager illager(Main main, EntitySpawnReason reason) {
        main.player.getAbilities().instabuild = true;
        AnimatedCorruptedIllager illager = TGEntities.CORRUPTED_VINDICATOR.get().spawn(main.level, new BlockPos(-8, 64, -8), reason);
        illager.setNoAi(true);
        return illager;
    }

    @Test
    void ravenFallsFliesGlidesLandsAndPecks() {
        Main main = Main.start(dir);
        CorvidEntity raven = TGEntities.RAVEN.get().spawn(main.level, new BlockPos(8, 75, 8), EntitySpawnReason.SPAWN_ITEM_USE);
        // The list starts with the sentinel "-", so the first comparison has a last entry to test
        // against. Each change of animation is then appended once.
        List<String> seen = new ArrayList<>(List.of("-"));
        for (int i = 0; i < 45; i++) {
            String animation = frame(main, raven);
            if (!animation.endsWith(seen.get(seen.size() - 1))) seen.add(animation.substring(15));
        }
        // Index 0 holds the sentinel and index 1 the first animation seen, so the next four
        // changes must be fly, glide, land and idle, in that order.
        assertEquals(List.of("fly", "glide", "land", "idle"), seen.subList(2, 6));

        // A triggered peck must hold as the current animation for forty consecutive frames.
        raven.triggerAnim("controller", "peck");
        for (int i = 0; i < 40; i++) {
            assertEquals("animation.raven.peck", frame(main, raven));
        }
        // The head is turned 30 degrees away from the body. The rendered head bone must then
        // report -30 degrees about Y, in radians and to within 1e-5.
        raven.setYHeadRot(raven.yBodyRot + 30);
        RenderPassInfo<?> pass = main.client.getEntityRenderDispatcher().render(raven, 1).getGeckolibData(DataTickets.RENDER_PASS);
        // This is a one-element array so the lambda can write the value it reads back.
        float[] yaw = {0};
        pass.boneSnapshots().ifPresent("head", head -> yaw[0] = head.get(Transform.ROTATION, Axis.Y));
        assertEquals(-30 * Mth.DEG_TO_RAD, yaw[0], 1e-5);
    }

    @Test
    void illagerJoinedMidSpawnStartsLateAndSkipsPassedStrokes() {
        Main main = Main.start(dir);
        AnimatedCorruptedIllager illager = illager(main, EntitySpawnReason.SPAWN_ITEM_USE);
        // The 39 ticks here plus the one inside frame make 40 ticks. At 20 ticks per second that
        // is 2.0 seconds, so the spawn animation is expected to start two seconds in.
        main.tick(39);
        assertEquals("animation.corrupted_illager.spawn", frame(main, illager));
        assertEquals(2.0, controller(illager).getCurrentAnimationPoint().animTime(), 1e-9);

        RenderPassInfo<?> pass = main.client.getEntityRenderDispatcher().render(illager, 0).getGeckolibData(DataTickets.RENDER_PASS);
        // The render pass chooses a texture whose file name ends in the entity's decay value.
        assertTrue(pass.texture().getPath().endsWith("_decay_" + illager.getDecay() + ".png"));
        // Starting at -1 makes a missing left_claw bone fail the check. The bone's X scale must be
        // 1 with the claw and 0 without it.
        float[] scale = {-1};
        pass.boneSnapshots().ifPresent("left_claw", claw -> scale[0] = claw.get(Transform.SCALE, Axis.X));
        assertEquals(illager.hasLeftClaw() ? 1 : 0, scale[0]);

        while (illager.getSpawnTimer() > 0) frame(main, illager);
        // The dig cue plays exactly once at volume 1, and the spawn sound never plays.
        assertEquals(1, played(main, s -> s.sound() == TGSounds.DIG.get() && s.volume() == 1));
        assertEquals(0, played(main, s -> s.sound() == TGSounds.CORRUPTED_ILLAGER_SPAWN.get()));
        assertFalse(main.client.level.particles.isEmpty());
        for (int i = 0; i < 10; i++) frame(main, illager);
        // Ten more frames after the spawn must produce exactly one idle sound.
        assertEquals(1, played(main, s -> s.sound() == TGSounds.CORRUPTED_ILLAGER_IDLE.get()));

        AnimatedCorruptedIllager dying = illager(main, EntitySpawnReason.SPAWN_ITEM_USE);
        // 100 damage kills the mob, and the very next frame must show the blow_apart animation.
        main.hurt(dying, 100);
        assertEquals("animation.corrupted_illager.blow_apart", frame(main, dying));
    }

    @Test
    void previewWithCuesOnlyInDevelopment() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // The preview file maps the bite animation to two cues. One plays the bite sound at offset
        // 2, repeating every 5 ticks; the other names graveyard:none.
        Files.writeString(dir.resolve("config/graveyard_anim_preview.json"), "{\"graveyard:corrupted_vindicator\": {"
                + "\"animation.corrupted_illager.bite\": [{\"event\": \"graveyard:entity.corrupted_illager.bite\","
                + " \"offsetTicks\": 2, \"repeatTicks\": 5}, {\"event\": \"graveyard:none\"}]}}");
        Main main = Main.start(dir);
        AnimatedCorruptedIllager illager = illager(main, EntitySpawnReason.CHUNK_GENERATION);
        // A custom name of the form "anim:<animation>" selects a preview animation, which must
        // then play on every frame.
        illager.setCustomName(Component.literal("anim:animation.corrupted_illager.bite"));
        for (int i = 0; i < 12; i++) {
            assertEquals("animation.corrupted_illager.bite", frame(main, illager));
        }
        // With offset 2 and repeat 5, cues fall at 2, 7, 12 and so on, and these twelve frames
        // must play the bite sound twice.
        assertEquals(2, played(main, s -> s.sound() == TGSounds.CORRUPTED_ILLAGER_BITE.get()));

        // The wildcard steps through the animations. Cutting off the 28-character
        // "animation.corrupted_illager." prefix leaves short names, and the first two distinct
        // ones must be blow_apart and then spawn.
        illager.setCustomName(Component.literal("anim:*"));
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < 140; i++) {
            String animation = frame(main, illager);
            if (!seen.contains(animation.substring(28))) seen.add(animation.substring(28));
        }
        assertEquals(List.of("blow_apart", "spawn"), seen.subList(0, 2));

        // In production the preview name is ignored and the idle animation plays. The static flag
        // is reset in finally so that later tests still see development mode.
        FMLEnvironment.production = true;
        try {
            illager.setCustomName(Component.literal("anim:animation.corrupted_illager.bite"));
            assertEquals("animation.corrupted_illager.idle", frame(main, illager));
        } finally {
            FMLEnvironment.production = false;
        }
    }

    @Test
    void unrenderedIllagerSoundsUntilWorldChanges() {
        Main main = Main.start(dir);
        AnimatedCorruptedIllager illager = illager(main, EntitySpawnReason.CHUNK_GENERATION);
        // The illager is ticked only through the client level and is never rendered, yet its idle
        // sound must still start.
        for (int i = 0; i < 8; i++) {
            main.tick();
            main.client.level.view(illager::tick);
        }
        SoundInstance idle = main.client.getSoundManager().played.get(0);
        assertEquals(TGSounds.CORRUPTED_ILLAGER_IDLE.get(), idle.sound());
        // After the server restarts and one more tick passes, that same idle sound instance must
        // be in the stopped list.
        main.restartServer();
        main.tick();
        assertTrue(main.client.getSoundManager().stopped.contains(idle));
    }
}
