/*
 * Receives the position of a clicked item as a single int.
 */
package com.mivorio.dev759880.app911421;

public interface OnItemClickListener {
	void onItemClick(int position);
}
