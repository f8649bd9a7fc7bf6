/*
 * Drives the client-side effects of animations that the clock reports. When an animation reaches
 * keyframe zero, the listener starts a dig from DIG_SPECS for that entity. It then either starts a
 * preview playback, when the animation is forced, or forwards the event to an illager. clientTick
 * must run every client tick: it installs the listener, flushes all per-entity state when the
 * world changes, prunes removed entities, advances digs and, in a development environment only,
 * advances preview playbacks. The three weak maps are the state shared by the listener and the
 * tick. Dig and Playback both time themselves against game time.
 */
package com.garnorio.graveyard.entities.animation;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.garnorio.graveyard.Graveyard;
import com.garnorio.graveyard.entities.AnimatedCorruptedIllager;
import com.garnorio.graveyard.init.TGSounds;
import com.garnorio.graveyard.platform.ConfigDirectory;
import com.garnorio.graveyard.platform.DevEnvironment;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.EntityBoundSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Client-side listener for {@link AnimationClock}: plays animation sounds, the dig effects of
 * burrowing spawn animations and, in a development environment, the preview sound cues read from
 * the config directory.
 */
public final class AnimationPreviewClient {

    /**
     * Resolved against the config directory by load, and also named in its warning.
     */
    private static final String FILE = "graveyard_anim_preview.json";

    /** Dig timings keyed by {@code entity|animation}. */
    private static final Map<String, DigSpec> DIG_SPECS = Map.of(
            "graveyard:corrupted_vindicator|animation.corrupted_illager.spawn", new DigSpec(85, new int[]{6, 15, 26, 37, 50}, true),
            "graveyard:corrupted_pillager|animation.corrupted_illager.spawn", new DigSpec(85, new int[]{6, 15, 26, 37, 50}, true),
            "graveyard:corrupted_evoker|animation.corrupted_illager.spawn", new DigSpec(85, new int[]{6, 15, 26, 37, 50}, true),
            "graveyard:ghoul|animation.ghoul.spawn", new DigSpec(70, new int[]{2, 15, 26, 42, 62}, false),
            "graveyard:ghouling|spawn", new DigSpec(54, new int[]{14, 17, 22, 27, 32, 47}, false));

    private AnimationPreviewClient() {}

    /** The tracked sound playing for each entity, stopped when replaced or on world change. */
    private static final Map<Entity, SoundInstance> TRACKED = new WeakHashMap<>();
    /** Preview cue playback by entity. */
    private static final Map<Entity, Playback> PLAYBACKS = new WeakHashMap<>();
    /**
     * Burrows in progress. An entry leaves when its entity is removed, when Dig.tick reports the
     * burrow over, when the world changes, or when a later keyframe zero has no dig spec.
     */
    private static final Map<Entity, Dig> DIGS = new WeakHashMap<>();

    /** The preview cues, loaded from disk on first use. */
    @Nullable
    private static Map<String, Map<String, List<Cue>>> cues;

    /**
     * Compared by identity in clientTick, so leaving a world for none counts as a change. Entering
     * the first world also counts, and it flushes maps that are still empty.
     */
    @Nullable
    private static ClientLevel lastWorld;

    /** Hooks the clock to the previewer so the two never depend on each other directly. */
    private static final AnimationClock.Listener LISTENER = new AnimationClock.Listener() {

        @Override
        public void keyframeZero(Entity entity, String animation, double startOffsetTicks) {
            // Runs for every keyframe zero, previewed or not, so spawn digs play in both cases.
            startDig(entity, animation, startOffsetTicks);

            // Forced previews play their own cues; real animations report to the animatable.
            if (AnimationPreview.forcedAnimation(entity) != null) {
                startPreview(entity, animation);
            } else if (entity instanceof AnimatedCorruptedIllager mob) {
                mob.onAnimationKeyframeZero(animation, startOffsetTicks);
            }
        }

        @Override
        public void playDetached(Entity entity, @Nullable SoundEvent sound) {
            // A detached sound plays once at the entity's current position and is not tracked, so
            // nothing can stop it later.
            if (sound != null) {
                entity.level().playLocalSound(entity.getX(), entity.getY(), entity.getZ(),
                        sound, entity.getSoundSource(), 1F, 1F, false);
            }
        }

        @Override
        public void playTracked(Entity entity, @Nullable SoundEvent sound) {
            // The previous tracked sound is stopped even when the new one is null, so passing null
            // just ends the current sound.
            stop(TRACKED.remove(entity));
            if (sound != null) {
                TRACKED.put(entity, play(entity, sound, 1F, 1F));
            }
        }
    };

