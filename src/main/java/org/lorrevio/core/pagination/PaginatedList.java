package org.lorrevio.core.pagination;

import java.util.ArrayList;

/**
 * One page of rows together with the total number of rows the query matches.
 */
@SuppressWarnings("serial")
public class PaginatedList<T> extends ArrayList<T> {
	private int totalCount;

	public PaginatedList() {
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
