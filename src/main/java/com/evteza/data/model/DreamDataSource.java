/*
 * Mutable paging state: the last loaded page, the total record count and the page count. All three
 * start at 0 until set.
 */
package com.evteza.data.model;

/**
 * 分页列表的状态
 */
public class DreamDataSource {

	/** 已加载的页码 */
	private int page;

	/** 总记录数 */
	private int total;

	/** 总页数 */
	private int pageCount;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
}
