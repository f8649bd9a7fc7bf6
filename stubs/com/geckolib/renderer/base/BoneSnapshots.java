// Stand-in for GeckoLib's BoneSnapshots.
package com.geckolib.renderer.base;

import com.geckolib.animation.state.BoneSnapshot;
import com.google.gson.*;
import java.io.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import net.minecraft.resources.Identifier;

public class BoneSnapshots {
	private static final Map<Identifier, List<String>> BONES = new ConcurrentHashMap<>();
	private final Map<String, BoneSnapshot> snapshots = new LinkedHashMap<>();

	public BoneSnapshots(Identifier model) {
		BONES.computeIfAbsent(model, BoneSnapshots::readBones).forEach(name -> snapshots.put(name, new BoneSnapshot(name)));
	}

	private static List<String> readBones(Identifier model) {
		List<String> bones = new ArrayList<>();
		InputStream in = BoneSnapshots.class.getResourceAsStream("/assets/" + model.getNamespace() + "/geckolib/models/" + model.getPath() + ".geo.json");
		if (in == null) {
			return bones;
		}
		try (Reader reader = new InputStreamReader(in)) {
			for (JsonElement geometry : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("minecraft:geometry")) {
				for (JsonElement bone : geometry.getAsJsonObject().getAsJsonArray("bones")) {
					bones.add(bone.getAsJsonObject().get("name").getAsString());
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return bones;
	}

	public void ifPresent(String boneName, Consumer<BoneSnapshot> consumer) {
		BoneSnapshot snapshot = snapshots.get(boneName);
		if (snapshot != null) {
			consumer.accept(snapshot);
		}
	}
}