    /** Routes the clock's reports here and flushes everything on world change. */
    public static void clientTick(Minecraft client) {
        // Set on every tick, so the clock reports to this listener from the first client tick
        // onward.
        AnimationClock.setListener(LISTENER);

        if (client.level != lastWorld) {
            TRACKED.values().forEach(AnimationPreviewClient::stop);
            TRACKED.clear();
            PLAYBACKS.values().forEach(Playback::stopSounds);
            PLAYBACKS.clear();
            // Digs only fire one-shot local sounds and particles, so clearing the map is enough;
            // nothing needs stopping.
            DIGS.clear();
            lastWorld = client.level;
        }

        // Removed entities are dropped from the map here without calling stop on their sounds.
        TRACKED.keySet().removeIf(Entity::isRemoved);

        if (client.level != null) {
            // Game time is the clock for both digs and previews, so their start values are game
            // ticks.
            long now = client.level.getGameTime();
            // The entity is checked first, so a removed entity never has its dig ticked again.
            DIGS.entrySet().removeIf(entry -> entry.getKey().isRemoved() || !entry.getValue().tick(entry.getKey(), now));

            // Outside development, digs still run but preview playbacks are never advanced.
            if (!DevEnvironment.isDevelopment()) {
                return;
            }

            // Preview playback runs only in a development environment
            Iterator<Map.Entry<Entity, Playback>> previews = PLAYBACKS.entrySet().iterator();
            while (previews.hasNext()) {
                Map.Entry<Entity, Playback> entry = previews.next();
                // A preview ends, and its sounds stop, as soon as its entity is removed or its
                // forced animation is cleared.
                if (entry.getKey().isRemoved() || AnimationPreview.forcedAnimation(entry.getKey()) == null) {
                    entry.getValue().stopSounds();
                    previews.remove();
                } else {
                    entry.getValue().tick(entry.getKey(), now);
                }
            }
        }
    }

