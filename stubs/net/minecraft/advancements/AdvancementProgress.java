// Stand-in for Minecraft's AdvancementProgress.
package net.minecraft.advancements;

import java.util.*;

public class AdvancementProgress {
	private final List<List<String>> requirements;
	private final Set<String> completed = new LinkedHashSet<>();

	public AdvancementProgress(List<List<String>> requirements) {
		this.requirements = requirements;
	}

	public boolean grantProgress(String criterion) {
		return this.requirements.stream().anyMatch(group -> group.contains(criterion)) && this.completed.add(criterion);
	}

	public boolean isDone() {
		return !this.requirements.isEmpty()
			&& this.requirements.stream().allMatch(group -> group.stream().anyMatch(this.completed::contains));
	}

	public Iterable<String> getCompletedCriteria() {
		return this.completed;
	}
}
