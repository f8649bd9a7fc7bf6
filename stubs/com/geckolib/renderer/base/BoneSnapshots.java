// Stand-in for GeckoLib's BoneSnapshots.
package com.geckolib.renderer.base;

import com.geckolib.animation.state.BoneSnapshot;
import com.google.gson.*;
import java.io.*;
import java.util.*;
import java.util.function.Consumer;
import net.minecraft.resources.Identifier;

public class BoneSnapshots {
	private final Map<String, BoneSnapshot> snapshots = new LinkedHashMap<>();

	public BoneSnapshots(Identifier model) {
		InputStream in = BoneSnapshots.class.getResourceAsStream("/assets/" + model.getNamespace() + "/geckolib/models/" + model.getPath() + ".geo.json");
		if (in == null) {
			return;
		}
		try (Reader reader = new InputStreamReader(in)) {
			for (JsonElement geometry : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("minecraft:geometry")) {
				for (JsonElement bone : geometry.getAsJsonObject().getAsJsonArray("bones")) {
					String name = bone.getAsJsonObject().get("name").getAsString();
					snapshots.put(name, new BoneSnapshot(name));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void ifPresent(String boneName, Consumer<BoneSnapshot> consumer) {
		BoneSnapshot snapshot = snapshots.get(boneName);
		if (snapshot != null) {
			consumer.accept(snapshot);
		}
	}
}