    private static void startDig(Entity entity, String animation, double startOffsetTicks) {
        // Builds the DIG_SPECS key from the entity type id and the animation name, for example
        // "graveyard:ghoul|animation.ghoul.spawn".
        String id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()) + "|" + animation;
        DigSpec spec = DIG_SPECS.get(id);
        if (spec == null) {
            DIGS.remove(entity);
            return;
        }
        // A forced preview turns particles on even for specs that leave them off, such as the
        // ghoul's.
        boolean particles = spec.particles() || AnimationPreview.forcedAnimation(entity) != null;
        // The start is moved back by the offset so that elapsed time lines up with the animation.
        // For example, with game time 1000 and offset 20, the start is 980, so at tick 1000
        // elapsed is 20.
        DIGS.put(entity, new Dig(spec, entity.level().getGameTime() - (long) startOffsetTicks, particles));
    }

    /** (Re)starts the debug cues for this entity and animation. */
    private static void startPreview(Entity entity, String animation) {
        Minecraft client = Minecraft.getInstance();
        // Restarting a preview stops the sounds of the playback it replaces.
        Playback old = PLAYBACKS.remove(entity);
        if (old != null) {
            old.stopSounds();
        }
        // An empty result is cached too, so the file is read at most once per run.
        if (cues == null) {
            cues = load();
        }
        Map<String, List<Cue>> byAnimation = cues.get(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()).toString());
        List<Cue> list = byAnimation == null ? null : byAnimation.get(animation);
        // When the entity type or the animation has no cues, there is no playback, and the old one
        // has already been removed.
        if (list == null || client.level == null) {
            return;
        }
        Playback playback = new Playback(list, client.level.getGameTime());
        PLAYBACKS.put(entity, playback);
        // An immediate tick lets cues with an offset of zero or less sound on the same tick the
        // preview starts.
        playback.tick(entity, client.level.getGameTime());
    }

    private static SoundInstance play(Entity entity, SoundEvent sound, float volume, float pitch) {
        SoundInstance instance = new EntityBoundSoundInstance(sound, entity.getSoundSource(), volume, pitch,
                entity, entity.level().getRandom().nextLong());
        Minecraft.getInstance().getSoundManager().play(instance);
        return instance;
    }

    /**
     * Accepts null so that Map.remove results can be passed in directly.
     */
    private static void stop(@Nullable SoundInstance instance) {
        if (instance != null) {
            Minecraft.getInstance().getSoundManager().stop(instance);
        }
    }

    /**
     * The expected JSON is an object keyed by entity type id, holding objects keyed by animation
     * name, each an array of cue objects. Cues whose sound cannot be resolved are skipped.
     */
    private static Map<String, Map<String, List<Cue>>> load() {
        Map<String, Map<String, List<Cue>>> result = new HashMap<>();
        Path file = ConfigDirectory.getConfigDirectory().resolve(FILE);
        // A missing file gives an empty map with no warning.
        if (!Files.isRegularFile(file)) {
            return result;
        }

        try (Reader reader = Files.newBufferedReader(file)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> type : root.entrySet()) {
                Map<String, List<Cue>> byAnimation = new HashMap<>();
                for (Map.Entry<String, JsonElement> animation : type.getValue().getAsJsonObject().entrySet()) {
                    List<Cue> list = new ArrayList<>();
                    for (JsonElement element : animation.getValue().getAsJsonArray()) {
                        Cue cue = Cue.parse(element.getAsJsonObject());
                        if (cue != null) {
                            list.add(cue);
                        }
                    }
                    byAnimation.put(animation.getKey(), list);
                }
                result.put(type.getKey(), byAnimation);
            }
        } catch (IOException | RuntimeException e) {
            Graveyard.LOGGER.warn("Cannot read {}", FILE, e);
            // Anything parsed before the error is discarded, so one bad entry disables every
            // preview.
            result.clear();
        }
        return result;
    }

    /** The timing a burrow animation needs: how long it lasts and where its strokes land. */
    private record DigSpec(int endTick, int[] strokeTicks, boolean particles) {}

    /**
     * One burrow on one entity: plays the strokes at their ticks, scrapes between them, and
     * optionally spawns ground particles. Advanced once per game tick and idempotent within a tick.
     */
    private static final class Dig {
        /** Minimum ticks between scrapes. */
        private static final int MIN_GAP = 16;
        /** Random extra ticks added to the gap between scrapes. */
        private static final int GAP_SPREAD = 8;

        final DigSpec spec;
        final long start;
        final boolean particles;
        /**
         * The index of the next stroke in spec.strokeTicks() that has not yet played.
         */
        int stroke;
        /**
         * The game time of the next scrape. It starts at the dig's start, so the first tick always
         * scrapes.
         */
        long nextScrape;
        /**
         * Long.MIN_VALUE never equals a real game time, so the first call always runs.
         */
        long lastTick = Long.MIN_VALUE;
        boolean started;

        Dig(DigSpec spec, long start, boolean particles) {
            this.spec = spec;
            this.start = start;
            this.particles = particles;
            this.nextScrape = start;
        }

        /** @return false once the burrow is over */
        boolean tick(Entity entity, long now) {
            // A second call in the same game tick does nothing and reports the burrow as still
            // running.
            if (now == lastTick) {
                return true;
            }
            lastTick = now;
            long elapsed = now - start;
            // The burrow runs while elapsed is at most endTick. For the ghoul's 70, that covers
            // elapsed 0 through 70.
            if (elapsed > spec.endTick()) {
                return false;
            }

            RandomSource random = entity.level().getRandom();
            BlockState ground = groundBelow(entity);

            if (!started) {
                started = true;
                // started mid-animation: skip the strokes already passed instead of
                // playing them all at once
                while (stroke < spec.strokeTicks().length && spec.strokeTicks()[stroke] < elapsed) {
                    stroke++;
                }
            }

            // A while loop, so several strokes play in one tick if game time has jumped past them.
            while (stroke < spec.strokeTicks().length && elapsed >= spec.strokeTicks()[stroke]) {
                playDig(entity, 1, 0.5F + random.nextFloat() * 0.08F);
                playEarth(entity, ground, 0.8F);
                stroke++;
            }

            if (now >= nextScrape) {
                playDig(entity, 0.6F, 0.5F + random.nextFloat() * 0.1F);
                playEarth(entity, ground, 0.35F);
                // nextInt(8) gives 0–7, so scrapes come every 16 to 23 ticks.
                nextScrape = now + MIN_GAP + random.nextInt(GAP_SPREAD);
            }

            // Ten block particles per tick, spread over a 1.4-block square centred on the entity.
            // Ground that renders invisibly, such as air, gives none.
            if (particles && ground.getRenderShape() != RenderShape.INVISIBLE) {
                for (int i = 0; i < 10; i++) {
                    entity.level().addParticle(new BlockParticleOption(ParticleTypes.BLOCK, ground),
                            entity.getX() + random.nextFloat() * 1.4F - 0.7F,
                            entity.getY(),
                            entity.getZ() + random.nextFloat() * 1.4F - 0.7F,
                            0, 0, 0);
                }
            }
            return true;
        }

        private static BlockState groundBelow(Entity entity) {
            // Samples 0.2 below the feet, which finds the block the entity stands on.
            return entity.level().getBlockState(BlockPos.containing(entity.getX(), entity.getY() - 0.2D, entity.getZ()));
        }

        /** The break sound of the block underneath, or of dirt when there is no visible block. */
        private static void playEarth(Entity entity, BlockState ground, float volume) {
            BlockState sound = ground.isAir() || ground.getRenderShape() == RenderShape.INVISIBLE
                    ? Blocks.DIRT.defaultBlockState() : ground;
            entity.level().playLocalSound(entity.getX(), entity.getY(), entity.getZ(),
                    sound.getSoundType().getBreakSound(), SoundSource.HOSTILE, volume, 0.8F, false);
        }

        /** The dig sound of a burrow stroke or scrape. */
        private static void playDig(Entity entity, float volume, float pitch) {
            entity.level().playLocalSound(entity.getX(), entity.getY(), entity.getZ(),
                    TGSounds.DIG.get(), SoundSource.HOSTILE, volume, pitch, false);
        }
    }

    /** An animation's cues, ticking against their own start. */
    private static final class Playback {
        final List<Cue> list;
        final double[] next;
        final List<SoundInstance> instances = new ArrayList<>();

        Playback(List<Cue> list, long start) {
            this.list = list;
            this.next = new double[list.size()];
            for (int i = 0; i < next.length; i++) {
                // Absolute game times, stored as doubles so Double.MAX_VALUE can mark a cue as
                // finished.
                next[i] = start + list.get(i).offsetTicks();
            }
        }

        void tick(Entity entity, long now) {
            for (int i = 0; i < next.length; i++) {
                Cue cue = list.get(i);
                if (now >= next[i]) {
                    // Every instance played is kept until stopSounds, so looping cues keep adding
                    // to the list.
                    instances.add(play(entity, cue.event(), cue.volume(), cue.pitch()));
                    // A repeat is scheduled from the previous slot, not from now. After a jump in
                    // time, a repeating cue therefore plays once per tick until it catches up.
                    next[i] = cue.repeatTicks() > 0 ? next[i] + cue.repeatTicks() : Double.MAX_VALUE;
                }
            }
        }

        void stopSounds() {
            instances.forEach(AnimationPreviewClient::stop);
            instances.clear();
        }
    }

    /** One cue: the sound, when it starts, and whether it loops. */
    private record Cue(SoundEvent event, int offsetTicks, int repeatTicks, float volume, float pitch) {

        /** @return the cue, or null when its sound is not registered */
        @Nullable
        static Cue parse(JsonObject json) {
            Identifier id = Identifier.tryParse(json.get("event").getAsString());
            // An unparsable id, or a sound the registry cannot resolve, leaves the event null and
            // drops the cue.
            SoundEvent event = id == null ? null : BuiltInRegistries.SOUND_EVENT.getValue(id);
            if (event == null) {
                return null;
            }
            // Missing fields default to offset 0, no repeat, and volume and pitch of 1.
            return new Cue(event,
                    json.has("offsetTicks") ? json.get("offsetTicks").getAsInt() : 0,
                    json.has("repeatTicks") ? json.get("repeatTicks").getAsInt() : 0,
                    json.has("volume") ? json.get("volume").getAsFloat() : 1,
                    json.has("pitch") ? json.get("pitch").getAsFloat() : 1);
        }
    }
}
