// Stand-in for Minecraft's LecternBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class LecternBlockEntity extends BlockEntity {
	private ItemStack book = ItemStack.EMPTY;

	public LecternBlockEntity(BlockPos pos, BlockState state) {
		super(BlockEntityType.LECTERN, pos, state);
	}

	public boolean hasBook() {
		// Any non-empty stack counts here; Minecraft counts only writable or written books.
		return !this.book.isEmpty();
	}

	public ItemStack getBook() {
		return this.book;
	}

	public void setBook(ItemStack book) {
		this.book = book;
	}
}
